// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: the holder of the SDK's log level.
package adslog;

public final class LogHolder {
    public static volatile LogLevel level = LogLevel.INFO;
}
