/*
 * Backs four different lists with one RecyclerView adapter, chosen by the viewType field that is
 * fixed at construction: badge toggle rows (0), font choices (1), icon picker entries (2) and
 * plain app titles (any other value). The host object serves as the list's context and callback
 * target, and each branch casts it to the type it expects. The host must therefore match the view
 * type: an ActionDispatcher for 0, FontsActivity for 1, IconPickerActivity for 2 and
 * AppSearchFragment otherwise. onCreateViewHolder builds the holder class that onBindViewHolder
 * casts back for the same branch.
 */
package app.badge;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import r5.ActionDispatcher;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.FontItem;
import zennotec.launcher.orbitui.ui.customs.SelectionClickListener;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

import app.home.AppSearchFragment;
import home.FontViewHolder;
import app.home.IconEntry;
import home.IconPickerViewHolder;
import app.home.IconViewHolder;
import app.icons.IconRenderer;

import java.util.ArrayList;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;

public final class PickerAdapter extends BaseAdapter {

    public ArrayList items;

    public final int viewType;

    public final Object host;

    public PickerAdapter(ActionDispatcher dispatcher) {

        super();

        viewType = 0;

        items = new ArrayList();

        host = dispatcher;
    }

    /**
     * Used for the font and app-title lists. The list is kept by reference, so later changes to it
     * show up after a notify call.
     */
    public PickerAdapter(Object host, ArrayList items, int viewType) {

        super();

        this.viewType = viewType;

        this.host = host;

        this.items = items;
    }

    public PickerAdapter(IconPickerActivity activity) {

        super();

        viewType = 2;

        items = new ArrayList();

        host = activity;
    }

    @Override
    public final int getItemCount() {

        // Every branch returns the size of the same list.
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            default:
                return items.size();
        }

    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {

        switch (viewType) {
            case 0:

                ItemViewHolder viewHolder = (ItemViewHolder) holder;

                // position indexes items directly, so for this view type items must hold BadgeItem
                // objects.
                BadgeItem item = (BadgeItem) items.get(position);

                viewHolder.iconView.setImageDrawable(item.icon);

                viewHolder.titleView.setText(item.label);

                viewHolder.subtitleView.setText(item.packageName);

                Switch toggle = viewHolder.toggleSwitch;

                // The old listener is removed before setChecked so that restoring a recycled row's
                // state does not fire the previous item's listener.
                toggle.setOnCheckedChangeListener(null);

                toggle.setChecked(item.badgeEnabled);

                // Rows past the trial limit show a check icon instead of the switch and are dimmed
                // to 72% opacity. Their click goes to a different listener than unlocked rows.
                if (item.overLimit) {

                    toggle.setVisibility(View.GONE);

                    viewHolder.checkIcon.setVisibility(View.VISIBLE);

                    viewHolder.itemView.setAlpha(0.72f);

                    viewHolder.itemView.setOnClickListener(new ClickDispatcher(viewHolder, item));

                } else {

                    toggle.setVisibility(View.VISIBLE);

                    viewHolder.checkIcon.setVisibility(View.GONE);

                    viewHolder.itemView.setAlpha(1.0f);

                    viewHolder.itemView.setOnClickListener(new ActionClickListener2(viewHolder, 4, item));

                }

                // Attached last, so the setChecked call above does not trigger it.
                toggle.setOnCheckedChangeListener(new ItemSwitchListener(viewHolder, item));

                return;
            case 1:

                FontViewHolder itemViewHolder = (FontViewHolder) holder;

                FontItem fontItem = (FontItem) items.get(position);

                itemViewHolder.nameView.setText(fontItem.fontName);

                Typeface typeface = fontItem.typeface;
                itemViewHolder.nameView.setTypeface(typeface);

                itemViewHolder.selectionIcon.setVisibility(View.GONE);

                FontsActivity fontsActivity = (FontsActivity) host;

                String selectedFontName = MainActivity.getSharedPreferences(fontsActivity.activity)
                        .getString(AppUiHelper.FONT_PREF_KEY, "");

                // With no saved font, the default file name is treated as the selected one.
                if (selectedFontName.isEmpty()) {
                    selectedFontName = "ibm_medium.ttf";
                }

                // Matches either the whole stored value against the path, ignoring case, or a path
                // ending in a slash plus the stored name, case-sensitively. For example, a stored
                // "ibm_medium.ttf" matches the path "fonts/ibm_medium.ttf".
                boolean isSelected = selectedFontName.equalsIgnoreCase(fontItem.fontPath) ||
                        (fontItem.fontPath != null && fontItem.fontPath.endsWith("/" + selectedFontName));

                if (isSelected) {
                    GradientDrawable drawable = new GradientDrawable();

                    // The highlight fill follows the current primary color, with 20 px corners and
                    // a 2 px stroke.
                    drawable.setColor(AppUiHelper.getPrimaryColor(fontsActivity.activity));

                    drawable.setCornerRadius(20f);

                    drawable.setStroke(2, Color.parseColor("#33ffffff"));

                    itemViewHolder.container.setBackground(drawable);

                } else {

                    // Cleared explicitly so a recycled row does not keep the previous row's
                    // highlight.
                    itemViewHolder.container.setBackground(null);

                }

                itemViewHolder.container.setOnClickListener(new SelectionClickListener(this, fontItem, 3, false));

                return;
            case 2:

                IconPickerViewHolder iconViewHolder = (IconPickerViewHolder) holder;

                IconEntry entry = (IconEntry) items.get(position);

                iconViewHolder.labelView.setText(entry.label);

                String iconName = entry.iconName;

                // A new white bitmap with size argument 48 is rendered from the icon font on each
                // bind.
                BitmapDrawable drawable = IconRenderer.createFontIcon(
                        (IconPickerActivity) host, iconName, entry.iconFont, Color.WHITE, 48);

                iconViewHolder.iconView.setImageDrawable(drawable);

                iconViewHolder.itemView.setOnClickListener(new ActionClickListener2(this, 15, entry));

                return;
            default:

                IconViewHolder iconViewHolder2 = (IconViewHolder) holder;

                // Items in this branch are plain strings, each shown as the row title.
                String appTitle = (String) items.get(position);

                iconViewHolder2.title.setText(appTitle);

                AppSearchFragment fragment = (AppSearchFragment) host;

                // Colors and typeface are read from the host fragment on each bind, so changes
                // there show once rows are rebound.
                int textColor = AppUiHelper.getTextColor(fragment.appContext);
                iconViewHolder2.title.setTextColor(textColor);

                Typeface fontTypeface = fragment.font;
                iconViewHolder2.title.setTypeface(fontTypeface);

                int iconColor = AppUiHelper.getSecondaryColor(fragment.appContext);
                iconViewHolder2.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

                iconViewHolder2.itemView.setOnClickListener(new SelectionClickListener(this, appTitle, 4, false));

                return;
        }

    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layoutId;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Switches on the adapter's own viewType field; the viewType parameter passed by
        // RecyclerView is not consulted.
        switch (this.viewType) {
            case 0:

                layoutId = R.layout.item_app_badge;

                View itemView = inflater.inflate(layoutId, parent, false);

                return new ItemViewHolder(this, itemView);

            case 1:

                layoutId = R.layout.item_font;

                View fontView = inflater.inflate(layoutId, parent, false);

                // The font layout's views are found here and stored on the holder, and the row is
                // then sized in code from the host's screen width.
                FontViewHolder holder = new FontViewHolder(fontView);

                // Assign views to holder
                holder.nameView = fontView.findViewById(R.id.name);

                holder.container = fontView.findViewById(R.id.fontRoot);

                holder.selectionIcon = fontView.findViewById(R.id.selection);

                // Set up the name view programmatically
                TextView nameView = holder.nameView;

                nameView.setPadding(0, 0, 0, 0);

                // -2 is WRAP_CONTENT for both dimensions, and rule 13 is CENTER_IN_PARENT.
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-2, -2);

                nameParams.addRule(13);

                nameView.setGravity(Gravity.CENTER);

                nameView.setLayoutParams(nameParams);

                FontsActivity fontsActivity = (FontsActivity) host;

                float textSize = fontsActivity.getResources().getDimension(R.dimen._15sdp);

                // Unit 0 is pixels, which matches getDimension because it already returns a pixel
                // size. A scaled unit here would scale the size twice.
                nameView.setTextSize(0, textSize);

                // Set up fontRoot programmatically
                RelativeLayout fontRoot = holder.container;

                // Multiplying before dividing keeps integer math from rounding to zero. With
                // screenWidth 1080, the row is 1058 px wide, the top margin is 43 px and the
                // padding below is 32 px.
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                        fontsActivity.screenWidth * 98 / 100, -2); // width, height

                rootParams.addRule(13); // centerInParent

                rootParams.setMargins(0, fontsActivity.screenWidth * 4 / 100, 0, 0);

                fontRoot.setLayoutParams(rootParams);

                int padding = fontsActivity.screenWidth * 3 / 100;
                fontRoot.setPadding(padding, padding, padding, padding);

                return holder;

            case 2:

                layoutId = R.layout.item_icon_picker;

                View iconView = inflater.inflate(layoutId, parent, false);

                IconPickerViewHolder iconHolder = new IconPickerViewHolder(iconView);

                iconHolder.iconView = iconView.findViewById(R.id.iconImage);

                TextView labelView = iconView.findViewById(R.id.iconLabel);

                iconHolder.labelView = labelView;

                // The label typeface is set once, when the holder is created, not on each bind.
                Typeface typeface = AppUiHelper.getTypeface((IconPickerActivity) host);
                labelView.setTypeface(typeface);

                return iconHolder;

            default:

                layoutId = R.layout.item_app;

                View appView = inflater.inflate(layoutId, parent, false);

                IconViewHolder appHolder = new IconViewHolder(appView);

                // Only the title and icon views are looked up here; they are styled on each bind.
                appHolder.title = appView.findViewById(R.id.searchItemText);

                appHolder.icon = appView.findViewById(R.id.searchItemIcon);

                return appHolder;

        }

    }
}
