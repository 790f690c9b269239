/*
 * Shows the update_self_or_subordinate_profile layout; onCreate only calls the parent and sets the
 * content view, with no listeners or data.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ch.solrivo.nishtha_att_sys.R;

public class update_self_or_subordinate_profile extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_self_or_subordinate_profile);
    }
}
