package ch.solrivo.nishtha_att_sys;

import android.widget.TextView;
import ch.solrivo.nishtha_att_sys.activity_classes.update_self_or_subordinate_profile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void inflates() {
        update_self_or_subordinate_profile a = Robolectric.buildActivity(update_self_or_subordinate_profile.class).setup().get();
        assertNotNull(a.getSupportActionBar());
        System.out.println("TITLE " + a.getSupportActionBar().getTitle());
    }
}
