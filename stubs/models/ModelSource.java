// Stand-in for a Google Play services internal (not served), under the name the app's merged
// package-change receiver (customs.WallpaperEventReceiver mode 1) uses: the holder whose server it
// reads when the Play services package changes.
package models;

public class ModelSource {
    public Object server;
}
