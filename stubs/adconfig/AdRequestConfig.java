// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged BackgroundJob uses: the parameters of a search-ads request (query, publisher id,
// app version, and extra parameters kept sorted by name).
package adconfig;

import java.util.TreeMap;

public class AdRequestConfig {
    public Object query;
    public Object publisherId;
    public Object appVersion;
    public final Object extraParams = new TreeMap<String, String>();

    public AdRequestConfig(String query, String publisherId, String appVersion) {
        this.query = query;
        this.publisherId = publisherId;
        this.appVersion = appVersion;
    }
}
