package app.category.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.SideHandleView;
import app.home.HomeFragment;
import app.orbit.callbacks.ActivityActionTask;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

import com.google.android.gms.internal.measurement.N_2;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import sorting.ItemComparator;

/**
 * A Runnable whose kind picks one of two jobs, and whose generic fields change meaning with it.
 * Kind 0 builds the app picker for a CategoryFullViewActivity: every launchable app becomes a
 * CategoryItem flagged when the category already holds it, and the sorted list goes back to the UI
 * thread together with the picker's views. Any other kind loads one app icon into a HomeFragment's
 * image view.
 */
public final class DialogButtonListener implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;
    public final View view;
    public final Object fourth;

    public DialogButtonListener(Object target, Object first, Object second, Object third, View view, Object fourth, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.view = view;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                CategoryFullViewActivity self = (CategoryFullViewActivity) this.target;
                ArrayList<CategoryItem> items = new ArrayList<>();
                HashSet<String> existing = new HashSet<>();

                // The set holds buildCategoryKey values for apps already in the category, so each
                // candidate is checked in constant time instead of by scanning apps.
                for (AppEntry a : self.apps) {
                    existing.add(CategoryFullViewActivity.buildCategoryKey(a.packageName, a.className, a.userHandle));
                }

                // Use the cached app list when available, otherwise query all launcher activities
                ArrayList<AppInfo> infoList = AppInfo.getApps(self);
                if (!infoList.isEmpty()) {
                    for (AppInfo info : infoList) {
                        String pkg = info.packageName;
                        String cls = info.className;
                        String lbl = info.label;
                        // An app without a user falls back to the current user for its key. The
                        // CategoryItem still receives info.user, which may be null.
                        UserHandle userHandle = info.user != null ? info.user : Process.myUserHandle();
                        String uid = userHandle.toString();
                        // Stored line in the order package##class##label##user, the format the
                        // category list keeps.
                        String key = N_2.m("APP_PACK//", pkg, "##", cls, "##").append(lbl).append("##").append(uid).toString();
                        boolean exists = existing.contains(CategoryFullViewActivity.buildCategoryKey(pkg, cls, uid));
                        items.add(new CategoryItem(lbl, pkg, cls, key, exists, info.user));
                    }
                } else {
                    // With no cached apps, asks PackageManager for launcher activities. This sees
                    // only the current user's profile, so every item is tagged with myUserHandle.
                    PackageManager pm = self.getPackageManager();
                    Intent launcherIntent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
                    List<ResolveInfo> resolveList = pm.queryIntentActivities(launcherIntent, 0);

                    for (ResolveInfo res : resolveList) {
                        ActivityInfo actInfo = res.activityInfo;
                        String pkg = actInfo.packageName;
                        String cls = actInfo.name;
                        String lbl = res.loadLabel(pm).toString();
                        String uid = Process.myUserHandle().toString();
                        String key = N_2.m("APP_PACK//", pkg, "##", cls, "##").append(lbl).append("##").append(uid).toString();
                        boolean exists = existing.contains(CategoryFullViewActivity.buildCategoryKey(pkg, cls, uid));
                        items.add(new CategoryItem(lbl, pkg, cls, key, exists, Process.myUserHandle()));
                    }
                }

                // Items are sorted before display; the order comes from ItemComparator mode 9.
                Collections.sort(items, new ItemComparator(9));

                // Only the result crosses to the UI thread, so the scan above can run on a worker.
                // For kind 0 the fields carry the RecyclerView, search EditText, SideHandleView,
                // TextView and Dialog.
                self.runOnUiThread(
                        new ActivityActionTask(self, items, (RecyclerView) this.first, (EditText) this.second, (SideHandleView) this.third, (TextView) this.view, (android.app.Dialog) this.fourth, 1));
                break;
            }
            default: {
                HomeFragment fragment = (HomeFragment) this.target;
                // The task may run after the fragment has left, so the icon is loaded only while
                // it is still added and has a context. For this kind, first, second and third are
                // strings, and fourth is the UserHandle.
                if (fragment.isAdded()) {
                    Context context = fragment.context;
                    if (context != null) {
                        AppUiHelper.loadAppIcon(context, (String) this.first, (String) this.second, (String) this.third, (ShapeableImageView) this.view, (UserHandle) this.fourth);
                    }
                }
                break;
            }
        }
    }
}
