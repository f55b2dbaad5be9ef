/*
 * Binds AppInfo items into section_app_cell rows and provides section indexing for fast scrolling.
 * A row is marked as chosen when findItemIndex finds its package, class and user in entries, a
 * list of stored "//"-separated strings. context, items and entries are not set in this class and
 * must be filled before the list binds. getSections fills sectionPositions, which
 * getPositionForSection reads, so the sections must be fetched first.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps with first-letter sections and marks the ones already chosen.
 */
public class AppSectionAdapter2 extends BaseAdapter implements SectionIndexer {

    public Context context;
    /**
     * items holds the AppInfo rows shown; entries holds the stored strings checked by
     * findItemIndex.
     */
    public ArrayList items;
    public ArrayList entries;
    public ArrayList extraItems;
    /**
     * Start position of each section, filled by getSections in the same order as the returned
     * letters.
     */
    public ArrayList sectionPositions;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.section_app_cell, parent, false);

        // Each child view is looked up once here and cached on the holder for binding.
        SectionItemHolder holder = new SectionItemHolder(view);
        holder.icon = view.findViewById(R.id.iconImage);
        holder.label = view.findViewById(R.id.labelText);
        holder.checkIcon = view.findViewById(R.id.checkIcon);
        holder.plusIcon = view.findViewById(R.id.iconplus);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SectionItemHolder itemHolder = (SectionItemHolder) holder;
        AppInfo info = (AppInfo) items.get(position);

        itemHolder.label.setText(info.label);
        Typeface typeface = AppUiHelper.getTypeface(context);
        itemHolder.label.setTypeface(typeface);

        String pkg = info.packageName;
        String cls = info.className;
        UserHandle user = info.user;

        AppUiHelper.loadIcon(
                context,
                pkg,
                cls,
                AppUiHelper.getIconPackName(context),
                itemHolder.icon,
                user
        );

        // The user is compared by its toString text, the same form findItemIndex expects to find
        // in stored entries.
        String userStr = user.toString();
        int index = findItemIndex(entries, pkg, cls, userStr);

        ImageView addBtn = itemHolder.plusIcon;
        ImageView checkBtn = itemHolder.checkIcon;
        View container = itemHolder.itemView;

        // Both branches set every view, because recycled rows would otherwise keep the previous
        // app's check mark or highlight.
        if (index != -1) {
            checkBtn.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            container.setBackground(
                    AppUiHelper.createRoundedBackground(context, 10, true)
            );
        } else {
            checkBtn.setVisibility(View.GONE);
            addBtn.setVisibility(View.VISIBLE);
            container.setBackground(null);
        }

        // The listener gets the row's identity and position, so it can act on this exact app.
        container.setOnClickListener(
                new AppPickClickListener(this, pkg, cls, userStr, info, position)
        );

        AppUiHelper.applyAdaptiveShape(context, itemHolder.icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object[] getSections() {
        // Rebuilt on every call, which also resets sectionPositions. Sections follow item order
        // and are not sorted. Labels "apple", "Bee", "avocado" give A at 0 and B at 1. An item
        // with an empty label gets no section.
        List<String> letters = new ArrayList<>(26);
        sectionPositions = new ArrayList<>(26);

        for (int i = 0; i < items.size(); i++) {
            String label = ((AppInfo) items.get(i)).label;
            if (label.isEmpty()) {
                continue;
            }
            String firstChar = String.valueOf(label.charAt(0)).toUpperCase();

            if (!letters.contains(firstChar)) {
                letters.add(firstChar);
                sectionPositions.add(i);
            }
        }

        return letters.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Gives 0 when getSections has not run yet or the index is past the last section.
        if (sectionPositions != null && sectionIndex < sectionPositions.size()) {
            return (Integer) sectionPositions.get(sectionIndex);
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to the first section.
        return 0;
    }

    /**
     * Returns the first index whose entry names the same app, or -1 when none does or the list is
     * empty. Package and class are compared without regard to case. The user must match exactly
     * unless either side is empty. "com.a//Main" matches com.a/Main for any user.
     * "APP_PACK//com.a//Main//Label//U0" matches only user "U0" or an empty userStr. An entry with
     * no "//" yields empty fields and matches only an empty package and class.
     */
    public static int findItemIndex(ArrayList list, String pkg, String cls, String userStr) {
        for (int i = 0; i < list.size(); i++) {
            String[] parts = ((String) list.get(i)).split("//");
            String existingPkg = "";
            String existingCls = "";
            String existingUser = "";

            if (parts.length > 0) {
                if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                    existingPkg = parts[1];
                    existingCls = parts[2];
                    if (parts.length > 4) {
                        existingUser = parts[4];
                    }
                } else if (parts.length >= 2) {
                    existingPkg = parts[0];
                    existingCls = parts[1];
                    if (parts.length > 2) {
                        existingUser = parts[2];
                    }
                }
            }

            if (existingPkg.equalsIgnoreCase(pkg)
                    && existingCls.equalsIgnoreCase(cls)
                    && (existingUser.isEmpty() || userStr.isEmpty() || existingUser.equals(userStr))) {
                return i;
            }
        }

        return -1;
    }
}
