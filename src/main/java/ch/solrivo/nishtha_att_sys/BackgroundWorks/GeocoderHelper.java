/*
 * Reverse-geocodes a latitude/longitude on a background thread and broadcasts the first address
 * line under the action "city_name" with the extra "cityName". The running flag is set before the
 * task starts and cleared when it finishes, so calls made during a lookup return without doing
 * anything.
 */
package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;

import java.util.List;
import java.util.Locale;

public class GeocoderHelper {

	private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(GeocoderHelper.class.getName());

	private boolean running = false;

	public void fetchCityName(final Context context, final double latitude, final double longitude) {

		if (running) {
			return;
		}

		new AsyncTask<Void, Void, String> () {

			@Override
			protected void onPreExecute() {
				running = true;
			}

			@Override
			protected String doInBackground(Void... params) {
				String cityName = null;
				// With no Geocoder backend, or when the lookup throws or finds nothing, the result
				// is an empty string.
				if (Geocoder.isPresent()) {
					try {
						Geocoder geocoder = new Geocoder(context, Locale.getDefault());
						List <Address> list = geocoder.getFromLocation(latitude, longitude, 1);
						if (list.size() > 0)
							cityName = list.get(0).getAddressLine(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return cityName != null ? cityName : "";
			}

			@Override
			protected void onPostExecute(String cityName) {
				running = false;
				// doInBackground never returns null, so an empty string is still broadcast when no
				// address was found.
				if (cityName != null) {
                    Intent intent = new Intent("city_name");
                    intent.putExtra("cityName", cityName);
                    //send broadcast
					MyApplication.getContext().sendBroadcast(intent);
					Log.i("GeocoderHelper",cityName);
				}
			}

		}.execute();
	}

}
