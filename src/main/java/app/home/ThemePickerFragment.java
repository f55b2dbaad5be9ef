/*
 * Shows the four theme colour slots as tappable circles with labels, plus an apply button, all
 * built in code inside the inflated layout's container. onAttach records the context and screen
 * width, onCreateView inflates and builds, and onResume rebuilds so the circles show the currently
 * stored colours. Each tile opens a ColorPickerOpener for its slot with that slot's current
 * colour, and every size scales from the screen width.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.customs.SplitCircleView;

public class ThemePickerFragment extends Fragment {

    /**
     * Set in onAttach; rebuildLayout returns early while it is null.
     */
    public Context context;
    public Typeface typeface;
    public LinearLayout container;
    /**
     * Screen width in pixels, read once in onAttach; every size in the layout is a fraction of it.
     */
    public int screenWidth;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theme_picker, parent, false);

        // The typeface and container are cached before the first build because rebuildLayout
        // relies on both.
        typeface = AppUiHelper.getTypeface(context);
        container = root.findViewById(R.id.layout);

        rebuildLayout();

        return root;
    }

    /**
     * Rebuilds all dynamic views — with live theme colours.
     */
    public final void rebuildLayout() {
        // Skips calls made before onCreateView or after detaching. removeAllViews then makes
        // repeated calls replace the views instead of stacking them.
        if (!isAdded() || context == null || container == null) return;

        container.removeAllViews();

        // On a 1080 px wide screen this gives 129 px circles, a 10 px gap, 64 px button side
        // padding, a 27 px corner radius and a 3 px stroke, all by integer division.
        int circleSize = screenWidth * 12 / 100;
        int gap = screenWidth / 100;

        // Row: C1 Primary, C2 Accent
        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsRow1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsRow1.setMargins(0, 0, 0, gap);
        row1.setLayoutParams(paramsRow1);
        row1.setPadding(0, gap, 0, gap);

        LinearLayout rowTop = new LinearLayout(context);
        rowTop.setOrientation(LinearLayout.HORIZONTAL);
        rowTop.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Option numbers 1 to 4 tie each tile to its colour slot; addOptionTile uses them to pick
        // the current colour passed to the click handler.
        addOptionTile(rowTop, context.getString(R.string.theme_global_color_primary), AppUiHelper.getColor1(context), circleSize, gap, 1);
        addOptionTile(rowTop, context.getString(R.string.theme_global_color_accent),  AppUiHelper.getColor2(context), circleSize, gap, 2);

        // Row: C3 Background, C4 Text
        LinearLayout rowBottom = new LinearLayout(context);
        rowBottom.setOrientation(LinearLayout.HORIZONTAL);
        rowBottom.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        addOptionTile(rowBottom, context.getString(R.string.theme_global_color_page_background), AppUiHelper.getColor3(context), circleSize, gap, 3);
        addOptionTile(rowBottom, context.getString(R.string.theme_global_color_text),             AppUiHelper.getTextColor(context), circleSize, gap, 4);

        row1.addView(rowTop);
        row1.addView(rowBottom);
        container.addView(row1);

        // Apply Button
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonLayoutParams.setMargins(0, gap, 0, 0);
        buttonLayout.setLayoutParams(buttonLayoutParams);

        int padding = screenWidth * 3 / 50;
        // Vertical padding is 4 dp converted with the display density, so 12 px at density 3.
        int padding2 = (int) (context.getResources().getDisplayMetrics().density * 4);
        buttonLayout.setPadding(padding, padding2, padding, padding2);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#4D000000"));
        background.setCornerRadius(screenWidth / 40);
        int strokeSize = screenWidth / 300;
        // The button outline uses the accent colour from slot 2.
        background.setStroke(strokeSize, AppUiHelper.getColor2(context));
        buttonLayout.setBackground(background);

        TextView txt = new TextView(context);
        txt.setText(context.getString(R.string.button_apply_theme));
        txt.setTypeface(typeface);
        txt.setTextColor(Color.parseColor("#efefef"));
        txt.setTextSize(14);
        txt.setGravity(Gravity.CENTER);
        txt.setIncludeFontPadding(false);

        buttonLayout.addView(txt);
        buttonLayout.setOnClickListener(new ClickDispatcher(16, this));
        container.addView(buttonLayout);
    }

    /**
     * Builds one tile: a circle of circleSize drawn in one colour on both halves, with a label
     * below. The tile is added with width 0 and weight 1, so the tiles in a row share its width
     * equally.
     */
    public final void addOptionTile(LinearLayout parent, String title, int color, int circleSize, int gap, int option) {
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(gap, gap, gap, gap);

        SplitCircleView colorCircle = new SplitCircleView(context);
        LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(circleSize, circleSize);
        circleParams.setMargins(0, 0, 0, gap / 2);
        colorCircle.setLayoutParams(circleParams);
        colorCircle.setColors(color, color);

        TextView label = new TextView(context);
        label.setText(title);
        label.setTypeface(typeface);
        label.setTextColor(Color.parseColor("#efefef"));
        label.setTextSize(12);
        label.setGravity(Gravity.CENTER);

        tile.addView(colorCircle);
        tile.addView(label);

        // Current value of the colour slot this tile edits
        int currentColor = option == 1 ? AppUiHelper.getColor1(context)
                : option == 2 ? AppUiHelper.getColor2(context)
                : option == 3 ? AppUiHelper.getColor3(context) : AppUiHelper.getTextColor(context);
        tile.setOnClickListener(new ColorPickerOpener(this, option, currentColor));

        LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        parent.addView(tile, tileParams);
    }

    @Override
    public final void onResume() {
        // container is set only in onCreateView, so a resume before the view exists skips the
        // rebuild.
        super.onResume();
        // Re-render tile circles each time the fragment becomes visible
        if (container != null) rebuildLayout();
    }
}
