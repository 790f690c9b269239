/*
 * Holds one landmark as strings: an id, longitude, latitude, an image path and an address. The
 * coordinates stay text, so callers parse them before doing any numeric use.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class LandMarkModleClass {

    String lndId;
    String lng;
    String lat;
    String imagePath,address;

    /**
     * Longitude comes before latitude in this argument list; passing them in lat, lng order
     * compiles but swaps the two getters' results.
     */
    public LandMarkModleClass(String lndId, String lng, String lat, String imagePath,String address) {
        this.lndId = lndId;
        this.lng = lng;
        this.lat = lat;
        this.imagePath = imagePath;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getLndId() {
        return lndId;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getImagePath() {
        return imagePath;
    }
}
