// Stand-in for an internal interface of Google Analytics for Firebase (play-services-measurement, not
// served), under the name the app's merged class MultiAdapter implements: something that hands out one value.
package values;

public interface ValueSource {
    Object getValue();
}
