// Stand-in for an internal holder of an unserved Google SDK, under the name the app's merged class
// MultiAdapter uses: holds the SDK's options object once they are set.
package app.tagged.delegate;

public class OptionsHolder {
    public Object value;
}
