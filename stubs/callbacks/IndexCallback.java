// Stand-in for an internal listener interface of the Google Mobile Ads SDK (play-services-ads, not served),
// under the name the app's merged class ProgressChangeListener implements (overlay events). Nothing calls a
// member through this type, so it has none.
package callbacks;

public interface IndexCallback {
}
