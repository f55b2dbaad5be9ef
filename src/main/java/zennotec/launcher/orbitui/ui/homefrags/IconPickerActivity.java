/*
 * Fills two icon lists from the IconGlyphs maps, brandGlyphs for the filled set and commonGlyphs
 * for the outlined set, and shows one of them in a PickerAdapter. setFilled records which set is
 * active, updates the tab highlight and re-runs filterIcons with the current search text.
 * filterIcons picks the active list, narrows it by the query and replaces the adapter's items.
 * Clicks go through IconPickerClickListener and typing goes through MultiTextWatcher, both holding
 * this activity.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import app.badge.PickerAdapter;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.orbit.callbacks.MultiTextWatcher;

import app.home.IconPickerClickListener;
import app.home.IconEntry;

import app.icons.IconGlyphs;

// Full-screen icon picker.
//
// Layout:
//   - Top bar with back button + search EditText
//   - Filled / Outlined toggle tabs
//   - RecyclerView with GridLayoutManager (icons in a grid)
//
// Search filters icons by key name in real time.
// Toggling Filled/Outlined switches the icon set shown.

public class IconPickerActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;

    public EditText      searchBox;
    public TextView      filledTab;
    public TextView      outlinedTab;
    public PickerAdapter iconAdapter;

    /**
     * True makes filterIcons read filledIcons; false makes it read outlinedIcons.
     */
    public boolean filled = true;

    // Full icon lists (built once)
    public final ArrayList<IconEntry> filledIcons   = new ArrayList<>();
    public final ArrayList<IconEntry> outlinedIcons = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_icon_picker_layout);

        // Build icon lists from IconGlyphs maps
        for (java.util.Map.Entry<String, String> e : IconGlyphs.brandGlyphs.entrySet()) {
            filledIcons.add(new IconEntry(e.getKey(), e.getValue(), true));
        }
        for (java.util.Map.Entry<String, String> e : IconGlyphs.commonGlyphs.entrySet()) {
            outlinedIcons.add(new IconEntry(e.getKey(), e.getValue(), false));
        }

        // Grid RecyclerView — 4 columns
        RecyclerView grid = findViewById(R.id.ac_icon_picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        iconAdapter = new PickerAdapter(this);
        grid.setAdapter(iconAdapter);

        searchBox   = findViewById(R.id.ac_icon_picker_search);
        filledTab   = findViewById(R.id.ac_icon_picker_tab_filled);
        outlinedTab = findViewById(R.id.ac_icon_picker_tab_outlined);

        // Back
        findViewById(R.id.ac_icon_picker_back_btn)
                .setOnClickListener(new IconPickerClickListener(this, 0));

        // Filled / Outlined tabs
        filledTab.setOnClickListener(new IconPickerClickListener(this, 1));
        outlinedTab.setOnClickListener(new IconPickerClickListener(this, 2));

        // Live search
        searchBox.addTextChangedListener(new MultiTextWatcher(6,this));

        // Default: filled selected
        setFilled(true);
    }

    /**
     * Needs searchBox, both tabs and iconAdapter to be set, which is why onCreate calls it only
     * after wiring them. The selected tab gets opaque white text (alpha 0xFF) and the other gets
     * half-transparent white (alpha 0x80).
     */
    public final void setFilled(boolean val) {
        filled = val;
        filledTab.setSelected(val);
        filledTab.setTextColor(val ? 0xFFFFFFFF : 0x80FFFFFF);
        outlinedTab.setSelected(!val);
        outlinedTab.setTextColor(!val ? 0xFFFFFFFF : 0x80FFFFFF);
        // Re-filtering with the existing text keeps the search applied when the set switches.
        filterIcons(searchBox.getText().toString());
    }

    /**
     * Lowercases the query and keeps entries whose label contains it as a plain substring, so only
     * lowercase label text can match letters. For example, the query "Map" becomes "map", which
     * matches a label "maps" but not "Maps". An empty query keeps the whole active list.
     */
    public final void filterIcons(String query) {
        List<IconEntry> source = filled ? filledIcons : outlinedIcons;
        ArrayList<IconEntry> filtered = new ArrayList<>();
        if (query.isEmpty()) {
            filtered.addAll(source);
        } else {
            String q = query.toLowerCase();
            for (IconEntry e : source) {
                if (e.label.contains(q)) filtered.add(e);
            }
        }
        // A new list replaces the items on every call, and notifyDataSetChanged then redraws every
        // cell.
        iconAdapter.items = filtered;
        iconAdapter.notifyDataSetChanged();
    }
}
