package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import base.BaseActivity;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.UnLockAppActivity;

/**
 * Lists the packages kept under the "APP_LOCKER" preference. Tapping a row unlocks that app
 * through UnLockAppActivity, which asks for the device credential first; the list is read again
 * on return. A long press only plays the focus effect.
 */
public class LockedAppsActivity extends BaseActivity {

    public Context context;
    public LockedAppsActivity activityContext;
    public ViewGroup appsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityContext = this;
        setContentView(R.layout.activity_locked_apps);

        appsContainer = findViewById(R.id.locked_apps_grid);
        findViewById(R.id.back_button).setOnClickListener(new LockedAppsClickListener(this, 0));
        findViewById(R.id.info_button).setOnClickListener(new LockedAppsClickListener(this, 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadList();
    }

    /**
     * Reads the stored list again and rebuilds every row.
     */
    public final void reloadList() {
        ArrayList<String> lockedApps = new ArrayList<>();
        String stored = PreferenceManager.getDefaultSharedPreferences(this).getString("APP_LOCKER", null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    lockedApps.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        appsContainer.removeAllViews();
        View emptyState = findViewById(R.id.locked_empty_state);
        if (emptyState != null) {
            emptyState.setVisibility(lockedApps.isEmpty() ? View.VISIBLE : View.GONE);
        }

        PackageManager pm = getPackageManager();
        for (int i = 0; i < lockedApps.size(); i++) {
            String packageName = lockedApps.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.locked_app_item, appsContainer, false);
            ImageView icon = view.findViewById(R.id.locked_app_icon);
            TextView name = view.findViewById(R.id.locked_app_name);
            View glow = view.findViewById(R.id.locked_app_glow);

            String label = packageName;
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                label = String.valueOf(pm.getApplicationLabel(info));
                icon.setImageDrawable(pm.getApplicationIcon(info));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageResource(android.R.drawable.sym_def_app_icon);
            }
            name.setText(label);

            view.setOnClickListener(v -> startActivity(new Intent(this, UnLockAppActivity.class).putExtra("package_name", packageName)));
            view.setOnLongClickListener(new FocusLockListener(this, glow, icon));
            appsContainer.addView(view);
        }
    }
}
