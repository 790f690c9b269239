/*
 * Sets the system screen brightness to a fixed high or low level through the settings provider,
 * ignoring any failure.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.content.Context;
import android.provider.Settings;

public class AppSettingChanging {
    Context context;

    public AppSettingChanging(Context context) {
        this.context = context;
    }

    /**
     * 200 on the 0–255 brightness scale. Writing system settings needs the WRITE_SETTINGS
     * permission; without it putInt throws, and the catch leaves brightness unchanged without
     * notice.
     */
    public void increaseLight() {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        } catch (Exception e) {
        }
    }

    /**
     * 30 on the same scale; failures are swallowed the same way.
     */
    public void decreaseLight() {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);
        } catch (Exception e) {

        }
    }
}
