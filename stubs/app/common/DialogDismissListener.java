// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served), under the
// name ConfigLoadRunnable uses: the follow-up step of the SDK's debug menu for one ad unit (code 3 or
// 4 after the in-app preview link is found). Nothing of the SDK's debug UI exists here, so the step
// is logged.
package app.common;

import android.util.Log;

public final class DialogDismissListener implements Runnable {
    public final LauncherFragment job;
    public final int code;

    public DialogDismissListener(LauncherFragment job, int code) {
        this.job = job;
        this.code = code;
    }

    @Override
    public void run() {
        Log.d("Ads", "debug menu step " + code + " for " + job.sourceId + " (" + job.targetId + ")");
    }
}
