/*
 * Application subclass that holds a Bitmap given to its constructor and returns it from getBitmap.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.app.Application;
import android.graphics.Bitmap;

public class ApplicationClassForApp extends Application {
	Bitmap bitmap;

	public ApplicationClassForApp(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
