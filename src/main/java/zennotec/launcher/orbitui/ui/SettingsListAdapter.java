/*
 * RecyclerView adapter that shows ListItem rows inside a dialog, building each row in code: a
 * title, a tick icon and a one-pixel divider. Selected items show the tick and take their text
 * colour from AppUiHelper.getColor3; the others hide the tick and use white text. Each row click
 * goes to ActionClickListener2, which gets the adapter and the item. Padding and icon size are
 * percentages of the screen width read once in the constructor.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import java.util.ArrayList;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;

public final class SettingsListAdapter extends BaseAdapter {
    public final Dialog dialog;
    public final ArrayList items;
    public final SettingsPage page;
    public final int width;

    public SettingsListAdapter(SettingsPage settingsPage, ArrayList arrayList, Dialog dialog) {
        this.page = settingsPage;
        this.items = arrayList;
        this.dialog = dialog;
        // Read once, so rows keep the sizes computed from the width at construction.
        this.width = settingsPage.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = settingsPage.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        SettingsItemHolder settingsItemHolder2 = (SettingsItemHolder) baseViewHolder;
        ListItem listItem = (ListItem) this.items.get(i);
        settingsItemHolder2.title.setText(listItem.text);
        SettingsPage settingsPage = this.page;
        settingsItemHolder2.title.setTypeface(AppUiHelper.getTypeface(settingsPage));
        // Both branches set the visibility and the colour because holders are reused; leaving
        // either out would carry over the previous item's state.
        if (listItem.selected) {
            settingsItemHolder2.check.setVisibility(View.VISIBLE);
            settingsItemHolder2.title.setTextColor(AppUiHelper.getColor3(settingsPage));
        } else {
            settingsItemHolder2.check.setVisibility(View.GONE);
            settingsItemHolder2.title.setTextColor(-1);
        }
        // A new listener is made on every bind, so each row click refers to the item it was last
        // bound to.
        settingsItemHolder2.itemView.setOnClickListener(new ActionClickListener2(this, 1, listItem));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SettingsPage settingsPage = this.page;
        RelativeLayout relativeLayout = new RelativeLayout(settingsPage);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        int i2 = this.width;
        // Padding is 4% of the width with integer division; for example, 1080 px gives 4320 / 100
        // = 43 px.
        int i3 = (i2 * 4) / 100;
        relativeLayout.setPadding(i3, i3, i3, i3);
        TextView textView = new TextView(settingsPage);
        // Generated ids let the divider's BELOW rule refer to the title.
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 15 is CENTER_VERTICAL.
        layoutParams.addRule(15);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(18.0f);
        textView.setTextColor(-1);
        relativeLayout.addView(textView);
        ImageView imageView = new ImageView(settingsPage);
        imageView.setId(View.generateViewId());
        // The tick is 6% of the width; for example, 1080 px gives 64 px.
        int i4 = (i2 * 6) / 100;
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(i4, i4);
        // Rule 21 is ALIGN_PARENT_END, which puts the tick at the row's trailing edge.
        layoutParams2.addRule(21);
        layoutParams2.addRule(15);
        imageView.setLayoutParams(layoutParams2);
        imageView.setImageResource(R.drawable.ic_tick);
        imageView.setColorFilter(AppUiHelper.getColor3(settingsPage));
        imageView.setVisibility(View.GONE);
        relativeLayout.addView(imageView);
        View view = new View(settingsPage);
        // The divider is full width and one pixel tall.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, 1);
        // Rule 3 is BELOW the title and rule 12 is ALIGN_PARENT_BOTTOM, with a top margin equal to
        // the padding.
        layoutParams3.addRule(3, textView.getId());
        layoutParams3.setMargins(0, i3, 0, 0);
        layoutParams3.addRule(12);
        view.setLayoutParams(layoutParams3);
        // Faint translucent white.
        view.setBackgroundColor(Color.parseColor("#22ffffff"));
        relativeLayout.addView(view);
        SettingsItemHolder settingsItemHolder = new SettingsItemHolder(relativeLayout);
        // onBindViewHolder relies on these two fields being set here.
        settingsItemHolder.title = textView;
        settingsItemHolder.check = imageView;
        return settingsItemHolder;
    }
}
