package app.category.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import prefs.AppPrefs;

import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;

import java.util.ArrayList;


/**
 * Drag-to-reorder for the apps in a CategoryFullViewActivity. onMove shifts items in the
 * activity's apps list and sets needsReload. When the drag ends, clearView writes the new order
 * into that category's block of MAIN_CAT_LIST. Drags start only through an explicit
 * ItemTouchHelper.startDrag, since long-press dragging is off.
 */
public final class DragCallback extends ItemTouchHelper.Callback {
    public final CategoryFullViewActivity activity;

    public DragCallback(CategoryFullViewActivity categoryFullViewActivity) {
        super();
        this.activity = categoryFullViewActivity;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the 0.5 alpha set in onSelectedChanged when the drag began.
        viewHolder.itemView.setAlpha(1.0f);
        CategoryFullViewActivity categoryFullViewActivity = this.activity;
        AppPrefs prefs = new AppPrefs(categoryFullViewActivity);
        ArrayList stringList = prefs.getList("MAIN_CAT_LIST");
        String trim = categoryFullViewActivity.catName.trim();
        int stringListValueIndex = -1;
        for (int i = 0; i < stringList.size(); i++) {
            String stringListValue = (String) stringList.get(i);
            // The header match trims both names and ignores case, and only the first matching
            // category is used.
            if (stringListValue != null && stringListValue.startsWith("CAT_NAME") && trim.equalsIgnoreCase(stringListValue.split("//", 2).length > 1 ? stringListValue.split("//", 2)[1].trim() : "")) {
                stringListValueIndex = i;
                break;
            }
        }
        // Replace the app entries stored under this category with the current order
        if (stringListValueIndex != -1) {
            int i2 = stringListValueIndex + 1;
            // Removing at the same index walks through the contiguous APP_PACK lines after the
            // header; a null or non-app line stops the removal.
            while (i2 < stringList.size() && stringList.get(i2) != null && ((String) stringList.get(i2)).startsWith("APP_PACK")) {
                stringList.remove(i2);
            }
            for (AppEntry appEntry : categoryFullViewActivity.apps) {
                String stringListEntry = "APP_PACK//" + appEntry.packageName + "##" + appEntry.className;
                if (appEntry.label != null) {
                    stringListEntry = com.google.android.gms.internal.measurement.N_2.i(stringListEntry, "##", appEntry.label);
                }
                if (appEntry.userHandle != null) {
                    stringListEntry = com.google.android.gms.internal.measurement.N_2.i(stringListEntry, "##", appEntry.userHandle);
                }
                // Inserting at i2 and then advancing keeps the apps in list order, directly after
                // the header.
                stringList.add(i2, stringListEntry);
                i2++;
            }
            prefs.saveMainCatList(stringList);
        }
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 983055;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Long press never starts a drag here.
        return false;
    }

    @Override
    public final void onChildDraw(android.graphics.Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float f, float f2, int i, boolean z) {
        // z is true while the user is moving the item. Once it moves more than 20 px on either
        // axis, the popup is closed; smaller jitter leaves it open.
        if (z && (Math.abs(f) > 20.0f || Math.abs(f2) > 20.0f)) {
            PopupHolder.dismissPopup();
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, f, f2, i, z);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
        // Adjacent swaps move one item and shift the rest by one place. Moving from 1 to 4 swaps
        // (1,2), (2,3), (3,4): the item lands at 4 and the old items 2 to 4 end up at 1 to 3.
        int viewHolderC = viewHolder.getAdapterPosition();
        int viewHolderC2 = viewHolder2.getAdapterPosition();
        CategoryFullViewActivity categoryFullViewActivity = this.activity;
        if (viewHolderC < viewHolderC2) {
            for (int i = viewHolderC; i < viewHolderC2; i++) {
                java.util.Collections.swap(categoryFullViewActivity.apps, i, i + 1);
            }
        } else {
            for (int i2 = viewHolderC; i2 > viewHolderC2; i2--) {
                java.util.Collections.swap(categoryFullViewActivity.apps, i2, i2 - 1);
            }
        }
        categoryFullViewActivity.adapter.notifyItemMoved(viewHolderC, viewHolderC2);
        // Marks the activity as changed so it reloads later; the stored list is written in
        // clearView.
        categoryFullViewActivity.needsReload = true;
        return true;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // State 2 is ItemTouchHelper's drag state, and the dragged item is dimmed to half opacity.
        if (i == 2 && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.5f);
        }
    }

    /**
     * getMovementFlags enables no swipe direction, so ItemTouchHelper never calls this.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
