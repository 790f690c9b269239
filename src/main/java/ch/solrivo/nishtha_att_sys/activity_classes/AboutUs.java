/*
 * Builds the help screen. A toolbar with up navigation behaves like back. Tapping the call text
 * opens the dialer with a fixed number, and the manual button opens UserManual. The FAQ button and
 * register_complain open their screens only when AsyncToGetData reports a connection; otherwise
 * they show a toast. The version label is filled from the package manager when the screen is
 * created.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.R;

public class AboutUs extends AppCompatActivity {
    Toolbar toolbar;
    TextView txtCall;
    TextView txtVersionNumber;
    Button user_manual;
    Button faq;
    LinearLayout callus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        txtVersionNumber = (TextView) findViewById(R.id.txtVersionNumber);
        toolbar=(Toolbar)findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);

        // Colours are read from the application context's resources and applied over the toolbar's
        // layout values.
        toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.white));
        // Called during onCreate, so it sets the animation used while this screen appears.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        getSupportActionBar().setTitle("Help at your Touch");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        txtCall=(TextView)findViewById(R.id.txtCall);
        user_manual=(Button)findViewById(R.id.user_manual);
        faq=(Button)findViewById(R.id.faq);



        txtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL only fills in the number in the dialer and places no call, so the
                // app needs no call permission for it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:05550100100"));
                startActivity(intent);
            }
        });

        user_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent user_manulal = new Intent(AboutUs.this, UserManual.class);
                startActivity(user_manulal);
            }
        });

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked at the moment of the tap, not when the screen opens.
                boolean connected = new AsyncToGetData(AboutUs.this).isConnectingToInternet();
                if(connected){
                    Intent faq = new Intent(AboutUs.this, FAQ.class);
                    startActivity(faq);
                }
                else{
                    Toast.makeText(AboutUs.this,"No internet available ",Toast.LENGTH_SHORT).show();
                }

            }
        });
        setAppVersion();
    }

    /**
     * Any exception while reading the package info, such as a missing package name, is swallowed,
     * and the label keeps its layout text.
     */
    public void setAppVersion() {
        // show the app's version name
        try {
            txtVersionNumber.setText("App Version :" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {

        }

    }

    /**
     * Its public signature with a single View parameter matches what Android requires of a click
     * handler named by android:onClick in a layout.
     */
    public void register_complain(View view) {
         boolean connected = new AsyncToGetData(AboutUs.this).isConnectingToInternet();
        if(connected) {
            Intent register = new Intent(this, ch.solrivo.nishtha_att_sys.activity_classes.register_complain_activity.class);
            startActivity(register);
        }
        else{
            Toast.makeText(this,"No internet available",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow is routed to onBackPressed, so it leaves the screen the same way as the
        // back key.
        if(id== android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
