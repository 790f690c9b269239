/*
 * Shows a notification's content in one of two sections, chosen by the "type" string extra of the
 * launching Intent. For "11" it shows the "url" extra as text with the "message" extra. For "10"
 * it loads the "url" extra as an image with Picasso into a zoomable view, with the message below.
 * Any other type leaves both sections as the layout sets them.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ch.solrivo.nishtha_att_sys.R;

import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Activity_In_Case_Of_Image_Or_Url_Notificaiton_Have extends AppCompatActivity {

    LinearLayout lnrForImageNotification;
    LinearLayout lnrForUrlNotification;
    ImageView imgViewForImage;
    TextView txtForMessage;
    TextView txtForMessageInCaseUrl;
    TextView txtForUrl;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated views use the no-action-bar
        // style.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.notification_image_or_url_layout);
        lnrForImageNotification=(LinearLayout)findViewById(R.id.lnrForImageNotification);
        lnrForUrlNotification=(LinearLayout)findViewById(R.id.lnrForUrlNotification);
        imgViewForImage=(ImageView)findViewById(R.id.imgViewForImage);
        txtForMessage=(TextView)findViewById(R.id.txtForMessage);
        txtForMessageInCaseUrl=(TextView)findViewById(R.id.txtForMessageInCaseUrl);
        txtForUrl=(TextView)findViewById(R.id.txtForUrl);


        // The "type" extra must be present, because equals is called on it directly and a missing
        // extra is null.
        if(getIntent().getStringExtra("type").equals("11"))
        {
            // Exactly one section is made visible in each branch, so the screen never shows both.
            lnrForImageNotification.setVisibility(View.GONE);
            lnrForUrlNotification.setVisibility(View.VISIBLE);
            txtForUrl.setText(getIntent().getStringExtra("url"));
            txtForMessageInCaseUrl.setText(getIntent().getStringExtra("message"));
        }
        else if(getIntent().getStringExtra("type").equals("10"))
        {

            lnrForImageNotification.setVisibility(View.VISIBLE);
                lnrForUrlNotification.setVisibility(View.GONE);
                String imgurl=getIntent().getStringExtra("url");
                // Picasso loads the image asynchronously into the view. PhotoViewAttacher adds
                // pinch and double-tap zoom to the same ImageView, and update() makes it re-read
                // the view's current drawable.
                Picasso.with(this).load(imgurl).into(imgViewForImage);
                txtForMessage.setText(getIntent().getStringExtra("message"));
                PhotoViewAttacher mAttacher=new PhotoViewAttacher(imgViewForImage);
                mAttacher.update();


        }
    }
}
