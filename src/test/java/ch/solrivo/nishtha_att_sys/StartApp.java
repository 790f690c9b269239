package ch.solrivo.nishtha_att_sys;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;

/**
 * The start command (README): runs the stub server, starts the app from its launcher on the
 * Robolectric device, prints each screen it reaches, then logs in with a seeded mobile number
 * (-Dnishtha.mobile, default the head office's officer) and prints the screen it reaches.
 * Not part of the test run; see README.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity screen = print(launch());
        if (screen instanceof LoginIntoApp) {
            String mobile = System.getProperty("nishtha.mobile", "9826010001");
            System.out.println("-- typing " + mobile + " and pressing Login");
            ((EditText) screen.findViewById(R.id.edtLoginId)).setText(mobile);
            ((LoginIntoApp) screen).doLogin(screen.findViewById(R.id.edtLoginId));
            print(next(screen));
        }
    }

    @Override
    protected void reached(Activity screen) {
        print(screen);
    }

    private static Activity print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen));
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        return screen;
    }
}
