// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the name
// the app's merged classes (LookupCallable, QueryCallable) use: the SDK's log level.
package adslog;

public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
