/*
 * Shows a single-column, alphabet-indexed list of the apps already loaded into
 * AllAppsFragment.appItems, minus two shortcut entries, for the user to pick from. onCreate copies
 * the shared list, hands the copy to an AppSectionAdapter and styles the fast-scroll index bar. If
 * the shared list isn't loaded yet, it shows a toast and finishes instead. Back presses go to a
 * ClickDispatcher and typing in the query box goes to a MultiTextWatcher, both given this
 * activity.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

import app.home.AppSectionAdapter;
import app.home.AllAppsFragment;

import app.orbit.callbacks.MultiTextWatcher;

import base.BaseActivity;

import java.util.ArrayList;

public class AppPickerActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;
    public IndexFastScrollRecyclerView appList;
    public AppSectionAdapter appsAdapter;
    public ArrayList apps;
    /**
     * Holds this same instance; it is set near the start of onCreate and passed wherever a context
     * or owner is needed.
     */
    public AppPickerActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_picker_activity_layout);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        appList = findViewById(R.id.ac_picker_apps_list);
        EditText queryInput = findViewById(R.id.ac_picker_apps_query_inpunt);
        TextView queryTitle = findViewById(R.id.ac_picker_apps_query_title);
        ImageView backBtn = findViewById(R.id.ac_picker_apps_back_btn);

        queryTitle.setTypeface(AppUiHelper.getTypeface(activity));
        backBtn.setOnClickListener(new ClickDispatcher(15,this));
        // The list is only shown once AllAppsFragment.appItems has been filled; while it is still
        // null the screen shows a toast and closes instead of showing an empty list.
        if (AllAppsFragment.appItems!=null) {
            // A fresh list is built so the filtering below leaves the shared
            // AllAppsFragment.appItems unchanged.
            apps = new ArrayList<>();
            for (AppInfo app : (ArrayList<AppInfo>) AllAppsFragment.appItems) {
                // Both shortcut names are compared ignoring case, so an entry named
                // ORBIT_DIY_SHORTCUT is dropped too.
                if (!app.packageName.equalsIgnoreCase("orbit_settings_shortcut") && !app.packageName.equalsIgnoreCase("orbit_diy_shortcut")) {
                    apps.add(app);
                }
            }
            appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // The final argument is 0 here, while MultiAppPickerActivity passes 1 to the same
            // adapter.
            appsAdapter = new AppSectionAdapter(this,activity,apps,0);
            appList.setAdapter(appsAdapter);

            appList.setIndexTextSize(12);
            // An ARGB value with zero alpha, so the index bar background is fully transparent and
            // only its white letters show.
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarTextColor("#FFFFFF");
            appList.setIndexBarStrokeVisibility(false);
        }else {
            Toast.makeText(activity, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            finish();
        }

        // finish() doesn't cut onCreate short, so this watcher is attached on both paths.
        queryInput.addTextChangedListener(new MultiTextWatcher(4,this));

    }
}
