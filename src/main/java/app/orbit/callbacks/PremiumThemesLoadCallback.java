/*
 * Rebuilds the allThemes list of PremiumThemesActivity from the theme list response and refreshes
 * the screen. Each rebuild starts with the default and live-wallpaper entries. A successful
 * response then adds server themes, which Gson parses from the msg array. Categories and chips are
 * rebuilt only on that full path. A failed or empty result, or a network error, calls filterThemes
 * on the two built-in entries alone.
 */
package app.orbit.callbacks;

import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PremiumThemesLoadCallback implements com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {
    public final PremiumThemesActivity activity;

    public PremiumThemesLoadCallback(PremiumThemesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        // The spinner is hidden before parsing, so it goes away on every outcome, including the
        // outer catch.
        activity.progressBar.setVisibility(View.GONE);

        try {
            boolean success = response.optBoolean("success", false);

            ArrayList allThemes = activity.allThemes;

            if (!success) {
                allThemes.clear();
                allThemes.add(activity.createDefaultTheme());
                allThemes.add(activity.createLiveWallpaperTheme());
                activity.filterThemes();
                return;
            }

            JSONArray msgArray = response.optJSONArray("msg");
            if (msgArray == null || msgArray.length() == 0) {
                allThemes.clear();
                allThemes.add(activity.createDefaultTheme());
                allThemes.add(activity.createLiveWallpaperTheme());
                activity.filterThemes();
                return;
            }

            // Clear and re-add default items
            allThemes.clear();
            allThemes.add(activity.createDefaultTheme());
            allThemes.add(activity.createLiveWallpaperTheme());

            Gson gson = new Gson();
            // Only the first theme seen for each id is kept. For example, ids x, y, x in msg add
            // two themes, giving a list of four.
            Set<String> addedThemeIds = new HashSet<>();

            for (int i = 0; i < msgArray.length(); i++) {
                try {
                    JSONObject themeJson = msgArray.getJSONObject(i);
                    OrbitServerTheme serverTheme = gson.fromJson(
                            themeJson.toString(), OrbitServerTheme.class);

                    // Entries that Gson maps to null, or that have no id, are dropped. A malformed
                    // entry throws inside the inner try and is logged and skipped, so the rest
                    // still load.
                    if (serverTheme != null && serverTheme.getId() != null &&
                        !addedThemeIds.contains(serverTheme.getId())) {
                        allThemes.add(serverTheme);
                        addedThemeIds.add(serverTheme.getId());
                    }
                } catch (Exception e) {
                    Log.e("PremiumThemes", "Failed to parse theme at index " + i + ": " + e.getMessage());
                }
            }

            if (allThemes.size() <= 1) {
                allThemes.clear();
                allThemes.add(activity.createDefaultTheme());
                allThemes.add(activity.createLiveWallpaperTheme());
                activity.filterThemes();
                return;
            }

            // The count includes the two built-in entries, so the recommended list appears once at
            // least eight server themes have been added.
            if (allThemes.size() >= 10) {
                activity.recommendedList.setVisibility(View.VISIBLE);
            }

            activity.collectCategories();
            activity.buildCategoryChips();
            activity.filterThemes();

        } catch (Exception e) {
            // Reached by failures outside the per-item try, such as in the built-in creators or
            // the category and filter calls. The list is hidden and the parse error text is shown.
            Log.e("PremiumThemes", "Parse error: " + e.getMessage());
            String errorMsg = activity.getString(R.string.ptp_parse_error);
            activity.emptyMessage.setText(errorMsg);
            activity.emptyMessage.setVisibility(View.VISIBLE);
            activity.themeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.progressBar.setVisibility(View.GONE);

        // A null error is logged with an empty message.
        String networkError = error != null ? error.getMessage() : "";
        Log.e("PremiumThemes", "Network error: " + networkError);

        ArrayList allThemes = activity.allThemes;
        allThemes.clear();
        allThemes.add(activity.createDefaultTheme());
        allThemes.add(activity.createLiveWallpaperTheme());
        activity.filterThemes();
    }
}
