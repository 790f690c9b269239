package ch.solrivo.nishtha_att_sys;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's geocoding backend behind the platform Geocoder (a network service
 * the device reaches): a point is named by its coordinates, as a street address would be, so a
 * test can tell which fix an address belongs to.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderBackend {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, String.format(Locale.US, "Near %.4f, %.4f, Raipur, Chhattisgarh", latitude, longitude));
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses;
    }
}
