/*
 * Queries the package manager off the UI thread for activities that handle ACTION_MAIN with the
 * music app category. doInBackground builds the entries. onPostExecute, on the UI thread, is the
 * only place the activity's fields are touched.
 */
package media;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Finds the installed music players in the background as "package//activity" entries, the form
 * MediaWidgetActivity.showAppPicker reads, and lets the music icon open the picker with them.
 */
public final class SessionLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {
    public final MediaWidgetActivity activity;

    public SessionLoadTask(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ArrayList<String> doInBackground(Void... voids) {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MUSIC);
        // Flags 0 adds no extra match filters; an empty result gives an empty picker list.
        List<ResolveInfo> players = pm.queryIntentActivities(intent, 0);
        ArrayList<String> entries = new ArrayList<String>();
        for (ResolveInfo info : players) {
            String entry = info.activityInfo.packageName + "//" + info.activityInfo.name;
            // An activity matched more than once would give the same entry twice; contains keeps
            // each entry once, at the cost of a linear scan per item.
            if (!entries.contains(entry)) entries.add(entry);
        }
        return entries;
    }

    @Override
    protected final void onPostExecute(ArrayList<String> entries) {
        // Clearing first makes each run replace the earlier list instead of appending to it.
        activity.labels.clear();
        activity.labels.addAll(entries);
        // The listener is set only after the scan ends, so until then a click on the icon keeps
        // whatever listener it had.
        activity.musicIcon.setOnClickListener(new ActionClickListener2(this, 20, entries));
    }
}
