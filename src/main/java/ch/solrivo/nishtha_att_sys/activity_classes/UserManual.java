/*
 * Shows the manuals from fetch 91 as a plain text list and opens the tapped one by its URL with an
 * ACTION_VIEW intent. The list field starts empty and is replaced by the fetched list only when
 * that list has entries, so the adapter rows and the click positions come from the same list.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.UserManualModleClass;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;

/**
 * List of the user manuals (fetch 91). Tapping a row opens its PDF in whatever app views it.
 */
public class UserManual extends AppCompatActivity {
    Toolbar toolBar;
    ListView listViewForUserManual;
    /**
     * Starts empty so it is never null; it is swapped for the fetched list in onPostExecute, and a
     * tap on row n picks element n.
     */
    ArrayList<UserManualModleClass> userManualArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fixed theme here; the theme stored through SharedPreferenceToSomethingData is not
        // read.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.user_manual);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("USER MANUAL");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        listViewForUserManual = findViewById(R.id.listViewForUserManual);
        listViewForUserManual.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the URL to the system, which picks the app that opens it; nothing is
                // downloaded by this screen.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(userManualArrayList.get(position).getUserManualUrl())));
            }
        });

        new AsyncToGetData(UserManual.this, 91) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // userManualList is read after super.onPostExecute returns; when it is empty no
                // adapter is set, so the list stays blank and no row can be tapped.
                if (userManualList.isEmpty()) {
                    Toast.makeText(UserManual.this, "No user manual found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The rows show "srNo. name", in the same order as the list the taps index.
                userManualArrayList = userManualList;
                ArrayList<String> names = new ArrayList<>();
                for (UserManualModleClass userManual : userManualArrayList) {
                    names.add(userManual.getSrNo() + ". " + userManual.getUserManualName());
                }
                listViewForUserManual.setAdapter(new ArrayAdapter<>(UserManual.this, android.R.layout.simple_list_item_1, names));
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
