/*
 * Captures a landmark photo with the camera, stamps it with the current time and the coordinates
 * passed in the fragment arguments, and submits it with a typed address. Tapping the image
 * launches the camera into a FileProvider file; onActivityResult decodes that file at reduced size
 * through getBitmap, and drawText overlays the text, shows the result and stores it Base64-encoded
 * in landMarkImage. The submit button then needs non-zero lat and lng, that image and an address,
 * reads emp_id from the local user_detail table and sends all five values through AsyncToGetData.
 * On a "true" reply it saves the landmark locally, leaves the screen and broadcasts "updateList".
 */
package ch.solrivo.nishtha_att_sys.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class add_landmark_fragment extends Fragment {


    ImageView imgViewForLandMarkImage;
    EditText edtLandMarkAddress;
    Bitmap bitmapToSend;
    Button btnSubmit;
    /**
     * Absolute path of the latest capture target; rebuilt on every camera launch and saved as
     * land_image after a successful submit.
     */
    String photoPath = "";
    /**
     * Base64 JPEG of the stamped photo; it stays empty until drawText runs, and submit refuses to
     * proceed while it is empty.
     */
    String landMarkImage = "";
    /**
     * Fragment arguments holding the "lat" and "lng" doubles used by the submit check, the upload
     * and the stamp text.
     */
    Bundle bundle;
    /**
     * Content URI handed to the camera as EXTRA_OUTPUT and read back after it returns; getBitmap
     * always decodes from this field.
     */
    private Uri imageToUploadUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_land_marks_fragment, null);

        imgViewForLandMarkImage = (ImageView) view.findViewById(R.id.imgViewForLandMarkImage);

        edtLandMarkAddress = (EditText) view.findViewById(R.id.edtLandMarkAddress);

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDouble returns the 0 default when a key is missing, so absent coordinates
                // land in the "No location getting" branch; an exact 0 value is treated the same
                // way.
                if (bundle.getDouble("lat", 0) != 0 && bundle.getDouble("lng", 0) != 0) {
                    if (!landMarkImage.equals("")) {
                        if (!edtLandMarkAddress.getText().toString().trim().equals("")) {
                            // Only the first emp_id row is used; the cursor stays open until
                            // onPostExecute, which reads the same column again when saving
                            // locally.
                            Cursor finalCursor = new DatabaseHandler(getActivity()).getInfoFromDB("select emp_id from user_detail");
                            try {
                                if (finalCursor.moveToFirst()) {
                                    // Request type 8 with five string params in this order:
                                    // emp_id, lat, lng, trimmed address, Base64 image.
                                    new AsyncToGetData(getActivity(), 8) {
                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            // Left or turned while the request ran: the screen's
                                            // next load shows what the server kept.
                                            if (getActivity() == null) {
                                                finalCursor.close();
                                                return;
                                            }
                                            if (progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                            // Only a reply of exactly "true" records the landmark
                                            // locally and closes the screen; any other reply
                                            // leaves the form filled, so the user can retry after
                                            // the toast.
                                            if (response.equals("true")) {
                                                ContentValues values = new ContentValues();
                                                values.put("lnd_address", edtLandMarkAddress.getText().toString().trim());
                                                values.put("lat", String.valueOf(bundle.getDouble("lat")));
                                                values.put("lng", String.valueOf(bundle.getDouble("lng")));
                                                values.put("emp_id", finalCursor.getString(finalCursor.getColumnIndex("emp_id")));
                                                // The local row keeps the file path of the photo,
                                                // not the Base64 string that was uploaded.
                                                values.put("land_image", photoPath);
                                                new DatabaseHandler(getActivity()).insetIntoDB(values, "my_landmarks", null);

                                                // Pops this fragment first, then sends "updateList"
                                                // so any registered receiver can reload its landmark
                                                // list.
                                                getActivity().getSupportFragmentManager().popBackStack();
                                                getActivity().sendBroadcast(new Intent("updateList"));
                                            }
                                            // Closed only after the local insert, since that
                                            // insert reads emp_id from this cursor.
                                            finalCursor.close();
                                        }
                                    }.execute(finalCursor.getString(finalCursor.getColumnIndex("emp_id")), String.valueOf(bundle.getDouble("lat")),
                                            String.valueOf(bundle.getDouble("lng")), edtLandMarkAddress.getText().toString().trim(), landMarkImage);
                                } else {
                                    // No user_detail row means no employee id to send, so nothing
                                    // is submitted.
                                    finalCursor.close();
                                    Toast.makeText(getActivity(), "Problem to submit landmark detail !", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Throwable e){
                                throw e;
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please enter landmark address", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "First take image of landmark", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No location getting", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imgViewForLandMarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureCameraImage();
            }
        });
        return view;
    }


    /**
     * Builds a fresh JPEG path in the external storage root, named by a second-resolution
     * timestamp with date and time run together, so two captures in the same second share a name.
     * It wraps the path in a content URI through FileProvider, whose authority string must match a
     * provider declared for the app, and launches the camera with request code 2.
     */
    private void captureCameraImage() {
        if (imageToUploadUri != null) {
            imageToUploadUri = null;
        }
        photoPath = "";
        photoPath = Environment.getExternalStorageDirectory() + "/"
                + new SimpleDateFormat("yyyy-MM-ddHHmmss", Locale.US).format(new Date()) + ".jpg";
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(photoPath);
        imageToUploadUri = FileProvider.getUriForFile(getActivity(), "ch.solrivo.nishtha_att_sys.provider", file);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageToUploadUri);
        startActivityForResult(takePictureIntent, 2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is the camera request from captureCameraImage; a cancelled capture does nothing
        // and keeps any earlier photo and landMarkImage.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (imageToUploadUri != null) {

                    try {

                        bitmapToSend = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageToUploadUri);
                        bitmapToSend = Bitmap.createScaledBitmap(bitmapToSend, imgViewForLandMarkImage.getMeasuredWidth(),
                                imgViewForLandMarkImage.getMeasuredHeight(), false);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapToSend.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Decodes the saved file again at reduced size and stamps it; a null result
                    // means the file could not be opened or read.
                    Bitmap capturedBitmap = getBitmap(imageToUploadUri.getPath());
                    if (capturedBitmap != null) {
                        drawText(capturedBitmap);
                    } else {
                        Toast.makeText(getActivity(), "Error while capturing Image", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error while capturing Image", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    // Decodes the captured image, downsampled to roughly IMAGE_MAX_SIZE pixels
    private Bitmap getBitmap(String path) {

        Uri uri = imageToUploadUri;
        InputStream in = null;
        try {
            final int IMAGE_MAX_SIZE = 100000;
            in = getActivity().getContentResolver().openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode reads the header into outWidth and outHeight without allocating
            // pixels; the stream is then closed and reopened because this pass consumed it.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();


            // Finds the smallest integer scale with width*height/scale^2 <= 100000: a 4000x3000
            // capture (12,000,000 pixels) needs scale^2 >= 120, so scale ends at 11.
            int scale = 1;
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    IMAGE_MAX_SIZE) {
                scale++;
            }
            Log.d("", "scale = " + scale + ", orig-width: " + o.outWidth + ", orig-height: " + o.outHeight);

            Bitmap b = null;
            in = getActivity().getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // Steps back one so the sampled image stays above the target (11 becomes 10 in the
                // example); BitmapFactory may round inSampleSize down to a power of two, giving a
                // larger intermediate.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                b = BitmapFactory.decodeStream(in, null, o);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();
                Log.d("", "1th scale operation dimenions - width: " + width + ", height: " + height);

                // Solves x*y = 100000 with x/y = width/height: for a 4:3 landscape image y =
                // sqrt(75000) ≈ 273.9 and x ≈ 365.1, giving a 365x273 bitmap of about 99,600
                // pixels.
                double y = Math.sqrt(IMAGE_MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);
                // The sampled intermediate is released right away, since only the resized copy is
                // returned.
                b.recycle();
                b = scaledBitmap;

                System.gc();
            } else {
                // Images already at or under 100000 pixels are decoded at full size.
                b = BitmapFactory.decodeStream(in);
            }
            in.close();
            Log.d("", "bitmap size - width: " + b.getWidth() + ", height: " +
                    b.getHeight());
            return b;
        } catch (IOException e) {
            Log.e("", e.getMessage(), e);
            return null;
        }
    }

    public void drawText(Bitmap bitmap) {
        // Three-line stamp of date and time, latitude and longitude, each line but the last ending
        // in a comma.
        String text = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()) + " ,\n"
                + String.valueOf(bundle.getDouble("lat"))+",\n"+ String.valueOf(bundle.getDouble("lng"));
        float scale = getResources().getDisplayMetrics().density;
        android.text.TextPaint paint = new android.text.TextPaint(Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.RED);
        paint.setTextSize(getResources().getDimension(R.dimen.textsize_for_draw_text));
        // init StaticLayout for text
        StaticLayout textLayout = new StaticLayout(
                text, paint, bitmap.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        // copy to a mutable bitmap so the text can be drawn on it
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
        Canvas cs = new Canvas(mutableBitmap);
        cs.save();
        cs.translate(0, 0);
        // StaticLayout wraps the stamp to the bitmap width and draws it in red from the top-left
        // corner, over the photo pixels.
        textLayout.draw(cs);
        cs.restore();

        // The on-screen preview is the stamped bitmap at its decoded size.
        final_dialog_befor_submit_into_server(mutableBitmap, 1);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // Base64.DEFAULT breaks the output into lines; this string is what submit checks and
        // uploads, and a new capture overwrites it.
        landMarkImage = android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.DEFAULT);
    }

    private void final_dialog_befor_submit_into_server(Bitmap bitmap, int cardType) {
        if (bitmap != null)
            imgViewForLandMarkImage.setImageBitmap(bitmap);
    }
}
