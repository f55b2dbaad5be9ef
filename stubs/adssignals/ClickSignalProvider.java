// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: the provider of an ad click's signals.
package adssignals;

public interface ClickSignalProvider {
    String getClickSignals(String clickString);
}
