// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name the app's merged classes in app.common use: the SDK's debug-gesture menu handler for one ad
// unit. context is where its dialogs show; sourceId and targetId name the ad unit and the debug
// session that the in-app preview links.
package app.common;

import android.content.Context;

public final class LauncherFragment {
    public final Context context;
    public final String sourceId;
    public final String targetId;

    public LauncherFragment(Context context, String sourceId, String targetId) {
        this.context = context;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }
}
