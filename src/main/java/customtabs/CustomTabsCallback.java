/*
 * Base callback for Custom Tabs events. Only onNavigationEvent must be implemented; every other
 * hook does nothing by default.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;

public abstract class CustomTabsCallback {
    public abstract void onNavigationEvent(int navigationEvent, Bundle bundle);

    public void onExtraCallback(Bundle bundle, String str) {
    }

    /**
     * Returns null by default. The service stub then replies with an absent-bundle flag of 0.
     */
    public Bundle onExtraCallbackWithResult(Bundle bundle, String str) {
        return null;
    }

    public void onMessageChannelReady(Bundle bundle) {
    }

    public void onPostMessage(Bundle bundle, String str) {
    }

    public void onRelationshipValidationResult(int relation, Uri uri, boolean result, Bundle bundle) {
    }

    public void onActivityResized(int width, int height, Bundle bundle) {
    }
}
