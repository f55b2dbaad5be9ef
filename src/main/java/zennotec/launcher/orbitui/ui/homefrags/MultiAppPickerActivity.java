/*
 * Shows an alphabet-indexed, single-column list of installed apps with a done button, and
 * preselects the apps saved in the home_apps_list preference. onCreate reads that JSON array and
 * turns every TAG_APP entry into a packageName|className|userHandle key through buildKeyFromParts
 * and buildKey. It seeds both selectedKeys and savedKeys with those keys before handing the apps
 * to an AppSectionAdapter. Back and done clicks both go to MultiAppPickerConfirmListener, and
 * typing goes to a MultiTextWatcher.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;

import app.orbit.callbacks.MultiTextWatcher;

import org.json.JSONArray;
import org.json.JSONException;

import app.home.MultiAppPickerConfirmListener;
import app.home.AppSectionAdapter;

public class MultiAppPickerActivity extends BaseActivity {

    // Selection key = packageName + "|" + className + "|" + userHandle
    public static final int NO_FLAGS = 0;
    public IndexFastScrollRecyclerView appList;
    public AppSectionAdapter appsAdapter;
    public ArrayList apps;
    /**
     * Starts equal to savedKeys, but the two are separate sets, so changing one leaves the other
     * holding the keys as loaded.
     */
    public final HashSet<String> selectedKeys = new HashSet<>();
    public final HashSet<String> savedKeys    = new HashSet<>();
    public MultiAppPickerActivity activity;
    public TextView doneButton;

    /** Build the unique key for an app — packageName|className|userHandle */
    public static String buildKey(String packageName, String className, String userHandle) {
        // A null, empty or "0" handle becomes the current process's user handle string, so an
        // entry saved without a handle and one saved with "0" give the same key.
        if (userHandle == null || userHandle.isEmpty()) {
            userHandle = android.os.Process.myUserHandle().toString();
        } else if ("0".equals(userHandle)){
            userHandle = android.os.Process.myUserHandle().toString();
        }
        // For example, buildKey("com.a", "com.a.Main", null) returns "com.a|com.a.Main|" followed
        // by myUserHandle().toString().
        return packageName + "|" + className + "|" + userHandle;
    }

    /** Build key from parsed saved string parts — the optional 4th part is the userHandle */
    public static String buildKeyFromParts(String[] parts) {
        // parts[0]="TAG_APP", [1]=packageName, [2]=className
        // [3]=userHandle, absent → use current user
        String userHandle;
        // Callers must pass at least three parts, since parts[1] and parts[2] are read; onCreate
        // checks this before calling. For example, "TAG_APP//com.a//com.a.Main" splits into three
        // parts, so the current user's handle is used.
        if (parts.length >= 4) {
            userHandle = parts[3];
        } else {
            userHandle = android.os.Process.myUserHandle().toString();
        }
        return buildKey(parts[1], parts[2], userHandle);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_picker_activity_layout_multi);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        appList = findViewById(R.id.ac_picker_apps_list);
        EditText queryInput = findViewById(R.id.ac_picker_apps_query_inpunt);
        TextView queryTitle = findViewById(R.id.ac_picker_apps_query_title);
        doneButton = findViewById(R.id.ac_picker_apps_done_btn);
        ImageView backBtn = findViewById(R.id.ac_picker_apps_back_btn);

        queryTitle.setTypeface(AppUiHelper.getTypeface(activity));
        doneButton.setTypeface(AppUiHelper.getTypeface(activity));
        backBtn.setOnClickListener(new MultiAppPickerConfirmListener(this,0));

        apps = AppInfo.getApps(activity);

        // An empty result shows the toast and finishes. finish() doesn't end onCreate, so the
        // search watcher and done listener below are still attached.
        if (!apps.isEmpty()) {

            // Seed pre-checked keys from shared preferences
            SharedPreferences preferences = null;
            if (activity != null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                preferences.edit();
            }
            ArrayList<String> current = new ArrayList<>();

            if (preferences!=null) {
                // load the current
                String apps = preferences.getString("home_apps_list", "NOPREFSAVED");
                // matches tests the whole string as a regex, and the sentinel has no special
                // characters, so this is true only when the preference is unset. The local apps
                // string shadows the apps field inside this block.
                if (apps.matches("NOPREFSAVED")){
                    // no saved list
                    current = new ArrayList<>();
                } else {
                    // parser
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(apps);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String x = jsonArray.getString(i);
                            current.add(x);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON falls back to an empty list, so nothing starts selected
                        // and the screen still opens.
                        current = new ArrayList<>();
                    }
                }
            }

            for (String entry : current) {
                if (entry.startsWith("TAG_APP")) {
                    // Entries are split on "//", and Java's split drops trailing empty strings, so
                    // "TAG_APP//p//c//" yields three parts and falls back to the current user.
                    String[] parts = entry.split("//");
                    // 3 parts, optionally a 4th with the userHandle
                    if (parts.length >= 3) {
                        String key = buildKeyFromParts(parts);
                        selectedKeys.add(key);
                        savedKeys.add(key);
                    }
                }
            }

            appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // The final argument is 1 here, while AppPickerActivity passes 0 to the same adapter.
            appsAdapter = new AppSectionAdapter(this,activity,apps,1);
            appList.setAdapter(appsAdapter);

            appList.setIndexTextSize(12);
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarTextColor("#FFFFFF");
            appList.setIndexBarStrokeVisibility(false);
        }else {
            Toast.makeText(activity, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            finish();
        }

        queryInput.addTextChangedListener(new MultiTextWatcher(7,this));

        doneButton.setOnClickListener(new MultiAppPickerConfirmListener(this,1));
    }
}
