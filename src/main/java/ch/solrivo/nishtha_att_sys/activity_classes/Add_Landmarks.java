/*
 * Shows the user's landmarks from the local my_landmarks table and keeps that table in step with
 * the server. onCreate wires up the list and the "updateList" receiver. It shows the table at once
 * through setLandmarkList, then starts getMyLandmarks, whose reply rewrites the table and calls
 * setLandmarkList again. myLandmarkList is the only list the adapter reads, and setLandmarkList is
 * the only method that fills it and tells the adapter. onDestroy undoes the receiver registration
 * and stops the tracker built in onCreate.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.LandMarkModleClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.fragments.add_landmark_fragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * My landmarks. The server list (task 80) replaces the my_landmarks table, and the screen shows
 * that table. "Add Landmark" opens add_landmark_fragment at the current GPSTracker position; the
 * fragment saves the new landmark into the table, pops itself and broadcasts "updateList", and
 * the list is read again.
 */
public class Add_Landmarks extends AppCompatActivity {

    Toolbar toolBar;
    RecyclerView recyclerViewForLandmarkList;
    TextView txtNoFound;
    Button btnAddLandmark;
    DatabaseHandler databaseHandler;
    GPSTracker gpsTracker;
    /**
     * Cleared and refilled in place, never replaced, because the adapter reads this same
     * reference.
     */
    List<LandMarkModleClass> myLandmarkList = new ArrayList<>();
    LandmarkListAdapter landmarkListAdapter;

    /**
     * Called on the main thread, so it may touch views directly. It only reloads from the table;
     * it does not contact the server.
     */
    BroadcastReceiver broadcastReceiverForUpdateList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setLandmarkList();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.add_landmarks);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MY LANDMARKS");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtNoFound = findViewById(R.id.txtNoFound);
        btnAddLandmark = findViewById(R.id.btnAddLandmark);
        recyclerViewForLandmarkList = findViewById(R.id.recyclerViewForLandmarkList);
        recyclerViewForLandmarkList.setLayoutManager(new LinearLayoutManager(this));
        landmarkListAdapter = new LandmarkListAdapter();
        recyclerViewForLandmarkList.setAdapter(landmarkListAdapter);
        databaseHandler = new DatabaseHandler(this);
        // Built now so the position is known by the time "Add Landmark" is pressed.
        gpsTracker = new GPSTracker(this);

        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from within this app, such as the
        // fragment's "updateList". It is registered in onCreate and unregistered in onDestroy.
        ContextCompat.registerReceiver(this, broadcastReceiverForUpdateList, new IntentFilter("updateList"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The local table is shown first so the screen is filled while the server request runs.
        // getMyLandmarks later replaces the rows and reloads.
        setLandmarkList();
        getMyLandmarks();

        btnAddLandmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment refuses to submit at 0,0, so it is opened only with a fix.
                if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", gpsTracker.getLatitude());
                    bundle.putDouble("lng", gpsTracker.getLongitude());
                    add_landmark_fragment fragment = new add_landmark_fragment();
                    fragment.setArguments(bundle);
                    // The fragment is added over the list, not swapped in, and is put on the back
                    // stack. Back then pops the fragment and leaves the list underneath.
                    getSupportFragmentManager().beginTransaction().add(R.id.frameForAddLandmark, fragment).addToBackStack(null).commit();
                } else {
                    Toast.makeText(Add_Landmarks.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * On "true" the server list, my landmarks from every device, replaces the local table. Any
     * other reply keeps the table as it is.
     */
    public void getMyLandmarks() {
        // response, message and landMarkList are members of AsyncToGetData. This onPostExecute
        // runs on the main thread, so the table is rewritten there.
        new AsyncToGetData(this, 80) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if ("true".equals(response)) {
                    String myEmpId = "";
                    // Takes emp_id from the first row the query returns, with no ordering. If
                    // user_detail is empty, every inserted row gets emp_id "".
                    Cursor cursor = databaseHandler.getInfoFromDB("select emp_id from user_detail");
                    try {
                        if (cursor.moveToFirst()) {
                            myEmpId = cursor.getString(cursor.getColumnIndex("emp_id"));
                        }
                    } finally {
                        cursor.close();
                    }
                    // Every local row is dropped, including rows added on this device, and only
                    // the reply's rows are written back. A "true" reply with an empty list leaves
                    // the table empty and shows txtNoFound.
                    databaseHandler.deleteData("my_landmarks");
                    // landMarkList is the task's list of the reply.
                    for (LandMarkModleClass landMark : landMarkList) {
                        ContentValues values = new ContentValues();
                        values.put("lnd_address", landMark.getAddress());
                        values.put("lat", landMark.getLat());
                        values.put("lng", landMark.getLng());
                        values.put("emp_id", myEmpId);
                        // The image URL from the server; rows added on this device keep the local
                        // file path. Glide loads either.
                        values.put("land_image", landMark.getImagePath());
                        databaseHandler.insetIntoDB(values, "my_landmarks", null);
                    }
                    // Reloads from the table just written rather than from landMarkList, so the
                    // screen always matches my_landmarks.
                    setLandmarkList();
                } else {
                    // Falls back to a fixed text when the task produced no message, so the toast
                    // never reads "null".
                    Toast.makeText(Add_Landmarks.this, message == null ? "Problem to get your landmarks" : message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public void setLandmarkList() {
        myLandmarkList.clear();
        Cursor cursor = null;
        try {
            // Ordering by id keeps insertion order. After a refresh, that is the order of the
            // server's list.
            cursor = databaseHandler.getInfoFromDB("select id, lat, lng, land_image, lnd_address from my_landmarks order by id");
            if (cursor.moveToFirst()) {
                do {
                    myLandmarkList.add(new LandMarkModleClass(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("lng")),
                            cursor.getString(cursor.getColumnIndex("lat")), cursor.getString(cursor.getColumnIndex("land_image")),
                            cursor.getString(cursor.getColumnIndex("lnd_address"))));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The whole list has been rebuilt, so the adapter is told that everything changed.
        landmarkListAdapter.notifyDataSetChanged();
        // The empty-state text is shown exactly when the table has no rows.
        txtNoFound.setVisibility(myLandmarkList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like Back. If the add fragment is open, it is popped
            // first.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. After this, "updateList" broadcasts no longer
        // reach setLandmarkList.
        unregisterReceiver(broadcastReceiverForUpdateList);
        gpsTracker.stopUsingGPS();
    }

    /**
     * An inner, non-static class, so it reads the activity's myLandmarkList directly with no copy.
     */
    public class LandmarkListAdapter extends RecyclerView.Adapter<LandmarkListAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imgViewForLandmark;
            TextView txtLandmarkAddress, txtLandmarkLatLng;

            public MyViewHolder(View view) {
                super(view);
                imgViewForLandmark = view.findViewById(R.id.imgViewForLandmark);
                txtLandmarkAddress = view.findViewById(R.id.txtLandmarkAddress);
                txtLandmarkLatLng = view.findViewById(R.id.txtLandmarkLatLng);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_landmark_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            LandMarkModleClass landMark = myLandmarkList.get(position);
            holder.txtLandmarkAddress.setText(landMark.getAddress());
            // Shown as "lat, lng", for example "28.61, 77.20", using the strings read from the
            // table.
            holder.txtLandmarkLatLng.setText(landMark.getLat() + ", " + landMark.getLng());
            // Glide.with(Add_Landmarks.this) ties the image load to this activity's lifecycle, so
            // loads still pending when the screen is destroyed are cancelled.
            Glide.with(Add_Landmarks.this).load(landMark.getImagePath()).into(holder.imgViewForLandmark);
        }

        @Override
        public int getItemCount() {
            return myLandmarkList.size();
        }
    }
}
