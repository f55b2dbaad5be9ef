/*
 * Runs a widget page step chosen by the int passed as getLayoutResId. Mode 0 reloads widgets and
 * refreshes the adapter if the fragment is still added with a context. Mode 1 reloads without
 * checks, and mode 2 opens the page menu at 85% by 55% of the screen. Any other mode builds the
 * catalogue of installed widget providers grouped by app, sorts it with ModeComparator(15) and
 * hands it to DeferredTask mode 3 on the UI thread.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import sorting.ModeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WidgetLoadTask implements Runnable {
    /**
     * Selects which step run performs.
     */
    public final int getLayoutResId;
    final public AppDrawerFragment fragment;

    public WidgetLoadTask(AppDrawerFragment fragment, int i) {
        this.getLayoutResId = i;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (this.getLayoutResId) {
            case 0:
                // A delayed run can arrive after the fragment is detached, so this is checked
                // before touching it.
                if (this.fragment.isAdded() && this.fragment.context != null) {
                    Log.d("WidgetPage", "Reloading home widgets after delay");
                    AppDrawerFragment settingsHolder1 = this.fragment;
                    settingsHolder1.loadWidgets();
                    IconAdapter baseAdapter1 = settingsHolder1.adapter;
                    if (baseAdapter1 != null) {
                        baseAdapter1.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                this.fragment.loadWidgets();
                return;
            case 2:
                if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
                    this.fragment.showPopupMenu(
                            this.fragment.getActivity(),
                            this.fragment.overlayImage,
                            (float) (this.fragment.getResources().getDisplayMetrics().widthPixels * 85) / 100.0f,
                            (float) (this.fragment.getResources().getDisplayMetrics().heightPixels * 55) / 100.0f);
                    return;
                } else {
                    return;
                }
            default:
                // Starts empty, so if the widget manager throws, the loop does nothing and an
                // empty list is still delivered.
                List<AppWidgetProviderInfo> installedProviders = new ArrayList<>();
                try {
                    installedProviders = MyApplication.widgetManager.getInstalledProviders();
                } catch (Exception e) {
                    Log.e("WidgetLoad", "Failed to fetch installed widgets", e);
                }

                // Keyed by package name, so every widget of one app lands in a single AppInfo,
                // created by the first provider seen from that package.
                Map applicationMap = new HashMap<String, AppInfo>();
                for (AppWidgetProviderInfo appWidgetProviderInfo : installedProviders) {
                    try {
                        String packageName = appWidgetProviderInfo.provider.getPackageName();
                        AppInfo orDefault1 = (AppInfo) applicationMap.get(packageName);
                        if (orDefault1 == null) {
                            Drawable icon;
                            String label;
                            // The app's own icon and label come from PackageManager; if the lookup
                            // fails, the provider's icon at density 160 and its label are used
                            // instead.
                            try {
                                PackageManager pm = this.fragment.context.getPackageManager();
                                PackageItemInfo appInfo = pm.getApplicationInfo(packageName, 0);

                                icon = appInfo.loadIcon(pm);
                                label = appInfo.loadLabel(pm).toString();
                            } catch (Exception e) {
                                icon = appWidgetProviderInfo.loadIcon(this.fragment.context, 160);
                                label = appWidgetProviderInfo.loadLabel(this.fragment.context.getPackageManager());
                            }

                            orDefault1 = new AppInfo();
                            orDefault1.shortcuts = new ArrayList<>();
                            orDefault1.label = label;
                            orDefault1.icon = icon;

                            // The entry is stored before the previews load, so a later failure for
                            // this provider can leave an app with no widgets in its list.
                            applicationMap.put(packageName, orDefault1);
                        }
                        Drawable loadPreviewImage = appWidgetProviderInfo.loadPreviewImage(this.fragment.context, 0);
                        Drawable loadIcon = appWidgetProviderInfo.loadIcon(this.fragment.context, 160);
                        String loadLabel = appWidgetProviderInfo.loadLabel(this.fragment.context.getPackageManager());
                        // The size text, stored as className, joins minWidth and minHeight: values
                        // 110 and 40 give "110dp x 40dp".
                        String str = appWidgetProviderInfo.minWidth + "dp x " + appWidgetProviderInfo.minHeight + "dp";
                        List<WidgetProviderData> arrayList3 = orDefault1.shortcuts;
                        // Providers without a preview image show their icon instead.
                        if (loadPreviewImage == null) {
                            loadPreviewImage = loadIcon;
                        }
                        final WidgetProviderData data = new WidgetProviderData();
                        data.providerInfo = appWidgetProviderInfo;
                        data.preview = loadPreviewImage;
                        data.icon = loadIcon;
                        // A null label becomes "Unnamed Widget".
                        data.label = loadLabel != null ? loadLabel : "Unnamed Widget";
                        data.className = str;
                        arrayList3.add(data);
                    } catch (Exception e2) {
                        // A provider that throws is logged and skipped, while the rest still load.
                        Log.w("WidgetModel", "Widget skipped due to load error", e2);
                    }
                }
                // Only the grouped apps are sorted; each app's widgets stay in provider order.
                ArrayList arrayList4 = new ArrayList(applicationMap.values());
                Collections.sort(arrayList4, new ModeComparator(15));

                // The result is dropped if the fragment has lost its activity or been removed;
                // otherwise runOnUiThread delivers it on the main thread.
                if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
                    this.fragment.getActivity().runOnUiThread(new DeferredTask(this.fragment, 3, arrayList4));
                    return;
                }
        }
    }
}
