package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View declared as face_overlay in the selfi_alert_dialog layout. Drawer_Activity only looks it
 * up; the face detection on the selfie is done by Drawer_Activity.setBitmap.
 */
public class FaceOverlayView extends View {

    public FaceOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
