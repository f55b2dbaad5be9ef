/*
 * Binds the fragment's app list to a RecyclerView and gives the fast-scroll bar its letter index
 * through SectionIndexer. onCreateViewHolder picks the simple or full row layout from the
 * "setAllAppsListSimple" preference and sizes the icon from the fragment's iconScale. It also
 * swaps the inflated indicator for a badge TextView. onBindViewHolder then fills the label, loads
 * the icon and places the badge, following the text-only flag given at construction. All sizes are
 * percentages of AllAppsFragment's static screen size, so the fragment must be attached first.
 * getSections must run before getPositionForSection, because it fills sectionStarts.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.android.material.imageview.ShapeableImageView;

import app.utils.AppIconLoader;

import java.util.ArrayList;
import java.util.List;
import android.view.Gravity;

public final class AppListAdapter2 extends androidx.recyclerview.widget.RecyclerView.Adapter implements SectionIndexer {
    /**
     * The caller's list is kept by reference, not copied, so changes to it show up after a notify
     * call.
     */
    public final ArrayList apps;
    public final Context context;
    public final boolean simpleMode;
    public final AllAppsFragment owner;
    /**
     * Null until getSections runs. It holds the index of each section's first app, in the same
     * order as the section labels.
     */
    public ArrayList sectionStarts;
    public final Typeface typeface;

    public AppListAdapter2(AllAppsFragment fragment, Context context, ArrayList apps, boolean simpleMode) {
        this.owner = fragment;
        this.apps = apps;
        this.context = context;
        this.simpleMode = simpleMode;
        this.typeface = AppUiHelper.getTypeface(context);
    }

    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final long getItemId(int i) {
        // Every item reports -1, which is RecyclerView.NO_ID, so items carry no stable ids.
        return -1;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int i) {
        AppViewHolder2 appViewHolder2 = (AppViewHolder2) holder;
        AppInfo appInfo = (AppInfo) this.apps.get(i);
        String packageName = appInfo.packageName;
        Context context = this.context;
        boolean simpleMode = this.simpleMode;
        // Text-only rows hide the icon and let the label wrap to three lines with no ellipsis at
        // 18 sp. On 1080 x 2400 the padding is 21 px at the sides, 72 px on top and 10 px at the
        // bottom.
        if (simpleMode) {
            appViewHolder2.iconView.setVisibility(View.GONE);
            TextView textView = appViewHolder2.titleView;
            textView.setMaxLines(3);
            textView.setEllipsize(null);
            textView.setGravity(Gravity.START);
            textView.setTextColor(AppUiHelper.getTextColor(context));
            textView.setTextSize(2, 18.0f);
            textView.setText(appInfo.label);
            int width = AllAppsFragment.screenWidth;
            int sidePadding = (width * 2) / 100;
            appViewHolder2.rootLayout.setPadding(sidePadding, (AllAppsFragment.screenHeight * 3) / 100, sidePadding, width / 100);
            View view = appViewHolder2.subtitleView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
                // Rules 21 and 10 are ALIGN_PARENT_END and ALIGN_PARENT_TOP; -1 means true. They
                // are removed first because a recycled holder may carry the icon-mode rules.
                layoutParams2.removeRule(21);
                layoutParams2.removeRule(10);
                layoutParams2.addRule(21, -1);
                layoutParams2.addRule(10, -1);
                int margin = AllAppsFragment.screenWidth / 100;
                layoutParams2.setMargins(margin, margin, margin, 0);
                view.setLayoutParams(layoutParams2);
            }
        } else {
            appViewHolder2.iconView.setVisibility(View.VISIBLE);
            View view2 = appViewHolder2.subtitleView;
            ViewGroup.LayoutParams layoutParams3 = view2.getLayoutParams();
            boolean isRelative = layoutParams3 instanceof RelativeLayout.LayoutParams;
            AllAppsFragment fragment = this.owner;
            if (isRelative) {
                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) layoutParams3;
                layoutParams4.removeRule(21);
                layoutParams4.removeRule(10);
                // Rules 19 and 6 are ALIGN_END and ALIGN_TOP, which anchor the badge to the icon's
                // corner.
                layoutParams4.addRule(19, R.id.rvImage);
                layoutParams4.addRule(6, R.id.rvImage);
                boolean textOnlyFlag = AppUiHelper.textOnlyFlagA;
                int badgeSize = (AllAppsFragment.screenWidth * 4) / 100;
                // The icon is scaled about its centre, so its drawn edge sits (1 - scale) * size /
                // 2 inside its bounds. The badge moves in by that amount, less a quarter of its
                // own size so it overlaps the corner. Example with 1080 px and scale 0.8:
                // (int)(0.2 * 194 / 2) - 43 / 4 = 19 - 10 = 9.
                int scaledSize = (int) (((1.0f - AppUiHelper.getAllAppsIconScale(context)) * ((fragment.iconScale * AllAppsFragment.screenWidth) / 100)) / 2.0f) - (badgeSize / 4);
                layoutParams4.setMargins(0, scaledSize, scaledSize, 0);
                view2.setLayoutParams(layoutParams4);
            }
            ShapeableImageView iconView = appViewHolder2.iconView;
            AppUiHelper.applyAdaptiveShape(context, iconView);
            AppUiHelper.loadAppIcon(this.context, appInfo.packageName, appInfo.className, AppUiHelper.getIconPackName(this.context), appViewHolder2.iconView, appInfo.user);
            // Posted so the task runs on the UI thread after the current layout pass.
            iconView.post(new DeferredTask(this, 0, appViewHolder2));
            appViewHolder2.titleView.setText(appInfo.label);
            appViewHolder2.titleView.setTextSize(2, fragment.labelTextSize);
            appViewHolder2.titleView.setTextColor(AppUiHelper.getTextColor(context));
            appViewHolder2.titleView.setTypeface(this.typeface);
            // The badge starts hidden on every bind. Only AppIconLoader.applyIconBadge below gets
            // the row's package and user.
            view2.setVisibility(View.GONE);
            ViewParent parent = iconView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                AppIconLoader.disableClipping(vg);
                AppIconLoader.applyIconBadge(vg, iconView, packageName, appInfo.user);
            }
        }

        // A new listener is set on each bind, holding the position and AppInfo from this bind.
        appViewHolder2.rootLayout.setOnTouchListener(new AppTouchListener(this, appInfo, i, appViewHolder2, 0));
    }

    @Override
    public final int getPositionForSection(int i) {
        // Throws if getSections has not run yet, or if the section index is past the number of
        // sections it found.
        return ((Integer) this.sectionStarts.get(i)).intValue();
    }

    @Override
    public final int getSectionForPosition(int i) {
        // Every position maps to section 0.
        return 0;
    }

    /**
     * Rebuilds sectionStarts on every call. A letter is recorded only at its first appearance, so
     * the index is accurate only when the list is sorted by label. An empty label always adds its
     * own "##" section with no duplicate check. Example: "apple", "Anki", "bee", "" gives sections
     * A, B, ## starting at 0, 2, 3.
     */
    @Override
    public final Object[] getSections() {
        ArrayList arrayList = new ArrayList(26);
        this.sectionStarts = new ArrayList(26);
        List list = this.apps;
        // An empty list returns no sections and leaves sectionStarts empty.
        if (list == null || list.size() <= 0) {
            return new String[0];
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (((AppInfo) list.get(i)).label.length() > 0) {
                String upperCase = String.valueOf(((AppInfo) list.get(i)).label.charAt(0)).toUpperCase();
                if (!arrayList.contains(upperCase)) {
                    arrayList.add(upperCase);
                    this.sectionStarts.add(Integer.valueOf(i));
                }
            } else {
                arrayList.add("##");
                this.sectionStarts.add(Integer.valueOf(i));
            }
        }
        return arrayList.toArray(new String[0]);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        Context context = this.context;
        boolean textOnlyFlag = AppUiHelper.textOnlyFlagA;
        // The layout is chosen from the preference each time a holder is created, not from the
        // simpleMode field that onBindViewHolder uses.
        if (MainActivity.getSharedPreferences(context).getBoolean("setAllAppsListSimple", false)) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_simple, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item, viewGroup, false);
        }
        AppViewHolder2 appViewHolder2 = new AppViewHolder2(inflate);
        appViewHolder2.iconView = inflate.findViewById(R.id.rvImage);
        appViewHolder2.titleView = inflate.findViewById(R.id.tvTitleLeft);
        appViewHolder2.rootLayout = inflate.findViewById(R.id.cardContainer);
        ImageView indicator = inflate.findViewById(R.id.msgIndicatorIcon);
        AllAppsFragment fragment = this.owner;
        // A square icon at 18% of the width, 194 px on a 1080 px screen. It gets 32 px margins
        // except a 10 px bottom margin, plus 10 px padding on all sides.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((fragment.iconScale * AllAppsFragment.screenWidth) / 100, (fragment.iconScale * AllAppsFragment.screenWidth) / 100);
        int iconMargin = (AllAppsFragment.screenWidth * 3) / 100;
        layoutParams.setMargins(iconMargin, iconMargin, iconMargin, AllAppsFragment.screenWidth / 100);
        appViewHolder2.iconView.setLayoutParams(layoutParams);
        appViewHolder2.iconView.setPadding(AllAppsFragment.screenWidth / 100, AllAppsFragment.screenWidth / 100, AllAppsFragment.screenWidth / 100, AllAppsFragment.screenWidth / 100);
        AppUiHelper.applyAdaptiveShape(context, appViewHolder2.iconView);
        if (context.getSharedPreferences("Mypref", 0).getBoolean("all_apps_name_show", true)) {
            appViewHolder2.titleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the row keeps the label's space when names are turned
            // off.
            appViewHolder2.titleView.setVisibility(View.INVISIBLE);
        }

        appViewHolder2.iconView.setScaleX(AppUiHelper.getAllAppsIconScale(context));
        appViewHolder2.iconView.setScaleY(AppUiHelper.getAllAppsIconScale(context));
        appViewHolder2.titleView.setTypeface(AllAppsFragment.typeface);

        // Swaps the inflated indicator for a TextView with the same id. onBindViewHolder uses
        // subtitleView without a null check, so both layouts need msgIndicatorIcon.
        if (indicator != null) {
            ViewGroup indicatorParent = (ViewGroup) indicator.getParent();
            indicatorParent.removeView(indicator);
            appViewHolder2.subtitleView = new TextView(inflate.getContext());
            appViewHolder2.subtitleView.setId(R.id.msgIndicatorIcon);
            appViewHolder2.subtitleView.setBackground(AppUiHelper.createNotificationDot(context));
            // White text (-1), centred (gravity 17), at 10 sp, with a badge side of 4% of the
            // width, 43 px at 1080.
            appViewHolder2.subtitleView.setTextColor(-1);
            appViewHolder2.subtitleView.setGravity(17);
            appViewHolder2.subtitleView.setTextSize(2, 10.0f);
            appViewHolder2.subtitleView.setVisibility(View.GONE);
            int badgeSize = (AllAppsFragment.screenWidth * 4) / 100;
            ViewGroup rootLayoutRV2 = inflate.findViewById(R.id.rootLayoutRV2);
            // With a RelativeLayout root the badge is pinned top-end of that root. Otherwise it
            // goes back into the indicator's old parent with only its size set.
            if (rootLayoutRV2 instanceof RelativeLayout) {
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                badgeParams.addRule(10);
                badgeParams.addRule(21);
                int baseMargin = (AllAppsFragment.screenWidth * 3) / 100;
                // Same as the offset in onBindViewHolder, plus the 3% icon margin, because here the
                // dot is placed against the parent rather than the icon. Example: 32 + 19 - 10 = 41.
                int scaleOffset = (int) (baseMargin + (((1.0f - AppUiHelper.getAllAppsIconScale(context)) * ((fragment.iconScale * AllAppsFragment.screenWidth) / 100)) / 2.0f)) - (badgeSize / 4);
                badgeParams.setMargins(0, scaleOffset, scaleOffset, 0);
                appViewHolder2.subtitleView.setLayoutParams(badgeParams);
                rootLayoutRV2.addView(appViewHolder2.subtitleView);
            } else {
                indicatorParent.addView(appViewHolder2.subtitleView);
                appViewHolder2.subtitleView.getLayoutParams().width = badgeSize;
                appViewHolder2.subtitleView.getLayoutParams().height = badgeSize;
            }
        }
        Context ctx = this.context;
        if (MainActivity.getSharedPreferences(ctx).getBoolean("setAllAppsListSimple", false)) {
            // Rows are 60% of the width (648 px at 1080) and wrap their height. Simple rows are
            // also shifted left by 10%, which is -108 px.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((AllAppsFragment.screenWidth * 60) / 100, -2);
            appViewHolder2.rootLayout.setTranslationX((AllAppsFragment.screenWidth * -10) / 100);
            appViewHolder2.rootLayout.setLayoutParams(lp);
        } else {
            appViewHolder2.rootLayout.setLayoutParams(new ViewGroup.LayoutParams((AllAppsFragment.screenWidth * 60) / 100, -2));
        }
        return appViewHolder2;
    }
}
