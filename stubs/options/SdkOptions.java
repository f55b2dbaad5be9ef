// Stand-in for an internal class of an unserved Google SDK, under the name the app's merged class
// MultiAdapter uses: the SDK's options, whose settings its providers hand out.
package options;

public class SdkOptions {
    public Object settings;
}
