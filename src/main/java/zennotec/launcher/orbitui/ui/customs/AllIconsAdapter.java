/*
 * Binds a list of AppInfo entries to grid cells that show an icon and a label, and gives
 * first-letter sections for fast scrolling. onCreateViewHolder inflates item_all_icons and sets
 * the shared typeface once per holder. onBindViewHolder then loads and shapes the icon through
 * AppUiHelper using the adapter's tag, sets the label text and colour, and attaches a click
 * listener that carries the row's package, class and user. getSections rebuilds sectionPositions
 * on each call, and getPositionForSection reads that list, so sections must be requested before
 * positions are looked up.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import zennotec.launcher.orbitui.ui.customs.PrefsHelper;
import zennotec.launcher.orbitui.R;

public final class AllIconsAdapter extends BaseAdapter implements SectionIndexer {

    public Context context;
    public ArrayList items;
    public PrefsHelper prefs;
    public String tag;
    /**
     * Start index in items of each section that getSections returns, in the same order; it stays
     * null until getSections first runs.
     */
    public ArrayList sectionPositions;
    public Typeface typeface;
    public int layoutMode;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        return -1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int i) {
        IconViewHolder iconViewHolder = (IconViewHolder) holder;
        AppInfo appInfo = (AppInfo) this.items.get(i);
        String packageName = appInfo.packageName;
        String className = appInfo.className;
        UserHandle userHandle = appInfo.user;
        AppUiHelper.loadIconInto(this.context, packageName, className, this.tag, iconViewHolder.icon, userHandle);
        AppUiHelper.applyAdaptiveShape(this.context, iconViewHolder.icon);
        TextView textView = iconViewHolder.label;
        textView.setText(appInfo.label);
        textView.setTextColor(AppUiHelper.getTextColor(this.context));
        // A new listener is made on each bind with this row's package, class and user, so a
        // recycled holder never keeps the previous app's target.
        AppTagClickListener listener = new AppTagClickListener(this, iconViewHolder, packageName, className, userHandle);
        iconViewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_icons, viewGroup, false);
        IconViewHolder iconViewHolder = new IconViewHolder(inflate);
        iconViewHolder.icon =  (ShapeableImageView) inflate.findViewById(R.id.icon);
        iconViewHolder.label = inflate.findViewById(R.id.label);
        iconViewHolder.label.setTypeface(this.typeface);
        return iconViewHolder;
    }

    @Override
    public final int getPositionForSection(int i) {
        // Reads the list built by the last getSections call, so an index outside that list throws,
        // and a call before any getSections call finds the list null.
        return (Integer) this.sectionPositions.get(i);
    }

    @Override
    public final int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        ArrayList sections = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        ArrayList currentItems = this.items;
        if (currentItems != null && currentItems.size() > 0) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                if (((AppInfo) this.items.get(i)).label.length() > 0) {
                    // Letters are uppercased before comparing, so "maps" and "Mail" share section
                    // M, which starts at whichever comes first; a letter seen earlier is never
                    // added again, so its section points only to its first occurrence.
                    String ch = String.valueOf(((AppInfo) this.items.get(i)).label.charAt(0)).toUpperCase();
                    if (!sections.contains(ch)) {
                        sections.add(ch);
                        this.sectionPositions.add(i);
                    }
                } else {
                    // Each empty label adds its own "##" section without a duplicate check, so
                    // three empty labels give three "##" entries, each with its own position.
                    sections.add("##");
                    this.sectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }
        // A null or empty list yields no sections and leaves sectionPositions as a fresh empty
        // list.
        return new String[0];
    }
}
