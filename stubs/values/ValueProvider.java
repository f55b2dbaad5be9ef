// Stand-in for the analytics SDK's flag accessor that app.service.ServiceLocator reads. The SDK's
// flags come from its server-side configuration, which is not served here, so no flag is ever set
// and each reads as unset (0).
package values;

public final class ValueProvider {

    private ValueProvider() {}

    public static int getValue() {
        return 0;
    }
}
