/*
 * Lists notifications in a RecyclerView, and two toggle buttons switch between two server lists
 * fetched through AsyncToGetData with request codes 34 and 41. Each fetch that returns results
 * points the shared myNotificationArrayList field at the task's myNotification list and builds a
 * fresh adapter over it. When a button-triggered fetch returns nothing, the current list is
 * cleared in place and the adapter is told to redraw. The screen loads code 34 on creation, so
 * that button starts highlighted. Rows show serial number, message and date, plus a Picasso-loaded
 * image only when a non-empty image URL is present; tapping the image opens it in a dialog.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyNotifications extends AppCompatActivity {

    Toolbar toolBar;
    Button btnAllNotification, btnApproveRegularizationNotification;
    /**
     * Starts empty so the adapter created in onCreate has a list to show before any fetch returns.
     * Later it is swapped for each fetched list, and the empty-result branches clear whichever
     * list it then points at, which is also the list the current adapter holds.
     */
    List<MyNotificationsModle> myNotificationArrayList = new ArrayList<>();
    MyNotificationListAdapter myNotificationListAdapter;
    RecyclerView recyclerViewForNotificationList;
    DatabaseHandler databaseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // picks it up.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.show_my_notifications);

        recyclerViewForNotificationList = (RecyclerView) findViewById(R.id.recyclerViewForNotificationList);
        databaseHandler = new DatabaseHandler(this);
        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        btnAllNotification = (Button) findViewById(R.id.btnAllNotification);
        btnApproveRegularizationNotification = (Button) findViewById(R.id.btnApproveRegularizationNotification);
        // Must run after both buttons are looked up, since it styles them before starting the
        // first fetch. When that fetch has results, its callback installs a new adapter in place
        // of the one set below.
        setMyNotificationList();
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MY NOTIFICATION");

        overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_left);
        recyclerViewForNotificationList = findViewById(R.id.recyclerViewForNotificationList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewForNotificationList.setLayoutManager(linearLayoutManager);
        //create instance of below class MyNotificationListAdapter
        myNotificationListAdapter = new MyNotificationListAdapter(this, myNotificationArrayList);
        //pass adapter into recycler view
        recyclerViewForNotificationList.setAdapter(myNotificationListAdapter);

    }

    /**
     * Highlights whichever button was tapped with the white drawable and black text, and gives the
     * other button the plain drawable and white text. Any view whose id is not btnAllNotification
     * is treated as the approval button.
     */
    public void setDifferrentColorOfButtons(View view){
        if (view.getId() == R.id.btnAllNotification) {
            btnAllNotification.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
            btnAllNotification.setTextColor(Color.BLACK);
            btnApproveRegularizationNotification.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
            btnApproveRegularizationNotification.setTextColor(Color.WHITE);
        } else {
            btnAllNotification.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
            btnAllNotification.setTextColor(Color.WHITE);
            btnApproveRegularizationNotification.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
            btnApproveRegularizationNotification.setTextColor(Color.BLACK);
        }
    }

    /**
     * Same flow as allNotification but with request code 41: restyle the buttons, fetch, then show
     * the fetched list or an empty one.
     */
    public void approveRegularizationNotification(View view){
        setDifferrentColorOfButtons(view);
        // A new task is created per tap, and the anonymous subclass reads that task's own
        // progressDialog and myNotification fields in onPostExecute.
        new AsyncToGetData(MyNotifications.this, 41) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // With results, a new adapter is built over the task's list instead of copying
                // into the old list, so the field and the adapter both end up pointing at that
                // list.
                if (!myNotification.isEmpty()) {
                    myNotificationArrayList = this.myNotification;

                    myNotificationListAdapter = new MyNotificationListAdapter(MyNotifications.this, myNotificationArrayList);
                    recyclerViewForNotificationList.setAdapter(myNotificationListAdapter);
                } else{
                    // Clearing in place empties the list the current adapter already holds, so
                    // notifyDataSetChanged is enough to blank the screen without building a new
                    // adapter.
                    myNotificationArrayList.clear();
                    myNotificationListAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    /**
     * Reloads the code-34 list, the same one shown when the screen opens, after highlighting the
     * tapped button.
     */
    public void allNotification(View view){
        setDifferrentColorOfButtons(view);
        new AsyncToGetData(MyNotifications.this, 34) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                if (!myNotification.isEmpty()) {
                    myNotificationArrayList = this.myNotification;

                    myNotificationListAdapter = new MyNotificationListAdapter(MyNotifications.this, myNotificationArrayList);
                    recyclerViewForNotificationList.setAdapter(myNotificationListAdapter);
                } else{
                    myNotificationArrayList.clear();
                    myNotificationListAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }
    /**
     * Initial load: gives the buttons the same look as tapping the all-notifications button, then
     * fetches code 34.
     */
    public void setMyNotificationList(){
        btnAllNotification.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
        btnAllNotification.setTextColor(Color.BLACK);
        btnApproveRegularizationNotification.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
        btnApproveRegularizationNotification.setTextColor(Color.WHITE);
        new AsyncToGetData(MyNotifications.this, 34) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // Unlike the button handlers there is no else branch, so an empty first result
                // leaves the initial empty list and adapter in place.
                if (!myNotification.isEmpty()) {
                    myNotificationArrayList = this.myNotification;

                    myNotificationListAdapter = new MyNotificationListAdapter(MyNotifications.this, myNotificationArrayList);
                    recyclerViewForNotificationList.setAdapter(myNotificationListAdapter);

                }
            }
        }.execute();
    }

    //To go back to main screen or activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // After navigating back, the call still falls through to the superclass, whose result
            // is returned.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds notification models to row_for_notification_list rows. It reads the list it was given
     * directly, so changes to that list appear after a notify call.
     */
    public class MyNotificationListAdapter extends RecyclerView.Adapter<MyNotificationListAdapter.MyViewHolder> {
        private Context mContext;
        private List<MyNotificationsModle> array_list;

        public MyNotificationListAdapter(Context mContext, List<MyNotificationsModle> array_lis) {
            this.mContext = mContext;
            this.array_list = array_lis;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_for_notification_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.txtMessage.setText(array_list.get(position).getMessage());
            holder.txtSrno.setText(array_list.get(position).getSrNo());
            holder.txtEdate.setText(array_list.get(position).getMessageDate());
            // A null or empty image string hides the ImageView. Each branch sets visibility
            // explicitly because a recycled holder may still be VISIBLE from a previous row.
            if(array_list.get(position).getImage() != null){
                if(!array_list.get(position).getImage().equals("")){
                    holder.imageView.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(array_list.get(position).getImage()).into(holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            // The listener is reattached on every bind and captures the current position. On tap
            // it loads that row's image URL into a fresh no-title dialog for a larger view.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.zoom_image_dialog);
                    ImageView imageView = (ImageView)dialog.findViewById(R.id.imgViewForZoomImage);
                    Picasso.with(mContext).load(array_list.get(position).getImage()).into(imageView);
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            //here it will only return size of arrayList
            return array_list.size();
        }

        /**
         * Caches the row's three text views and image view once per inflated row, so binding does
         * not repeat findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtSrno, txtMessage, txtEdate;
            ImageView imageView;

            public MyViewHolder(View view) {
                super(view);

                txtSrno = (TextView) view.findViewById(R.id.txtSrno);
                txtMessage = (TextView) view.findViewById(R.id.txtMessage);
                txtEdate = (TextView) view.findViewById(R.id.txtEdate);
                imageView = (ImageView)view.findViewById(R.id.imageView);

            }

        }


    }
}
