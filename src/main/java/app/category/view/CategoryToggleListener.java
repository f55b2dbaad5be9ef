/*
 * Toggles one category row in the add-category dialog. If the row's normalized name is already in
 * the selected list, it is deselected at once: the category is removed by its display title, the
 * name leaves the list, and the row is restyled in place before apps reload. An unselected row is
 * added only while fewer than six names are selected, and the add runs as a CategoryAssignTask on
 * the fragment's executor. The selected list is shared with the dialog's other rows, so each
 * toggle changes what they see.
 */
package app.category.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import tasks.CategoryAssignTask;

import java.util.ArrayList;
import zennotec.launcher.orbitui.R;

public final class CategoryToggleListener implements View.OnClickListener {

    public final CategoryFragment fragment;
    public final ArrayList selected;
    public final String name;
    public final String title;
    public final int maxWidth;
    public final Dialog dialog;
    public final int position;

    public CategoryToggleListener(
            CategoryFragment fragment,
            ArrayList selected,
            String name,
            String title,
            int maxWidth,
            Dialog dialog,
            int position) {
        this.fragment = fragment;
        this.selected = selected;
        this.name = name;
        this.title = title;
        this.maxWidth = maxWidth;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        CategoryFragment categoryFragment = this.fragment;
        categoryFragment.getClass();
        ArrayList arrayList = this.selected;
        // The name is the lower-cased, space-free form held in the list. The title is the label as
        // shown, and removeCategory receives that title.
        String name = this.name;
        if (arrayList.contains(name)) {
            categoryFragment.removeCategory(this.title);
            arrayList.remove(name);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#1A1A1A"));
            // The radius is 3% of maxWidth, e.g. 1080 px gives 32.
            drawable.setCornerRadius((int) (this.maxWidth * 0.03d));
            LinearLayout row = (LinearLayout) v;
            row.setBackground(drawable);
            // Child order follows the row built in FragmentActionListener: icon at 0, spacer at 1,
            // label at 2, and a check mark at 3 only on selected rows. The count and type checks
            // skip views that are missing or of another type.
            if (
                    row.getChildCount() > 0
                            && (row.getChildAt(0) instanceof ImageView)
            ) {
                ((ImageView) row.getChildAt(0)).setColorFilter(AppUiHelper.getIconColor(categoryFragment.context));
            }
            if (
                    row.getChildCount() > 2
                            && (row.getChildAt(2) instanceof TextView)
            ) {
                ((TextView) row.getChildAt(2)).setTextColor(-1);
            }
            // Removing index 3 drops the check mark that a selected row carries.
            if (row.getChildCount() > 3) {
                row.removeViewAt(3);
            }
            categoryFragment.reloadApps();
            return;
        }
        // Cap of six: with six or more names already selected, a further add only shows a toast.
        if (arrayList.size() >= 6) {
            Toast.makeText(categoryFragment.context, R.string.categories_max_reached, Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = this.dialog;
        int position = this.position;
        // Unlike removal, this path neither edits the selected list nor restyles the row itself;
        // it only passes the row position and dialog to the task.
        CategoryAssignTask task = new CategoryAssignTask(
                categoryFragment, name, position, dialog, 1
        );
        categoryFragment.executor.execute(task);
    }
}
