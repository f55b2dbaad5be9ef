/*
 * Adapter that lists AppInfo entries as rows inflated from activity_app_item1, sized in code from
 * the host fragment's screen size and dpToPx. onCreateViewHolder wires and sizes each row once,
 * including a badge TextView built in code. onBindViewHolder fills in the label, icon, text colour
 * and badge for each position and attaches a touch listener. isEditMode is fixed at construction
 * and switches rows between an icon-and-badge look and a padded, text-only look with an item
 * background.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.utils.AppIconLoader;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import java.util.ArrayList;

public final class PresetAdapter extends recycler.BaseAdapter {
    public final AppSearchFragment host;
    /**
     * Raw list; every element must be an AppInfo, or binding throws ClassCastException.
     */
    public final ArrayList items;
    public final Context context;
    public final boolean isEditMode;

    public PresetAdapter(AppSearchFragment host, Context context, ArrayList items, boolean isEditMode) {
        this.host = host;
        this.items = items;
        this.context = context;
        this.isEditMode = isEditMode;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(recycler.BaseViewHolder baseViewHolder, int position) {
        AppViewHolder4 appViewHolder = (AppViewHolder4) baseViewHolder;
        AppInfo appInfo = (AppInfo) items.get(position);

        appViewHolder.title.setText(appInfo.label);

        // getIconStyle and getTextColor are called on every bind, so a changed style or colour
        // appears once rows rebind; the icon uses the entry's own user.
        AppUiHelper.loadAppIcon(context, appInfo.packageName, appInfo.className, AppUiHelper.getIconStyle(context), appViewHolder.icon, appInfo.user);
        int color = AppUiHelper.getTextColor(context);
        appViewHolder.title.setTextColor(color);

        // Normal mode shows the icon and its badge container, keeps the badge text built in code
        // hidden, and lets bindBadge look up the badge with the process's own user rather than
        // appInfo.user.
        if (!isEditMode) {
            if (appViewHolder.badgeLayout != null) appViewHolder.badgeLayout.setVisibility(View.VISIBLE);
            appViewHolder.icon.setVisibility(View.VISIBLE);
            appViewHolder.badgeText.setVisibility(View.GONE);
            AppIconLoader.bindBadge(appViewHolder.icon, appInfo.packageName, android.os.Process.myUserHandle());
        } else {
            if (appViewHolder.badgeLayout != null) appViewHolder.badgeLayout.setVisibility(View.GONE);
            appViewHolder.icon.setVisibility(View.GONE);
            appViewHolder.badgeText.setVisibility(View.GONE);

            // Edit mode pads the title by 2 percent of the host's screen size, for example 21 px
            // sideways and 48 px vertically on a 1080 by 2400 screen.
            appViewHolder.title.setPadding(host.screenWidth * 2 / 100, host.screenHeight * 2 / 100, host.screenWidth * 2 / 100, host.screenHeight * 2 / 100);
        }

        // A new listener is set on each bind so it carries this row's AppInfo, position and holder
        // rather than those of a recycled row.
        AppTouchListener appTouchListener = new AppTouchListener(this, appInfo, position, appViewHolder, 1);
        appViewHolder.container.setOnTouchListener(appTouchListener);
    }

    @Override
    public final recycler.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_app_item1, viewGroup, false);
        AppViewHolder4 appViewHolder = new AppViewHolder4(inflate);

        appViewHolder.title = inflate.findViewById(R.id.appTitle);
        appViewHolder.icon = inflate.findViewById(R.id.appIcon1);
        appViewHolder.container = inflate.findViewById(R.id.appContainer);
        appViewHolder.badgeLayout = inflate.findViewById(R.id.badge_layout);

        ImageView appMenu = inflate.findViewById(R.id.appMenu);

        // The badge text is sized to a square 4 percent of screen width with screenWidth/200 side
        // padding, for example 43 px and 5 px on a 1080 px screen; it starts hidden and is added
        // only when badgeLayout exists.
        appViewHolder.badgeText = new TextView(context);
        RelativeLayout.LayoutParams badgeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The ALIGN rules pin it to the top-end corner of appIcon1 inside a RelativeLayout parent.
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.appIcon1);
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.appIcon1);
        badgeLayoutParams.setMargins(0, 0, 0, 0);
        appViewHolder.badgeText.setLayoutParams(badgeLayoutParams);
        appViewHolder.badgeText.setBackground(AppUiHelper.getBadgeBackground(context));
        appViewHolder.badgeText.setTextColor(Color.WHITE);
        appViewHolder.badgeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        appViewHolder.badgeText.setGravity(android.view.Gravity.CENTER);
        appViewHolder.badgeText.setPadding(host.screenWidth / 200, 0, host.screenWidth / 200, 0);
        appViewHolder.badgeText.getLayoutParams().width = host.screenWidth * 4 / 100;
        appViewHolder.badgeText.getLayoutParams().height = host.screenWidth * 4 / 100;
        appViewHolder.badgeText.setVisibility(View.GONE);
        if (appViewHolder.badgeLayout != null) appViewHolder.badgeLayout.addView(appViewHolder.badgeText);
        AppUiHelper.applyIconShape(context, appViewHolder.icon);

        if (appViewHolder.badgeLayout != null) {
            // Icon size is 10 percent of screen width with a 40 px floor: a width of 1080 gives
            // 108, and 320 gives 40 instead of 32.
            int iconSize = Math.max(40, host.screenWidth * 10 / 100);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconLayoutParams.setMargins(0, 0, host.dpToPx(8), 0);
            appViewHolder.badgeLayout.setLayoutParams(iconLayoutParams);
            // With a badge container, the container takes the square size and the icon fills it
            // through RelativeLayout params; without one, the icon takes the size itself.
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            appViewHolder.icon.setLayoutParams(imageParams);
        } else {
            int iconSize = Math.max(40, host.screenWidth * 10 / 100);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconLayoutParams.setMargins(0, 0, host.dpToPx(8), 0);
            appViewHolder.icon.setLayoutParams(iconLayoutParams);
        }

        // Zero width with weight 1 lets the single-line, end-ellipsized title take whatever width
        // the icon and menu leave.
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        titleLayoutParams.setMargins(host.dpToPx(8), 0, host.dpToPx(8), 0);
        appViewHolder.title.setLayoutParams(titleLayoutParams);
        appViewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
        appViewHolder.title.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
        appViewHolder.title.setMaxLines(1);
        appViewHolder.title.setPadding(0, 0, host.dpToPx(4), 0);

        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.setMargins(0, host.dpToPx(2), 0, host.dpToPx(2));
        appViewHolder.container.setLayoutParams(containerLayoutParams);

        // The menu icon is fixed at 18 dp square and dimmed to 40 percent opacity.
        LinearLayout.LayoutParams menuLayoutParams = new LinearLayout.LayoutParams(host.dpToPx(18), host.dpToPx(18));
        menuLayoutParams.setMargins(0, 0, 0, 0);
        appMenu.setLayoutParams(menuLayoutParams);
        appMenu.setAlpha(0.4f);

        appViewHolder.title.setTypeface(host.font);

        // The background is set once here rather than in bind, because isEditMode cannot change
        // for this adapter.
        if (isEditMode) {
            appViewHolder.container.setBackground(AppUiHelper.getItemBackground(context));
        }
        return appViewHolder;
    }
}
