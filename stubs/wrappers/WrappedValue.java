// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged class MultiAdapter uses: a wrapper handed across the SDK's remote boundary.
package wrappers;

public class WrappedValue {
    private final Object value;

    public WrappedValue(Object value) {
        this.value = value;
    }

    /** The wrapped object (null when the wrapper holds nothing). */
    public Object unwrap() {
        return value;
    }
}
