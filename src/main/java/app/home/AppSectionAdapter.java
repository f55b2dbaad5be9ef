/*
 * Backs the app lists of two pickers: mode 0 draws single-pick rows for AppPickerActivity, and any
 * other mode draws multi-select rows for MultiAppPickerActivity, with a checkmark on each selected
 * app. onCreateViewHolder inflates the layout for the mode and caches its views in the holder.
 * onBindViewHolder fills in the label, the icon (current icon pack, adaptive shape) and a click
 * listener for one AppInfo. For fast scrolling, getSections records the first index of each
 * distinct upper-cased first letter in sectionPositions, which getPositionForSection then reads,
 * so getSections has to run first.
 */
package app.home;

import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public final class AppSectionAdapter extends recycler.BaseAdapter implements SectionIndexer {
    /**
     * Cast to the picker activity for the mode, both when inflating rows and when loading icons.
     */
    public final base.BaseActivity activityRef;
    /**
     * Holds AppInfo objects, indexed by adapter position.
     */
    public ArrayList items;
    public final int mode;
    /**
     * Only read in multi-select mode, where it is cast to MultiAppPickerActivity to reach
     * selectedKeys.
     */
    public final base.BaseActivity hostRef;
    /**
     * Runs parallel to the array getSections returns, so entry i is the list index where section i
     * starts; it stays null until getSections runs.
     */
    public ArrayList sectionPositions;

    public AppSectionAdapter(base.BaseActivity hostRef, base.BaseActivity activityRef, ArrayList items, int mode) {
		super();
        this.mode = mode;
        this.hostRef = hostRef;
        this.activityRef = activityRef;
        this.items = items;
    }

    @Override
	public final int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
			default:
				return items.size();
        }
    }

    @Override
    public final recycler.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                // In mode 0, activityRef must be an AppPickerActivity or this cast throws
                // ClassCastException.
                AppPickerActivity activity = (AppPickerActivity) activityRef;
                View view = LayoutInflater.from(activity).inflate(R.layout.item_app, parent, false);
                AppViewHolder3 viewHolder = new AppViewHolder3(view);
                TextView textView = view.findViewById(R.id.text_app_title);
                viewHolder.title = textView;
                viewHolder.image = view.findViewById(R.id.app_icon);
                // The typeface is set once per inflated row, not on every bind.
                textView.setTypeface(AppUiHelper.getTypeface(activity));
                return viewHolder;
            }
            default: {
				MultiAppPickerActivity activity = (MultiAppPickerActivity) activityRef;
                View view = LayoutInflater.from(activity).inflate(R.layout.item_app_multi, parent, false);
                MultiAppViewHolder viewHolder = new MultiAppViewHolder(view);
                TextView textView = view.findViewById(R.id.text_app_title);
                viewHolder.title = textView;
                viewHolder.icon = view.findViewById(R.id.app_icon);
                // Only the multi-select layout has this checkmark view; onBindViewHolder toggles
                // it.
                viewHolder.selectedIcon = view.findViewById(R.id.selected_icon);
                textView.setTypeface(AppUiHelper.getTypeface(activity));
                return viewHolder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(recycler.BaseViewHolder viewHolder, int position) {
        base.BaseActivity host = this.activityRef;
        switch (mode) {
            case 0:
                AppViewHolder3 appViewHolder = (AppViewHolder3) viewHolder;
                AppInfo appInfo = (AppInfo) items.get(position);
                appViewHolder.title.setText(appInfo.label);
                String packageName = appInfo.packageName;
                String className = appInfo.className;
                AppPickerActivity activity = (AppPickerActivity) host;
                // The icon is found by package, class and user together with the current icon pack
                // name, so work-profile copies of an app get their own icons.
                AppUiHelper.bindAppIcon(activity, packageName, className, AppUiHelper.getIconPackName(activity), appViewHolder.image, appInfo.user);
                AppUiHelper.applyAdaptiveShape((AppPickerActivity) host, appViewHolder.image);
                // Taps are handled by ActionClickListener2, which gets this adapter, code 11 and
                // the tapped app.
                ActionClickListener2 clickListener = new ActionClickListener2(this, 11, appInfo);
                appViewHolder.itemView.setOnClickListener(clickListener);
                return;
            default:
				MultiAppViewHolder multiViewHolder = (MultiAppViewHolder) viewHolder;
                AppInfo appInfo2 = (AppInfo) items.get(position);
                multiViewHolder.title.setText(appInfo2.label);
                String packageName2 = appInfo2.packageName;
                String className2 = appInfo2.className;
                MultiAppPickerActivity activity2 = (MultiAppPickerActivity) host;
                AppUiHelper.bindAppIcon(activity2, packageName2, className2, AppUiHelper.getIconPackName(activity2), multiViewHolder.icon, appInfo2.user);
                AppUiHelper.applyAdaptiveShape((MultiAppPickerActivity) host, multiViewHolder.icon);
                int noFlags = MultiAppPickerActivity.NO_FLAGS;
                // Selection state comes from hostRef, while icon loading uses activityRef.
                MultiAppPickerActivity multiActivity = (MultiAppPickerActivity) hostRef;
                UserHandle uh = appInfo2.user;
                // A null user falls back to the current process user, the same fallback
                // MultiAppPickerConfirmListener uses, so the keys built here and there match.
                String userStr = uh != null ? uh.toString() : android.os.Process.myUserHandle().toString();
                String key = MultiAppPickerActivity.buildKey(appInfo2.packageName, appInfo2.className, userStr);
                // Both branches set visibility because holders are recycled; without the GONE
                // branch, a reused row would keep the previous app's checkmark.
                if (multiActivity.selectedKeys.contains(key)) {
                    multiViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    multiViewHolder.selectedIcon.setVisibility(View.GONE);
                }
                // The listener gets the holder and the key, so a tap can change the selection for
                // exactly this app and row.
                MultiActionClickListener multiClickListener = new MultiActionClickListener(7, this, multiViewHolder, key);
                multiViewHolder.itemView.setOnClickListener(multiClickListener);
                return;
        }
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        switch (mode) {
            case 0:
                return (Integer) sectionPositions.get(sectionIndex);
            default:
				ArrayList arrayList = sectionPositions;
                // In this mode the list position is 0 (the top of the list) when sections have not
                // been built yet or the index is past the last section.
                if (arrayList == null || sectionIndex >= arrayList.size()) {
                    return 0;
                }
                return ((Integer) sectionPositions.get(sectionIndex)).intValue();
        }
    }

    @Override
    public final int getSectionForPosition(int position) {
        switch (mode) {
            case 0:
                // Every position maps to section 0 in both modes.
                return 0;
            default:
				return 0;
        }
    }

    @Override
    public final Object[] getSections() {
        switch (mode) {
            case 0:
                // 26 is only the starting capacity; digits or other first characters make the list
                // grow past it.
                ArrayList sectionLetters = new ArrayList(26);
                // Each call rebuilds the positions from scratch, replacing any earlier result.
                sectionPositions = new ArrayList(26);
                int itemsSize = items.size();
                for (int i = 0; i < itemsSize; i++) {
                    // An item with an empty label gets no section, as in the other mode.
                    if (((AppInfo) items.get(i)).label.isEmpty()) {
                        continue;
                    }
                    // Example: labels "alpha", "Apple" and "beta" at indexes 0, 1 and 2 give
                    // sections ["A", "B"] and positions [0, 2], because upper-casing puts both A
                    // labels in one section.
                    String firstLetter = String.valueOf(((AppInfo) items.get(i)).label.charAt(0)).toUpperCase();
                    if (!sectionLetters.contains(firstLetter)) {
                        sectionLetters.add(firstLetter);
                        sectionPositions.add(Integer.valueOf(i));
                    }
                }
                // Element i of the returned array pairs with sectionPositions.get(i).
                return sectionLetters.toArray(new String[0]);
            default:
				ArrayList sectionLetters2 = new ArrayList(26);
                sectionPositions = new ArrayList(26);
                int itemsSize2 = items.size();
                for (int i2 = 0; i2 < itemsSize2; i2++) {
                    // Same scan as mode 0: empty labels are skipped, and only the first index for
                    // each letter is recorded.
                    if (!((AppInfo) items.get(i2)).label.isEmpty()) {
                        String firstLetter2 = String.valueOf(((AppInfo) items.get(i2)).label.charAt(0)).toUpperCase();
                        if (!sectionLetters2.contains(firstLetter2)) {
                            sectionLetters2.add(firstLetter2);
                            sectionPositions.add(Integer.valueOf(i2));
                        }
                    }
                }
                return sectionLetters2.toArray(new String[0]);
        }
    }
}
