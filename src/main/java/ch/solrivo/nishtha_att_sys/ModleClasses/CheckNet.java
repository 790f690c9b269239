/*
 * Reports whether the device has a network connection in two ways: any known network in the
 * connected state, or the active network being available and connected. Neither sends traffic, so
 * a link without internet access still counts.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNet {
	private Context _context;

	public CheckNet(Context context) {
		this._context = context;
	}

	/**
	 * Returns true at the first network whose state is CONNECTED; a missing service, a missing
	 * list or no match returns false.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}

	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// && stops at the first false, so a null active network returns false before isAvailable
		// is called.
		boolean connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
		return connected;
	}
}
