/*
 * categories drives the item count and the bindings, and ActionRunnable kind 2 replaces it with a
 * copy and notifies. cardWidth must be set before prepare() and before views are created, because
 * both the icon size and every card's width come from it. Cards are built in code as a root column
 * holding a card frame (the icon grid plus a remove button) and a name line. Each bind restyles
 * the card, rebuilds its icons and sets new listeners.
 */
package app.category.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

/**
 * Two-column grid of category cards; each card shows the category name and up to four of its app
 * icons in a 2 x 2 grid. While editing, each card shows a remove button and a long press starts a
 * drag instead of opening the category.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    /**
     * A null list counts as empty.
     */
    public ArrayList<CategoryData> categories;
    /**
     * Read only while binding, so a change shows only after the adapter is notified.
     */
    public boolean editing;
    public Context context;
    public int cardWidth;
    public Typeface typeface;
    public CategorySelectNotifier normalStyle;
    public CategorySelectNotifier accentStyle;
    /**
     * Side of one icon in the card's 2 x 2 grid, worked out by prepare() from cardWidth.
     */
    public int iconSize;

    /**
     * Opens the full view of one category; the header line is passed as the tag so the activity
     * finds the exact block in "MAIN_CAT_LIST".
     */
    public static void launchCategory(CategoryAdapter adapter, CategoryData entry) {
        Context context = adapter.context;
        if (context == null || entry == null) {
            return;
        }
        Intent intent = new Intent(context, CategoryFullViewActivity.class);
        intent.putExtra("cat_name", entry.name);
        intent.putExtra("cat_tag", entry.key);
        // Starting from a context that is not an activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final int dp(int value) {
        // The result is cut off, not rounded. For example, density 2.75 makes dp(4) = 11.
        return (int) (value * this.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Works out the icon size from the card width: the card sits dp(8) in from each side, keeps
     * dp(12) of padding on each side, and each icon has dp(4) of margin on every side.
     */
    public final void prepare() {
        // For example, cardWidth 500 at density 2 gives (500 - 32 - 48 - 32) / 2 = 194. Cards
        // narrower than the fixed parts get 0 instead of a negative size. Call this again whenever
        // cardWidth changes.
        this.iconSize = Math.max(0, (this.cardWidth - dp(16) - dp(24) - dp(16)) / 2);
    }

    @Override
    public final int getItemCount() {
        ArrayList<CategoryData> list = this.categories;
        return list != null ? list.size() : 0;
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = this.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Each item is exactly cardWidth wide.
        root.setLayoutParams(new RecyclerView.LayoutParams(this.cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setPadding(0, dp(8), 0, dp(8));
        // Children that draw outside their bounds are not cut off at the root or the frame.
        root.setClipChildren(false);
        root.setClipToPadding(false);

        FrameLayout cardFrame = new FrameLayout(context);
        cardFrame.setTag("CARD_FRAME");
        cardFrame.setClipChildren(false);
        cardFrame.setClipToPadding(false);
        // The frame is dp(16) narrower than the item, and the root's CENTER_HORIZONTAL gravity
        // leaves dp(8) on each side.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(this.cardWidth - dp(16), ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(cardFrame, frameParams);

        LinearLayout cardContainer = new LinearLayout(context);
        cardContainer.setTag("CARD_CONTAINER");
        cardContainer.setOrientation(LinearLayout.VERTICAL);
        cardContainer.setGravity(Gravity.CENTER);
        cardContainer.setPadding(dp(12), dp(12), dp(12), dp(12));
        cardFrame.addView(cardContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setTag("ICON_GRID");
        // Two columns, so up to four icons fill a 2 x 2 block.
        gridLayout.setColumnCount(2);
        cardContainer.addView(gridLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView cross = new ImageView(context);
        cross.setTag("REMOVE_BTN");
        cross.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The remove button sits over the card's top end corner, on top of the container added
        // before it.
        FrameLayout.LayoutParams crossParams = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
        cardFrame.addView(cross, crossParams);

        TextView titleText = new TextView(context);
        titleText.setTag("CAT_NAME");
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setPadding(dp(4), dp(6), dp(4), 0);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new CategoryViewHolder(this, root);
    }

    @Override
    public final void onBindViewHolder(CategoryViewHolder holder, int position) {
        Context context = this.context;
        // This is reached only when the count is above zero, which means categories is not null
        // here.
        CategoryData entry = this.categories.get(position);

        holder.titleText.setText(entry.name);
        holder.titleText.setTypeface(this.typeface);
        holder.titleText.setTextColor(AppUiHelper.getTextColor(context));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(18));
        // A translucent card colour: alpha 150 of 255.
        background.setColor(AppUiHelper.withAlpha(AppUiHelper.getColor3(context), 150));
        // The editing card gets an outline in the accent colour so it reads as movable.
        if (this.editing) {
            // The outline is added only while editing, so it disappears on the next bind after
            // editing ends.
            background.setStroke(dp(2), AppUiHelper.getColor1(context));
        }
        holder.cardFrame.setBackground(background);

        // Icons are rebuilt on every bind, since a recycled card may hold another category.
        holder.gridLayout.removeAllViews();
        String iconPack = AppUiHelper.getIconPack(context);
        // A category without an item list shows no icons.
        ArrayList items = entry.items != null ? entry.items : new ArrayList();
        // At most four icons are shown, whatever the category holds.
        int count = Math.min(4, items.size());
        int gap = dp(4);
        for (int i = 0; i < count; i++) {
            // Every item must be a ShortcutInfo2, or a ClassCastException is thrown.
            ShortcutInfo2 shortcut = (ShortcutInfo2) items.get(i);
            ShapeableImageView icon = new ShapeableImageView(context, null, 0);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams iconParams = new GridLayout.LayoutParams();
            iconParams.width = this.iconSize;
            iconParams.height = this.iconSize;
            iconParams.setMargins(gap, gap, gap, gap);
            holder.gridLayout.addView(icon, iconParams);
            // userKey picks the profile, so apps from other profiles load their own icons.
            UserHandle profile = AppUiHelper.getUserHandle(context, shortcut.userKey);
            AppUiHelper.loadAppIcon(context, shortcut.packageName, shortcut.activityName, iconPack, icon, profile);
            // The shape is applied once the icon is laid out at its size.
            icon.post(new IconRefreshRunnable(holder, icon, this.iconSize));
            icon.setOnClickListener(new ActionClickListener(holder, entry, 7));
            icon.setOnLongClickListener(new CellLongClickListener(holder, entry, 2));
        }

        // Every part of the card gets new listeners on each bind, so a recycled card never keeps
        // the previous category's entry.
        holder.cross.setVisibility(this.editing ? View.VISIBLE : View.GONE);
        holder.cross.setOnClickListener(new ActionClickListener(holder, 0, entry));
        holder.cardFrame.setOnClickListener(new ActionClickListener(holder, entry, 1));
        holder.cardFrame.setOnLongClickListener(new CellLongClickListener(holder, entry, 0));
        holder.titleText.setOnClickListener(new ActionClickListener(holder, entry, 1));
        holder.titleText.setOnLongClickListener(new CellLongClickListener(holder, entry, 1));
    }
}
