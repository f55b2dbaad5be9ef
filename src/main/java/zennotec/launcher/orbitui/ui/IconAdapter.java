/*
 * RecyclerView adapter shared by several launcher screens. The final kind field, set by whichever
 * constructor is used, decides how getItemCount, onCreateViewHolder and onBindViewHolder read the
 * untyped items, extra and host fields. Kinds 0 to 6 and 8 show icon packs, the app grid, edited
 * icons, pack icon entries, shortcut picks, categories, shortcut groups and drawable ids. Any
 * other kind is the widget page, whose rows host live AppWidgetHostViews sized from screen
 * percentages. Listeners made during binding receive this adapter, so they can read the same
 * fields.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.AppGridFragment;
import zennotec.launcher.orbitui.ui.customs.AppTagClickListener;
import zennotec.launcher.orbitui.ui.customs.AppViewHolder;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.IconEntry;
import zennotec.launcher.orbitui.ui.customs.IconHolder;
import zennotec.launcher.orbitui.ui.customs.ImageHolder;
import zennotec.launcher.orbitui.ui.customs.RemoveIconClickListener;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import java.util.ArrayList;
import java.util.List;

import app.category.view.CategoryItem;
import app.category.view.CategoryRowHolder;
import app.category.view.TargetLongClickListener;

import app.home.AppCardHolder;
import app.home.DialogHolder;
import app.home.AppDrawerFragment;
import app.home.WidgetHolder;
import app.home.WidgetMoveClickListener;
import app.home.WidgetOptionClickListener;

import app.orbit.callbacks.IconTextViewHolder;

// One adapter for several lists; kind selects which rows are created and bound.
public final class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by the int[] constructor and read only for kind 8.
     */
    public int[] iconIds;
    /**
     * Not final, so it may be reassigned after construction. Its content depends on kind, and for
     * kind 6 it is the Context rather than a list.
     */
    public Object items;
    public final Object extra;
    public final Object host;
    /**
     * Fixed at construction. Every switch below branches on it, so a mismatch between kind and the
     * field contents ends in a ClassCastException at first use.
     */
    public final int kind;

    /**
     * Generic constructor: host must be the activity that kind expects at bind time
     * (IconPackActivity2 for 0, AppGridFragment is not built here). items and extra keep their
     * meaning per kind, as read by getItemCount().
     */
    public IconAdapter(Activity activity, Object items, Object extra, int kind) {
        this.kind = kind;
        this.host = activity;
        this.items = items;
        this.extra = extra;
    }

    /**
     * Shortcut-group list (kind 6). Here items holds the Context and extra holds the list, so
     * getItemCount() and the binder read the groups from extra, not items.
     */
    public IconAdapter(Context context, ArrayList shortcuts, DialogHolder dialog) {
        this.kind = 6;
        this.items = context;
        this.extra = shortcuts;
        this.host = dialog;
    }

    /**
     * Category list (kind 5). extra is a separate ArrayList copy, and getItemCount() and binding
     * both read extra, so later changes to categories do not show until extra is updated.
     */
    public IconAdapter(CategoryFullViewActivity activity, ArrayList categories) {
        this.kind = 5;
        this.host = activity;
        this.items = categories;
        this.extra = new ArrayList<>(categories);
    }

    /**
     * Used by kinds whose host is an activity or settings object and whose extra is the Context.
     * Kind 1 casts host to AppGridFragment, kind 4 casts extra to ShortcutPickerActivity, and the
     * widget kind casts host to AppDrawerFragment.
     */
    public IconAdapter(Object host, Context context, ArrayList items, int kind) {
        this.kind = kind;
        this.host = host;
        this.items = items;
        this.extra = context;
    }

    /**
     * Shows one icon per drawable id (kind 8); the array is used as given, and an empty array
     * shows no items.
     */
    public IconAdapter(int[] iconIds) {
        this.kind = 8;
        this.iconIds = iconIds;
        this.host = null;
        this.extra = null;
    }

    /**
     * Kinds 2, 3, 5 and 6 count extra rather than items. Every kind not listed, including 7,
     * counts items as a list of widget entry strings.
     */
    @Override
    public final int getItemCount() {
        switch (kind) {
            case 0: return ((List<ResolveInfo>) items).size();
            case 1: return ((ArrayList<AppInfo>) items).size();
            case 2: return ((ArrayList<Drawable>) extra).size();
            case 3: return ((ArrayList<IconEntry>) extra).size();
            case 4: return ((ArrayList<app.orbit.callbacks.AppInfo>) items).size();
            case 5: return ((ArrayList<CategoryItem>) extra).size();
            case 6: return ((ArrayList<app.home.AppInfo>) extra).size();
            case 8: return this.iconIds.length;
            default:
                return ((ArrayList<String>) items).size();
        }
    }

    @Override
    public long getItemId(int position) {
        // For kinds 1, 3 and 7 the id is the row's position, so an id follows the slot rather than
        // the item when rows move. Other kinds return RecyclerView's default, which is no id.
        if (kind == 1 || kind == 3 || kind == 7) return position;
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For kinds 1, 3 and 7 every position is its own view type, so a holder is reused only at
        // the position it was created for. A 40-row grid can therefore have 40 separate view
        // types. Other kinds use the single default type.
        if (kind == 1 || kind == 3 || kind == 7) return position;
        return super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (kind) {

            case 8:
                // IconViewHolder finds its image by R.id.icon inside icon_grid_item.
                return new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_grid_item, parent, false));

            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_icon, parent, false);
                AppViewHolder holder = new AppViewHolder(v);
                holder.icon = v.findViewById(R.id.icon);
                holder.label = v.findViewById(R.id.label);
                holder.container = v.findViewById(R.id.item_container);

                // The typeface is read from the AppGridFragment host once per created holder, not
                // on each bind. extra serves as the Context for the icon shape.
                holder.label.setTypeface(((AppGridFragment) host).typeface);
                AppUiHelper.applyAdaptiveShape((Context) extra, holder.icon);
                return holder;
            }

            case 3: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_label, parent, false);
                ImageHolder holder = new ImageHolder(v);
                TextView title = v.findViewById(R.id.item_title);
                holder.icon = v.findViewById(R.id.item_image);
                RelativeLayout labelTextContainer = v.findViewById(R.id.item_label_container);

                // The ShowAllIcons host supplies screenWidth, and every size below is a percentage
                // of it.
                ShowAllIcons activity = (ShowAllIcons) host;

                // The icon square is 14% of screen width, with 1% above and 2% below. On a
                // 1080-px-wide screen integer division gives 151 px, with margins of 10 and 21 px.
                RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(activity.screenWidth * 14 / 100, activity.screenWidth * 14 / 100);
                imageViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageViewLayout.setMargins(0, activity.screenWidth / 100, 0, activity.screenWidth * 2 / 100);
                holder.icon.setLayoutParams(imageViewLayout);

                int p = activity.screenWidth * 2 / 100;
                labelTextContainer.setPadding(p, p, p, p);

                title.setPadding(0, 0, 0, 0);
                // The title column is 28% of width, 302 px at 1080, and sits below the icon. The
                // title is hidden, so only the icon shows.
                RelativeLayout.LayoutParams labelTextViewLayoutParams = new RelativeLayout.LayoutParams(activity.screenWidth * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                labelTextViewLayoutParams.addRule(RelativeLayout.BELOW, holder.icon.getId());
                title.setGravity(Gravity.CENTER);
                title.setLayoutParams(labelTextViewLayoutParams);
                title.setMaxLines(2);
                title.setSingleLine(false);
                title.setVisibility(View.GONE);
                return holder;
            }

            case 2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_label, parent, false);
                IconHolder holder = new IconHolder(v);
                TextView title = v.findViewById(R.id.item_title);
                holder.icon = v.findViewById(R.id.item_image);
                RelativeLayout labelTextContainer = v.findViewById(R.id.item_label_container);

                EditIconActivity activity = (EditIconActivity) host;

                // Same layout as kind 3, but the icon is 18% of the EditIconActivity's width, 194
                // px on a 1080-px screen.
                RelativeLayout.LayoutParams imageViewLayout = new RelativeLayout.LayoutParams(activity.screenWidth * 18 / 100, activity.screenWidth * 18 / 100);
                imageViewLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageViewLayout.setMargins(0, activity.screenWidth / 100, 0, activity.screenWidth * 2 / 100);
                holder.icon.setLayoutParams(imageViewLayout);

                int p = activity.screenWidth * 2 / 100;
                labelTextContainer.setPadding(p, p, p, p);

                title.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams labelTextViewLayoutParams = new RelativeLayout.LayoutParams(activity.screenWidth * 28 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                labelTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                labelTextViewLayoutParams.addRule(RelativeLayout.BELOW, holder.icon.getId());
                title.setGravity(Gravity.CENTER);
                title.setLayoutParams(labelTextViewLayoutParams);
                title.setMaxLines(2);
                title.setSingleLine(false);
                title.setVisibility(View.GONE);
                return holder;
            }

            case 4: {
                // For this kind extra holds the ShortcutPickerActivity, which is the inflater's
                // context as well as the source of the typeface and the icon shape.
                ShortcutPickerActivity activity = (ShortcutPickerActivity) extra;
                View v = LayoutInflater.from(activity).inflate(R.layout.item_shortcut, parent, false);
                IconTextViewHolder holder = new IconTextViewHolder(v);
                holder.title = v.findViewById(R.id.shortcut_title);
                holder.icon = v.findViewById(R.id.shortcut_icon);

                holder.title.setTypeface(AppUiHelper.getTypeface(activity));
                AppUiHelper.applyAdaptiveShape(activity, holder.icon);
                return holder;
            }

            case 5: {
                CategoryFullViewActivity activity = (CategoryFullViewActivity) host;
                // Category rows are built in code rather than inflated. Padding is 16 dp at the
                // sides and 12 dp at top and bottom, converted by the activity's dpToPx. The
                // values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setPadding(activity.dpToPx(16), activity.dpToPx(12), activity.dpToPx(16), activity.dpToPx(12));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                // The holder gets this adapter, and kind 5 binding reads the activity back through
                // holderCat.owner.host.
                return new CategoryRowHolder(this, row);
            }

            case 6: {
                // For kind 6 items holds the Context, so inflation uses it instead of the parent's
                // context.
                View v = LayoutInflater.from((Context) items).inflate(R.layout.item_app_card, parent, false);
                AppCardHolder holder = new AppCardHolder(v);
                holder.icon = v.findViewById(R.id.icon);
                holder.title = v.findViewById(R.id.label);
                holder.subtitle = v.findViewById(R.id.card_subtitle);
                holder.card = v.findViewById(R.id.card_view);
                return holder;
            }

            case 0: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_pack, parent, false);
                IconPackViewHolder holder = new IconPackViewHolder(v);
                holder.iconView = v.findViewById(R.id.pack_icon);
                holder.titleView = v.findViewById(R.id.pack_title);
                holder.radioButton = v.findViewById(R.id.pack_radio);
                return holder;
            }

            // Any kind other than 0 to 6 and 8 is the widget list. getItemCount() treats items as a list of strings
            // for those kinds.
            default: {
                // Field names do not match the ids they bind: arrow is widget_move_up, handle is
                // widget_move_down, removeButton is widget_move_button and footer is
                // widget_adjust_container. Binding below uses the field names.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_row, parent, false);
                WidgetHolder holder = new WidgetHolder(v);
                holder.root = v.findViewById(R.id.widget_row_root);
                holder.divider = v.findViewById(R.id.widget_row_divider);
                holder.removeButton = v.findViewById(R.id.widget_move_button);
                holder.content = v.findViewById(R.id.widget_content_container);
                holder.footer = v.findViewById(R.id.widget_adjust_container);
                holder.arrow = v.findViewById(R.id.widget_move_up);
                holder.handle = v.findViewById(R.id.widget_move_down);
                holder.editButton = v.findViewById(R.id.widget_size_button);
                holder.actions = v.findViewById(R.id.widget_move_container);
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (kind) {

            case 8:
                ((IconViewHolder) holder).icon.setImageResource(iconIds[position]);
                return;

            case 0: {
                IconPackViewHolder h = (IconPackViewHolder) holder;
                ResolveInfo info = ((List<ResolveInfo>) items).get(position);
                IconPackActivity2 activity = (IconPackActivity2) host;

                // The label is loaded once and handed to both listeners below, so a click reports
                // the same text the row shows.
                CharSequence label = info.loadLabel(activity.mContext.getPackageManager());
                h.titleView.setText(label);
                Typeface typeface = AppUiHelper.getTypeface(activity.mContext);
                h.titleView.setTypeface(typeface);
                h.iconView.setImageDrawable(info.loadIcon(activity.mContext.getPackageManager()));

                ColorStateList tint = ColorStateList.valueOf(AppUiHelper.getColor1(activity.mContext));
                h.radioButton.setButtonTintList(tint);
                // The checked state is recomputed from selectedPackage on every bind, so a
                // recycled row never keeps a stale check.
                h.radioButton.setChecked(info.activityInfo.packageName.equals(activity.selectedPackage));

                // The row and its radio button get separate listeners that differ only in the last
                // argument: 0 for the row and 1 for the button.
                h.itemView.setOnClickListener(new PackageSelectListener(this, info, label, 0));
                h.radioButton.setOnClickListener(new PackageSelectListener(this, info, label, 1));
                return;
            }

            case 1: {
                AppViewHolder h = (AppViewHolder) holder;
                AppInfo app = ((ArrayList<AppInfo>) items).get(position);

                String packageName = app.packageName;
                String className = app.className;

                // loadApps leaves real app rows with a null icon, so this shows only what has been
                // assigned to app.icon by bind time.
                h.icon.setImageDrawable(app.icon);
                String name = app.label;
                h.label.setText(name);

                // A new listener is made on each bind, carrying the holder and row, so a click
                // always refers to the item currently shown.
                AppTagClickListener listener = new AppTagClickListener(this, packageName, className, h, app);
                h.container.setOnClickListener(listener);
                return;
            }

            case 3: {
                ImageHolder h = (ImageHolder) holder;

                Resources destRes = null;
                try {
                    // The pack's Resources are looked up again on every bind. If the package is
                    // not installed, destRes stays null and the image is cleared.
                    destRes = ((ShowAllIcons) host).getPackageManager().getResourcesForApplication(ShowAllIcons.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    Drawable d = null;
                    if (destRes != null) {
                        // iconIndex is used as a resource id in the pack's Resources. A missing id
                        // throws NotFoundException, which is swallowed, so the image keeps
                        // whatever it showed before.
                        d = destRes.getDrawable(((ArrayList<IconEntry>) extra).get(position).iconIndex);
                    }
                    h.icon.setImageDrawable(d);
                } catch (Resources.NotFoundException ignored) {}

                // The listener gets the row position and mode 1, while kind 2 below uses mode 0.
                RemoveIconClickListener listener = new RemoveIconClickListener(this, position, 1);
                h.icon.setOnClickListener(listener);
                return;
            }

            case 2: {
                IconHolder h = (IconHolder) holder;
                h.icon.setImageDrawable(((ArrayList<Drawable>) extra).get(position));

                Drawable drawable = ((ArrayList<Drawable>) extra).get(position);
                RemoveIconClickListener listener = new RemoveIconClickListener(this, position, 0);
                h.icon.setOnClickListener(listener);
                return;
            }

            case 4: {
                IconTextViewHolder h = (IconTextViewHolder) holder;
                app.orbit.callbacks.AppInfo item = ((ArrayList<app.orbit.callbacks.AppInfo>) items).get(position);
                h.title.setText(item.label);
                h.icon.setImageDrawable(item.iconDrawable);

                // ActionClickListener2 mode 8 carries the picked shortcut item. Kind 6 below uses
                // mode 19 with the group.
                ActionClickListener2 listener = new ActionClickListener2(this, 8, item);
                h.itemView.setOnClickListener(listener);
                return;
            }

            case 5: {
                CategoryRowHolder holderCat = (CategoryRowHolder) holder;
                CategoryItem item = ((ArrayList<CategoryItem>) extra).get(position);
                // Overwritten on each bind, so a recycled holder's state always refers to the item
                // now shown.
                holderCat.state = item;
                holderCat.label.setText(item.label);
                // INVISIBLE rather than GONE keeps the check's space, so labels stay aligned
                // whether or not a row is selected.
                holderCat.check.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

                // Cleared first, so a recycled row with no package or class shows no icon instead
                // of the previous row's.
                holderCat.icon.setImageDrawable(null);
                String packageName = item.packageName;
                String className = item.className;
                if (packageName != null && className != null) {
                    CategoryFullViewActivity activity = (CategoryFullViewActivity) holderCat.owner.host;
                    String iconPack = AppUiHelper.getIconPackName(activity);
                    // The current icon pack name and the item's custom icon are passed along, so
                    // the row shows the same icon choice as elsewhere in the launcher.
                    AppUiHelper.loadAppIcon(activity, packageName, className, iconPack, holderCat.icon, item.customIcon);
                    AppUiHelper.applyAdaptiveShape(activity, holderCat.icon);
                }
                return;
            }

            case 6: {
                AppCardHolder h = (AppCardHolder) holder;

                app.home.AppInfo app = ((ArrayList<app.home.AppInfo>) extra).get(position);
                CardView c = h.card;
                h.title.setText(app.label);

                Context context = (Context) items;

                Typeface tf = AppUiHelper.getTypeface(context);
                h.title.setTypeface(tf);
                h.icon.setImageDrawable(app.icon);
                // The subtitle is just the number of shortcuts in the group, for example "3".
                String shortcutCount = String.valueOf(app.shortcuts.size());
                h.subtitle.setText(shortcutCount);

                try {
                    int cc = AppUiHelper.getColor1(context);
                    // The card tint is color1 at alpha 128 of 255, about half transparent. For
                    // example, 0xFF2196F3 becomes 0x802196F3.
                    int argb = Color.argb(128, Color.red(cc), Color.green(cc), Color.blue(cc));
                    c.setCardBackgroundColor(argb);
                } catch (Exception e) {
                    // If reading or converting the theme color throws, the card falls back to a
                    // fixed color.
                    c.setCardBackgroundColor(Color.parseColor("#80334455"));
                }

                ActionClickListener2 listener = new ActionClickListener2(this, 19, app);
                h.itemView.setOnClickListener(listener);
                return;
            }

            default: {
                WidgetHolder h = (WidgetHolder) holder;

                // Each widget entry is a string split on "//". parts[1] must be the numeric widget
                // id, and an optional parts[2] names a size. An entry with fewer than two parts,
                // or a non-numeric id, throws here.
                String entry = ((ArrayList<String>) items).get(position);
                String[] parts = entry.split("//");
                int widgetId = Integer.parseInt(parts[1]);

                Log.d("WidgetPage", "=== onBindViewHolder ===");
                Log.d("WidgetPage", "Position: " + position + ", Widget ID: " + widgetId);

                // Translation and alpha are reset on every bind, so values left on a recycled
                // holder do not carry over.
                h.content.setTranslationX(0f);
                h.content.setAlpha(1f);

                boolean viewAlreadyAdded = false;
                // If the root's first child is a host view for the same widget id, it is kept
                // instead of creating a second view on rebind. A different id leads to a rebuild
                // below.
                if (h.root.getChildCount() > 0) {
                    android.view.View childView = h.root.getChildAt(0);
                    if (childView instanceof AppWidgetHostView) {
                        AppWidgetHostView existingView = (AppWidgetHostView) childView;
                        int existingWidgetId = existingView.getAppWidgetId();
                        if (existingWidgetId == widgetId) {
                            com.google.android.gms.internal.measurement.N_2.u("Widget view already bound for ID: ",
                                    widgetId, "WidgetPage");
                            viewAlreadyAdded = true;
                        } else {
                            Log.d("WidgetPage", "Widget view has different ID: " + existingWidgetId + ", will rebind");
                            viewAlreadyAdded = false;
                        }
                    }
                }

                if (MyApplication.widgetManager == null) {
                    Log.e("WidgetPage", "AppWidgetManager is null, cannot bind widget");
                    return;
                }

                AppWidgetProviderInfo appWidgetInfo = MyApplication.widgetManager.getAppWidgetInfo(widgetId);
                // A missing provider info is only logged. Binding goes on, createView receives
                // null info, and the default height is used below.
                if (appWidgetInfo == null) {
                    Log.e("WidgetPage", "AppWidgetInfo is null for widget ID: " + widgetId);
                    Log.e("WidgetPage", "Widget may not be fully configured yet. Will retry later.");
                } else {
                    Log.d("WidgetPage", "Widget Info found - Label: " + appWidgetInfo.loadLabel(((Context) extra).getPackageManager()));
                }

                if (!viewAlreadyAdded) {
                    try {
                        if (MyApplication.monitor == null) {
                            Log.e("WidgetPage", "AppWidgetHost is null, cannot create view");
                            return;
                        }

                        Log.d("WidgetPage", "Creating widget host view for ID: " + widgetId);
                        // Created with the application context taken from extra, and filled to
                        // match the root container.
                        android.view.View hostView = MyApplication.monitor.createView(
                                ((Context) extra).getApplicationContext(), widgetId, appWidgetInfo);

                        if (hostView != null) {
                            Log.d("WidgetPage", "Widget host view created successfully");
                            hostView.setLayoutParams(new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT));
                            // Old children, such as a host view for another widget id, are removed
                            // first, so the root holds one widget at a time.
                            h.root.removeAllViews();
                            h.root.addView(hostView);
                            Log.d("WidgetPage", "Widget view added to container");
                        } else {
                            Log.e("WidgetPage", "createView returned null for widget ID: " + widgetId);
                            // Returning here skips sizing, background and listeners for this row.
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("WidgetPage", "Error creating widget view for ID: " + widgetId, e);
                        e.printStackTrace();
                    }
                }

                // Looked up again after any swap, so the long-click goes to whichever view is now
                // shown. It uses TargetLongClickListener mode 5 with this adapter.
                android.view.View childViewForLongClick = h.root.getChildAt(0);
                if (childViewForLongClick != null) {
                    TargetLongClickListener longClickListener = new TargetLongClickListener(5, this);
                    childViewForLongClick.setOnLongClickListener(longClickListener);
                }

                // Height as a percentage of the screen, from the widget's minimum height
                int sizeHeight = 13;
                // For example, a minHeight of 110 dp at density 2.75 gives 302 px. On a
                // 2400-px-tall screen that is 12.58%, truncated to 12, and kept because it is not
                // over 25.
                if (appWidgetInfo != null) {
                    Context context = (Context) extra;
                    android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    int minHeightPx = (int) android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP,
                            appWidgetInfo.minHeight,
                            metrics);

                    if (minHeightPx > 0) {
                        int calculatedHeight = (int) ((minHeightPx / (float) metrics.heightPixels) * 100);
                        sizeHeight = calculatedHeight > 25 ? 25 : calculatedHeight;
                    }
                }

                // Small results fall back to 13. A 40 dp widget at density 2.75 gives 110 px,
                // which is 4% of 2400, so it is shown at 13%.
                if (sizeHeight < 10) sizeHeight = 13;

                // A size label, when present, replaces the computed value and can exceed the 25
                // cap, as "extra large" gives 38. An unrecognised label keeps the computed height.
                if (parts.length == 3) {
                    String sizeLabel = parts[2].toLowerCase();
                    switch (sizeLabel) {
                        case "large": sizeHeight = 24; break;
                        case "medium": sizeHeight = 19; break;
                        case "extra large": sizeHeight = 38; break;
                    }
                }

                // Width is the page's heightPercent (70) of screen width. Height is sizeHeight% of
                // screen height. For example, 70% of 1080 is 756 px, and 19% of 2400 is 456 px.
                int targetW = ((AppDrawerFragment) host).heightPercent * ((AppDrawerFragment) host).screenWidth / 100;
                int targetH = sizeHeight * ((AppDrawerFragment) host).screenHeight / 100;

                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(targetW, targetH);
                // The top margin is 1% of screen height, 24 px on a 2400-px screen.
                containerParams.setMargins(0, ((AppDrawerFragment) host).screenHeight / 100, 0, 0);
                h.root.setLayoutParams(containerParams);

                // The divider is as wide as the root, screenWidth/200 tall (5 px at 1080) and sits
                // screenHeight/60 below it (40 px at 2400). INVISIBLE keeps that spacing between
                // rows without drawing a line.
                int dividerWidth = ((AppDrawerFragment) host).screenWidth * ((AppDrawerFragment) host).heightPercent / 100;
                int dividerHeight = ((AppDrawerFragment) host).screenWidth / 200;
                RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dividerWidth, dividerHeight);
                dividerParams.addRule(RelativeLayout.BELOW, h.root.getId());
                dividerParams.setMargins(0, ((AppDrawerFragment) host).screenHeight / 60, 0, 0);
                h.divider.setLayoutParams(dividerParams);
                h.divider.setVisibility(View.INVISIBLE);

                // Equal to targetW and targetH. They give the target size for the theme background
                // image.
                int labelW = ((AppDrawerFragment) host).heightPercent * ((AppDrawerFragment) host).screenWidth / 100;
                int labelH = sizeHeight * ((AppDrawerFragment) host).screenHeight / 100;

                Context context = (Context) extra;
                String bgUrl = ThemeManager.getInstance(context).getWidgetRoundedBgUrl();

                // A theme-provided background image takes priority. Without one, a rounded
                // background is drawn from color1.
                if (bgUrl != null) {
                    ThemeManager.loadImageToBackground(context, bgUrl, h.root, labelW, labelH);
                } else {
                    int cc = AppUiHelper.getColor1(context);
                    // The fallback fill halves each channel of color1 at alpha 150, with a 5-px
                    // stroke in the full color. For example, 0xFF2196F3 fills with rgb(16, 75,
                    // 121).
                    int r = (int) (Color.red(cc) * 0.5f);
                    int g = (int) (Color.green(cc) * 0.5f);
                    int b1 = (int) (Color.blue(cc) * 0.5f);
                    int darkColor = Color.argb(150, r, g, b1);

                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setColor(darkColor);
                    bgDrawable.setCornerRadius(60f);
                    bgDrawable.setStroke(5, cc);
                    h.root.setBackground(bgDrawable);
                }

                android.view.View widgetView = h.root.getChildAt(0);
                if (widgetView != null) {
                    // The hosted widget is drawn at 70% opacity over the background.
                    widgetView.setAlpha(0.7f);
                }

                // popupShowing is a static flag on AppDrawerFragment, so every widget row switches
                // between edit and normal mode together, as each row is next bound.
                if (AppDrawerFragment.popupShowing) {
                    // The animator is built once per holder and reused. A single target value
                    // animates the root from its current scale to 0.95 and back, one second each
                    // way, until it is cancelled.
                    if (h.animator == null) {
                        android.animation.PropertyValuesHolder scaleX =
                                android.animation.PropertyValuesHolder.ofFloat("scaleX", 0.95f);
                        android.animation.PropertyValuesHolder scaleY =
                                android.animation.PropertyValuesHolder.ofFloat("scaleY", 0.95f);

                        h.animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(
                                h.root, scaleX, scaleY);
                        h.animator.setDuration(1000);
                        h.animator.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
                        h.animator.setRepeatMode(android.animation.ObjectAnimator.REVERSE);
                    }
                    if (!h.animator.isRunning()) {
                        h.animator.start();
                    }

                    h.actions.setVisibility(View.VISIBLE);
                    h.removeButton.setVisibility(View.VISIBLE);
                    // removeButton, arrow and handle get WidgetMoveClickListener modes 0, 1 and 2
                    // with this holder.
                    h.removeButton.setOnClickListener(new WidgetMoveClickListener(this, h, 0));
                    h.footer.setVisibility(View.VISIBLE);

                    // Move buttons are hidden at the ends of the list and shown at every other
                    // position, so a recycled holder that was once first or last shows them again.
                    if (position == 0) {
                        h.arrow.setVisibility(View.GONE);
                    } else {
                        h.arrow.setVisibility(View.VISIBLE);
                    }
                    // The last-row test reads the host's widgetItems size, not this adapter's
                    // count.
                    if (position == ((AppDrawerFragment) host).widgetItems.size() - 1) {
                        h.handle.setVisibility(View.GONE);
                    } else {
                        h.handle.setVisibility(View.VISIBLE);
                    }

                    h.arrow.setOnClickListener(new WidgetMoveClickListener(this, h, 1));
                    h.handle.setOnClickListener(new WidgetMoveClickListener(this, h, 2));

                    h.editButton.setVisibility(View.VISIBLE);

                    // Each container gets its own GradientDrawable instance, because one drawable
                    // set on two views would share its state and bounds.
                    GradientDrawable iconBg1 = new GradientDrawable();
                    iconBg1.setColor(Color.parseColor("#CC111111"));
                    iconBg1.setCornerRadius(30f);
                    iconBg1.setStroke(2, Color.parseColor("#55ffffff"));
                    h.actions.setBackground(iconBg1);
                    h.actions.setPadding(10, 10, 10, 10);

                    GradientDrawable iconBg2 = new GradientDrawable();
                    iconBg2.setColor(Color.parseColor("#CC111111"));
                    iconBg2.setCornerRadius(30f);
                    iconBg2.setStroke(2, Color.parseColor("#55ffffff"));
                    h.footer.setBackground(iconBg2);
                    h.footer.setPadding(10, 10, 10, 10);

                    int whiteColor = Color.WHITE;
                    h.removeButton.setColorFilter(whiteColor);
                    h.editButton.setColorFilter(whiteColor);
                    h.arrow.setColorFilter(whiteColor);
                    h.handle.setColorFilter(whiteColor);

                    // The edit button's listener receives the widget id parsed from this row's
                    // entry.
                    h.editButton.setOnClickListener(new WidgetOptionClickListener(this, h, widgetId));
                } else {
                    // cancel stops the pulse wherever it is, so the scale is reset to 1
                    // explicitly. The controls are hidden with GONE. The move arrows are left as
                    // they were, but their container is hidden.
                    if (h.animator != null) {
                        h.animator.cancel();
                    }
                    h.root.setScaleX(1.0f);
                    h.root.setScaleY(1.0f);
                    h.removeButton.setVisibility(View.GONE);
                    h.footer.setVisibility(View.GONE);
                    h.editButton.setVisibility(View.GONE);
                    h.actions.setVisibility(View.GONE);
                }
            }
        }
    }
}
