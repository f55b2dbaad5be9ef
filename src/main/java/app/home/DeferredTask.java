/*
 * A Runnable whose type selects one of five deferred UI actions on a target and an argument:
 * reshaping a row icon, removing a folder item, showing an ad over the widget dialog, building the
 * widget browser dialog, and removing a swiped widget. Each case casts target and argument
 * unchecked, so callers must pair them with the right type. Building the widget dialog shows it
 * and then posts a type 2 instance on its decor view, so the ad check runs on a later main-thread
 * pass.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import tasks.AdCallback;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;

public final class DeferredTask implements Runnable {

    /**
     * Object acted on; its class depends on type.
     */
    public final Object target;
    /**
     * Second input; its class depends on type.
     */
    public final Object argument;
    // Selects which deferred action run() performs.
    public final int type;

    /**
     * Argument order is target, type, argument.
     */
    public DeferredTask(Object obj, int i2, Object obj2) {
        this.type = i2;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AppUiHelper.applyAdaptiveShape(((AppListAdapter2) this.target).context, ((AppViewHolder2) this.argument).iconView);
                return;
            case 1:
                FolderAppsAdapter folderAppsAdapter = (FolderAppsAdapter) this.target;
                // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound, so the
                // removal is skipped rather than indexing with -1.
                int iC = ((IconItemHolder) this.argument).getBindingAdapterPosition();
                if (iC != -1) {
                    ArrayList arrayList = folderAppsAdapter.items;
                    arrayList.remove(iC);
                    RecyclerView.Adapter f2 = folderAppsAdapter;
                    // notifyItemRemoved animates the removal. The range change then rebinds the
                    // following rows so their positions are refreshed.
                    f2.notifyItemRemoved(iC);
                    f2.notifyItemRangeChanged(iC, arrayList.size());
                    return;
                }
                return;
            case 2:
                FragmentActivity activity = ((AppDrawerFragment) this.target).getActivity();
                // The ad is skipped once the activity is finishing or destroyed, because the post
                // may run after the user has left.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    Dialog dialog = (Dialog) this.argument;
                    // Checked at run time because the dialog may have been closed between being
                    // shown and this post running.
                    if (dialog.isShowing()) {
                        InterstitialAdHelper.showWidgetPickerAd(activity, new AdCallback(5));
                        return;
                    }
                    return;
                }
                return;
            case 3:
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) this.target;
                ArrayList arrayList2 = (ArrayList) this.argument;
                // An empty list skips the dialog and only shows the toast at the end of this case.
                if (!arrayList2.isEmpty()) {
                    Dialog dialog2 = new Dialog(appDrawerFragment.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog2.setContentView(R.layout.layout_all_apps_popup);
                    TextView textView = (TextView) dialog2.findViewById(R.id.tv_title);
                    ImageView imageView = (ImageView) dialog2.findViewById(R.id.btnClose);
                    textView.setTypeface(AppUiHelper.getTypeface(appDrawerFragment.context));
                    textView.setText(appDrawerFragment.getString(R.string.browse_widgets));
                    // As ARGB ints, -1 is opaque white (close icon) and -16777216 is opaque black
                    // (background).
                    imageView.setColorFilter(-1);
                    ((RelativeLayout) dialog2.findViewById(R.id.rootLayout)).setBackgroundColor(-16777216);
                    RecyclerView recyclerView = (RecyclerView) dialog2.findViewById(R.id.rvAllApps);
                    LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(R.id.rvIndex);
                    recyclerView.setLayoutManager(new LinearLayoutManager(appDrawerFragment.context));
                    IconAdapter itemAdapter = new IconAdapter(appDrawerFragment.context, arrayList2,
                            new DialogHolder(appDrawerFragment, dialog2, arrayList2));
                    recyclerView.setAdapter(itemAdapter);
                    Context context = appDrawerFragment.context;
                    // Starts the side index empty before letters are added.
                    linearLayout.removeAllViews();
                    // Collect the distinct first letters for the side index.
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        AppInfo widgetInfo = (AppInfo) it.next();
                        // Each label must be non-empty, or substring throws
                        // StringIndexOutOfBoundsException. Letters keep first-seen order: labels
                        // Clock, Alarm, Calendar give the index C, A. toUpperCase uses the default
                        // locale.
                        String strSubstring = widgetInfo.label.substring(0, 1).toUpperCase();
                        if (!arrayList3.contains(strSubstring)) {
                            arrayList3.add(strSubstring);
                        }
                    }
                    Typeface typeface = AppUiHelper.getTypeface(context);
                    Iterator it2 = arrayList3.iterator();
                    while (it2.hasNext()) {
                        String str = (String) it2.next();
                        TextView textView2 = new TextView(context);
                        textView2.setText(str);
                        textView2.setTypeface(typeface);
                        textView2.setTextColor(-3355444);
                        textView2.setTextSize(10.0f);
                        textView2.setPadding(2, 3, 2, 3);
                        // 17 is Gravity.CENTER.
                        textView2.setGravity(17);
                        // Each letter gets its own listener carrying the widget list, the
                        // RecyclerView and that letter.
                        textView2.setOnClickListener(new MultiActionClickListener(9, arrayList2, recyclerView, str));
                        linearLayout.addView(textView2);
                    }
                    // One listener instance serves both the close button and the back key, so both
                    // exits take the same path.
                    AdapterSwitchClickListener adapterSwitchClickListener = new AdapterSwitchClickListener(appDrawerFragment, recyclerView, textView, itemAdapter, linearLayout, dialog2);
                    imageView.setOnClickListener(adapterSwitchClickListener);
                    // The empty-state view is hidden before the dialog appears.
                    appDrawerFragment.emptyContainer.setVisibility(View.GONE);
                    dialog2.show();
                    Activity activity2 = appDrawerFragment.getActivity();
                    // The ad is queued only while the activity is running and neither
                    // isAlwaysEnabled nor the ad grace period applies.
                    if (activity2 != null && !activity2.isFinishing() && !AppUiHelper.isAlwaysEnabled(appDrawerFragment.context) && !InterstitialAdHelper.isGracePeriodActive(appDrawerFragment.context)) {
                        Window window = dialog2.getWindow();
                        if (window != null) {
                            // Posted after show(), so the type 2 task finds the dialog showing
                            // unless it was closed in the meantime.
                            window.getDecorView().post(new DeferredTask(appDrawerFragment, 2, dialog2));
                        }
                    }
                    dialog2.setOnKeyListener(new BackKeyListener(adapterSwitchClickListener));
                    return;
                }
                Toast.makeText(appDrawerFragment.context, "No widgets found or failed to load.", Toast.LENGTH_SHORT).show();
                return;
            // Removes a swiped widget from the fragment's page.
            default:
                IconAdapter itemAdapter2 = (IconAdapter) this.target;
                WidgetHolder widgetHolder = (WidgetHolder) this.argument;
                int iC2 = widgetHolder.getBindingAdapterPosition();
                AppDrawerFragment appDrawerFragment2 = (AppDrawerFragment) itemAdapter2.host;
                // The position is checked against both ends of widgetItems before removing.
                if (iC2 != -1 && iC2 < appDrawerFragment2.widgetItems.size()) {
                    appDrawerFragment2.widgetItems.remove(iC2);
                    // The shortened list is saved under "widget_page" before the adapter is
                    // notified.
                    appDrawerFragment2.prefs.putList("widget_page", appDrawerFragment2.widgetItems);
                    RecyclerView.Adapter baseAdapter = appDrawerFragment2.adapter;
                    baseAdapter.notifyItemRemoved(iC2);
                    RecyclerView.Adapter baseAdapter2 = appDrawerFragment2.adapter;
                    int size = appDrawerFragment2.widgetItems.size();
                    baseAdapter2.notifyItemRangeChanged(iC2, size);
                    return;
                }
                // The swipe was not applied: restore the item view.
                View view = widgetHolder.content;
                view.setTranslationX(0.0f);
                view.setAlpha(1.0f);
                // A full refresh rebinds every row, including the one that was translated and
                // faded.
                appDrawerFragment2.adapter.notifyDataSetChanged();
                return;
        }
    }
}
