/*
 * Holds the preference file, key and separator, plus an in-memory ArrayDeque loaded from the
 * stored value at construction. Changes to the queue stay in memory until a write stores them.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * A queue of strings kept in preferences: the whole queue is written under key, each entry
 * followed by separator (tasks.DispatchRunnable kind 10 does the write).
 */
public final class PrefsWriter {
    public final SharedPreferences prefs;
    public final String key;
    public final String separator;
    public final ArrayDeque<String> queue = new ArrayDeque<>();

    public PrefsWriter(SharedPreferences prefs, String key, String separator) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
        // Starts from the entries already stored, in their stored order.
        String stored = prefs.getString(key, "");
        // Pattern.quote makes the separator literal even if it contains regex characters. Limit -1
        // keeps trailing empty pieces, which the loop then drops: with separator ";", the value
        // "a;;b;" loads a and b.
        for (String entry : stored.split(java.util.regex.Pattern.quote(separator), -1)) {
            if (!entry.isEmpty()) {
                this.queue.add(entry);
            }
        }
    }
}
