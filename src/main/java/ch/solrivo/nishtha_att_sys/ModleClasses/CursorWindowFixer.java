package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.database.CursorWindow;

import java.lang.reflect.Field;

/**
 * Enlarges the SQLite cursor window (2 MB by default) so rows holding Base64 images can be read.
 */
public class CursorWindowFixer {

    /**
     * Sets the hidden CursorWindow.sCursorWindowSize to 100 MB. Where the field is missing or
     * blocked, the default size stays.
     */
    public static void fix() {
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
