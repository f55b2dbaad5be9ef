/*
 * Lists every activity that answers the CREATE_SHORTCUT intent in a fast-scroll list with search,
 * sorted by label. A result with request code 1001 returns to onActivityResult. That method
 * encodes the shortcut's intent, name and icon into one string and stores it in the first empty
 * slot of the home_apps_list preference. On success the home apps are refreshed and the picker
 * closes; with no empty slot, a toast says so and the picker stays open.
 */
package zennotec.launcher.orbitui.ui.activities;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import sorting.SortComparator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import app.orbit.callbacks.AppInfo;
import app.orbit.callbacks.MultiTextWatcher;

import base.BaseActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.AppPrefs;

public class ShortcutPickerActivity extends BaseActivity {
    public ArrayList<AppInfo> shortcutItems;
    public ShortcutPickerActivity context;
    public IndexFastScrollRecyclerView fastScroller;
    public IconAdapter adapter;
    public static final int NO_REQUEST = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == -1 && data != null) {
            Intent shortcutIntent = (Intent) data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            String name = data.getStringExtra("android.intent.extra.shortcut.NAME");
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("android.intent.extra.shortcut.ICON");
            Intent.ShortcutIconResource iconResource = (Intent.ShortcutIconResource) data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
            // The intent and the name are required. The icon may be missing, which leaves iconStr
            // as NONE.
            if (shortcutIntent == null || name == null) {
                return;
            }
            // toUri(0) turns the intent into a string that Intent.parseUri can later turn back
            // into an intent.
            String intentStr = shortcutIntent.toUri(0);
            String iconStr = "NONE";
            if (bitmap != null) {
                // The millisecond timestamp gives each bitmap its own private file, named like
                // shortcut_<millis>.png.
                String filename = "shortcut_" + System.currentTimeMillis() + ".png";
                try {
                    FileOutputStream fos = openFileOutput(filename, 0);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    filename = null;
                }
                iconStr = "BITMAP|~|" + filename;
            } else if (iconResource != null) {
                // Resource icons are stored by package and resource name, joined with the same |~|
                // separator.
                iconStr = "RESOURCE|~|" + iconResource.packageName + "|~|" + iconResource.resourceName;
            }
            AppPrefs pref = new AppPrefs(context);
            ArrayList<String> homeApps = pref.getStringList("home_apps_list");
            // Combines everything into one string, SHORTCUT//name//intentUri|~|iconKind|~|details.
            // A resource icon gives SHORTCUT//Mail//<uri>|~|RESOURCE|~|pkg|~|res.
            String savedValue = "SHORTCUT//" + name + "//" + intentStr + "|~|" + iconStr;
            boolean inserted = false;
            int i = 0;
            // Scans in order for the first slot equal to tag_empty@tag_empty, ignoring case. Only
            // that slot is overwritten, so every other home entry keeps its position.
            while (true) {
                if (i >= homeApps.size()) {
                    break;
                }
                if (!"tag_empty@tag_empty".equalsIgnoreCase(homeApps.get(i))) {
                    i++;
                } else {
                    homeApps.set(i, savedValue);
                    inserted = true;
                    break;
                }
            }
            // The list is saved only when a slot was filled; otherwise the preferences stay
            // untouched.
            if (inserted) {
                pref.putStringList("home_apps_list", homeApps);
                WidgetRefresher.refreshHomeApps(context);
                Toast.makeText(context, name + " " + getString(R.string.added_toast), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            Toast.makeText(context, "No space on home screen", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_picker);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        context = this;
        fastScroller = findViewById(R.id.fastScroller);
        TextView searchLayout = findViewById(R.id.ed_query);
        ((TextView) findViewById(R.id.tv_pick_app_title)).setTypeface(AppUiHelper.getTypeface(context));
        ((ImageView) findViewById(R.id.btn_search)).setOnClickListener(new ClickDispatcher(7, this));
        shortcutItems = new ArrayList<>();
        PackageManager pm = getPackageManager();
        // With flags 0, the query returns every activity whose intent filter declares
        // CREATE_SHORTCUT, and the list is rebuilt from it on each create.
        List<ResolveInfo> shortcuts = pm.queryIntentActivities(new Intent("android.intent.action.CREATE_SHORTCUT"), 0);
        for (ResolveInfo res : shortcuts) {
            ArrayList<AppInfo> arrayList = shortcutItems;
            String label = res.loadLabel(pm).toString();
            Drawable icon = res.loadIcon(pm);
            String packageName = res.activityInfo.packageName;
            String activityName = res.activityInfo.name;
            AppInfo appInfo = new AppInfo();
            appInfo.label = label;
            appInfo.iconDrawable = icon;
            appInfo.packageName = packageName;
            appInfo.className = activityName;
            arrayList.add(appInfo);
        }
        // Sorts labels without regard to case, so "alarm" comes before "Browser".
        Collections.sort(shortcutItems, (first, second) -> first.label.compareToIgnoreCase(second.label));
        fastScroller.setLayoutManager(new LinearLayoutManager(this, 1, false));
        IconAdapter iconAdapter = new IconAdapter((Object) this, (Context) this, (ArrayList) shortcutItems, 4);
        adapter = iconAdapter;
        fastScroller.setAdapter(iconAdapter);
        fastScroller.setIndexTextSize(12);
        // Gives the index bar a transparent background, white letters and no outline.
        fastScroller.setIndexBarColor("#00000000");
        fastScroller.setIndexBarTextColor("#FFFFFF");
        fastScroller.setIndexBarStrokeVisibility(false);
        // Search text changes are sent to MultiTextWatcher with mode 0.
        searchLayout.addTextChangedListener(new MultiTextWatcher(0, this));
    }
}
