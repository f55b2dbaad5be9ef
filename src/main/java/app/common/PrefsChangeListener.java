/*
 * Keeps AppUtils.preferenceValue in step with stored preferences: on any change to the observed
 * SharedPreferences, it re-reads prefKey through FolderBadgeCounter and stores the result.
 */
package app.common;

import app.badge.FolderBadgeCounter;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AppUtils holder;
    public final Context context;
    public final String prefKey;

    public PrefsChangeListener(AppUtils holder, Context context, String prefKey) {
        this.holder = holder;
        this.context = context;
        this.prefKey = prefKey;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // The changed key is ignored, so edits to unrelated keys also trigger a re-read of
        // prefKey.
        holder.preferenceValue.set(FolderBadgeCounter.read(context, prefKey));
    }
}
