package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

import app.badge.PickerAdapter;
import app.home.AppSearchFragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;

/**
 * A click on one row of a picker list, chosen by kind: 3 makes the row's font the app font (the
 * list redraws to move the highlight and the open pages restyle); any other kind puts the row's
 * text into the search box, with the cursor at its end.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final PickerAdapter adapter;
    public final Object item;
    public final int kind;

    public SelectionClickListener(PickerAdapter adapter, Object item, int kind, boolean unused) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                FontsActivity activity = (FontsActivity) this.adapter.host;
                FontItem font = (FontItem) this.item;
                MainActivity.getSharedPreferences(activity).edit().putString(AppUiHelper.FONT_PREF_KEY, font.fontPath).apply();
                this.adapter.notifyDataSetChanged();
                WidgetRefresher.applyFontChanges(activity);
                return;
            }
            default: {
                String text = (String) this.item;
                if (AppSearchFragment.searchBox != null) {
                    AppSearchFragment.searchBox.setText(text);
                    AppSearchFragment.searchBox.setSelection(text.length());
                }
                return;
            }
        }
    }
}
