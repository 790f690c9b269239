package android.net.http;

/**
 * Stand-in for the SDK's legacy library (org.apache.http.legacy), which is not served by any
 * registry. It has only the member GeocoderHelper calls; the client it returns does nothing.
 */
public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient();
    }
}
