// Stand-in for internal interfaces of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class r5.ActionDispatcher implements: logging an event for an app id, and
// making the SDK's platform helper. Only the two members ActionDispatcher overrides.
package E3;

import android.os.Bundle;

public interface PlatformHelperFactory {
    void logEvent(String appId, String name, Bundle params);

    Object createPlatformHelper();
}
