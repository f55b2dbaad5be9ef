// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (LookupCallable, QueryCallable) use: the app's request to the service:
// its app key and its consent string.
package app.tasks;

public class RequestInfo {
    public final String key;
    public final String flag;

    public RequestInfo(String key, String flag) {
        this.key = key;
        this.flag = flag;
    }
}
