package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.activity_classes.LeaveManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The build's resources reach the app: a screen inflates its layout under the theme it sets, and
 * its toolbar carries the title from the string resources.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void screenInflatesItsLayoutUnderItsTheme() {
        LeaveManagement screen = Robolectric.buildActivity(LeaveManagement.class).setup().get();

        Toolbar toolbar = screen.findViewById(R.id.toolbarr);
        assertEquals("Leave", toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.create_leave).getVisibility());
    }
}
