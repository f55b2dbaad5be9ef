/*
 * Records search queries newest first: add reads the stored list through AppPrefs, moves or
 * inserts the entry at index 0, and writes the whole list back.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import prefs.AppPrefs;

/**
 * The search page's history: each query sent on to Google, Maps or the Play Store, tagged with
 * where it went ("query//TAG_GOOGLE", "//TAG_MAP", "//TAG_PLAY"), kept newest first as a JSON list
 * under {@link #KEY} in the default preferences.
 */
public final class SearchHistory {
    public static final String KEY = "search_history";

    /** The page whose context reaches the preferences. */
    public final Fragment owner;

    public SearchHistory(Fragment owner) {
        this.owner = owner;
    }

    /** Puts the entry at the top of the history; an equal older entry is dropped. */
    public static void add(SearchHistory store, String entry) {
        Context context = store.owner.getContext();
        // A fragment not attached to a context returns null here, and the entry is then dropped
        // without being saved.
        if (context == null) {
            return;
        }
        AppPrefs prefs = new AppPrefs(context);
        ArrayList<String> entries = prefs.getStringList(KEY);
        // Removing an equal entry first keeps each query once: adding "a" to ["b","a"] gives
        // ["a","b"], not ["a","b","a"].
        entries.remove(entry);
        entries.add(0, entry);
        prefs.putStringList(KEY, entries);
    }
}
