// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: the hook that reports an event
// raised inside the SDK.
package app.tasks;

import android.os.Bundle;

public interface EventHook {
    void reportEvent(String origin, String name, Bundle params);
}
