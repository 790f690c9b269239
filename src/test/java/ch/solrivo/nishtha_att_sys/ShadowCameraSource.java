/*
 * Replaces CameraSource's camera work under Robolectric: start opens no camera and returns the
 * same source, stop does nothing, the preview is always 640x480, and takePicture calls back at
 * once with a one-colour JPEG of that size, so capture code runs without hardware.
 */
package ch.solrivo.nishtha_att_sys;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the device's camera behind Play services' CameraSource: the preview runs, and a
 * picture is a plain JPEG of the requested size.
 */
@Implements(CameraSource.class)
public class ShadowCameraSource {

    /**
     * Robolectric injects the CameraSource this shadow belongs to; start hands it back.
     */
    @RealObject
    private CameraSource cameraSource;

    @Implementation
    protected CameraSource start(SurfaceHolder surfaceHolder) {
        return cameraSource;
    }

    @Implementation
    protected void stop() {
    }

    @Implementation
    protected Size getPreviewSize() {
        return new Size(640, 480);
    }

    @Implementation
    protected void takePicture(CameraSource.ShutterCallback shutter, CameraSource.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        // Both callbacks run synchronously on the caller's thread, the shutter first when one is
        // given and then the JPEG bytes at quality 90 of 100.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 170, 140));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        jpeg.onPictureTaken(bytes.toByteArray());
    }
}
