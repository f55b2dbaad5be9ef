/*
 * Wraps the default SharedPreferences with a single reader, getList, and a single writer, putList.
 * Every other method delegates to one of these, so all the alternative names behave identically.
 * Writes go through apply, so they reach disk asynchronously but are visible at once to readers of
 * the same preferences.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists kept in the default preferences, each as a JSON array string under its key
 * (home_apps_list, MAIN_CAT_LIST, RECENT_APPS, hidden_apps_list, ...). A missing or unparsable
 * value reads as an empty list.
 */
public class AppPrefs {
    public final SharedPreferences preferences;

    public AppPrefs(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        // The default value is a sentinel that marks a missing key, so a missing key can be told
        // apart from a stored value.
        String stored = preferences.getString(key, "NOPREFSAVED");
        // The sentinel contains no regex metacharacters, so matches behaves here as an exact
        // equality test.
        if (stored.matches("NOPREFSAVED")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                // A stored ["a","b"] reads back as a list holding a and b.
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Any JSON error yields an empty list, never a partial one.
            return new ArrayList<>();
        }
        return list;
    }

    public void putList(String key, Collection list) {
        // Each element of the collection becomes a JSON array entry, so the strings a and b are
        // stored as ["a","b"].
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public ArrayList<String> getStringList(String key) {
        return getList(key);
    }

    public void putStringList(String key, Collection list) {
        putList(key, list);
    }

    public ArrayList<String> loadList(String key) {
        return getList(key);
    }

    public void saveList(String key, Collection list) {
        putList(key, list);
    }

    public ArrayList<String> readList(String key) {
        return getList(key);
    }

    public void writeList(String key, Collection list) {
        putList(key, list);
    }

    /** The category rows, stored under MAIN_CAT_LIST. */
    public void saveCategories(Collection lines) {
        putList("MAIN_CAT_LIST", lines);
    }

    /**
     * Writes the same key as saveCategories, with the same effect.
     */
    public void saveMainCatList(Collection lines) {
        putList("MAIN_CAT_LIST", lines);
    }
}
