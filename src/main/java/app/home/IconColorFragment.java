/*
 * Shows a five-column grid of two-colour circles for choosing colour presets: first the saved
 * presets from AppUiHelper.getColorPresets, each with a remove badge, then a fixed built-in list.
 * Each preset is a string of colour fields joined by "//". populateGrid splits each string and
 * hands the raw fields to ThemePresetClickListener, with last argument 1 for saved entries and 0
 * for built-in ones. Both loops advance one shared index, so built-in circles continue the grid
 * after the saved ones. onAttach must run first because cell sizes come from screenWidth.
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
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.SplitCircleView;

public class IconColorFragment extends Fragment {

    public GridLayout appGrid;
    public int screenWidth;
    public Context context;

    public IconColorFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.theme_generator_colors, viewGroup, false);
        Typeface font = AppUiHelper.getTypeface(context);
        appGrid = view.findViewById(R.id.theme_color_grid);
        populateGrid();
        return view;
    }

    /**
     * Clears the grid first, so a repeated call rebuilds the cells instead of appending
     * duplicates.
     */
    public final void populateGrid() {
        appGrid.removeAllViews();
        int index = 0;

        // Saved presets, each shown with a remove badge
        ArrayList<String> colorList = AppUiHelper.getColorPresets(context);
        int columns = 5;
        // Five cells share the width left after six gaps of 2% of width: on 1080 px, 1080 / 50 =
        // 21, times 6 is 126, and (1080 - 126) / 5 = 190 px per cell with 10 px margins.
        int cellSize = (screenWidth - ((screenWidth / 50) * 6)) / columns;
        int margin = screenWidth / 100;

        for (String raw : colorList) {
            String[] parts = raw.split("//");
            // Entries with fewer than two fields are skipped without using a grid slot, because
            // index only advances for cells that are added.
            if (parts.length < 2) continue;
            String s1 = parts[0];
            String s2 = parts[1];
            // A missing third field repeats the second; a missing fourth stays null.
            String s3 = parts.length > 2 ? parts[2] : s2;
            String s4 = parts.length > 3 ? parts[3] : null;

            // Color.parseColor throws IllegalArgumentException on a malformed string, which would
            // stop the whole grid build at this entry.
            int color1 = Color.parseColor(s1);
            // The second half of the circle comes from parseColorOr over the third field, with the
            // hue-shifted second field as its other argument.
            int color2 = AppUiHelper.parseColorOr(AppUiHelper.shiftHueBright(Color.parseColor(s2)), s3);

            FrameLayout cell = new FrameLayout(context);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            params.setMargins(margin, margin, margin, margin);
            // Row and column come from the shared index, e.g. index 7 lands in row 1, column 2.
            params.rowSpec = GridLayout.spec(index / columns);
            params.columnSpec = GridLayout.spec(index % columns);
            cell.setLayoutParams(params);

            SplitCircleView splitCircle = new SplitCircleView(context);
            splitCircle.setColors(color1, color2);
            splitCircle.setScaleX(0.8f);
            splitCircle.setScaleY(0.8f);
            // The circle fills its cell and is then drawn at 80% scale, leaving a gap around it.
            splitCircle.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView removeIcon = new ImageView(context);
            int iconSize = (screenWidth * 5) / 100;
            FrameLayout.LayoutParams iconParams =
                    new FrameLayout.LayoutParams(iconSize, iconSize);
            // A negative margin of a quarter icon pushes the badge past the cell's top-right
            // corner: on 1080 px the icon is 54 px and the margin is -13 px.
            int iconMargin = -iconSize / 4;
            iconParams.gravity = Gravity.END | Gravity.TOP;
            iconParams.setMargins(0, iconMargin, iconMargin, 0);
            removeIcon.setLayoutParams(iconParams);
            removeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            removeIcon.setColorFilter(Color.WHITE);
            removeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            int pad = screenWidth / 100;
            removeIcon.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(Color.parseColor("#CC3333"));
            removeIcon.setBackground(bg);

            // The remove badge receives the whole raw saved string, not the split fields.
            removeIcon.setOnClickListener(new ActionClickListener2(this, 13, raw));
            splitCircle.setOnClickListener(new ThemePresetClickListener(this, s1, s2, s3, s4, 1));

            cell.addView(splitCircle);
            cell.addView(removeIcon);

            appGrid.addView(cell);
            index++;
        }

        // Built-in theme presets
        ArrayList<String> themePresets = new ArrayList<>();
        // Built-in entries have two to four fields; any missing field reaches the listener as
        // null.
        themePresets.add("#292828//#39FF14//#39FF14//#39FF14");
        themePresets.add("#292828//#00FFFF//#00FFFF//#00FFFF");
        themePresets.add("#292828//#A855F7//#A855F7//#A855F7");
        themePresets.add("#292828//#F59E0B//#F59E0B//#F59E0B");
        themePresets.add("#292828//#EC4899//#EC4899//#EC4899");

        themePresets.add("#4BA1D0//#A9BDEB//#cf5813");
        themePresets.add("#F24A59//#93DCC6//#93DCC6");
        themePresets.add("#CDFEF4//#FF9E5D//#FF9E5D");
        themePresets.add("#4BA1D0//#A9BDEB//#A9BDEB");
        themePresets.add("#2242FF//#FFEB65//#FFE979");
        themePresets.add("#5D565B//#FF8E00//#FF8235");
        themePresets.add("#5D565B//#FFF67F//#FFF67F");
        themePresets.add("#6E6EE3//#FF0A00//#FF0A00");

        themePresets.add("#1976D2//#E3F2FD//#FF7043//#efefef");
        themePresets.add("#FF9800//#FFF3E0//#7B1FA2//#efefef");
        themePresets.add("#43A047//#E8F5E9//#E91E63//#efefef");
        themePresets.add("#9C27B0//#F3E5F5//#00BCD4//#efefef");
        themePresets.add("#FFC107//#FFF8E1//#2196F3//#efefef");

        themePresets.add("#00FF00//#FFD749//#00FF00");
        themePresets.add("#CFFFFC//#8FFFFA//#233435");
        themePresets.add("#FF4666//#07FFFF//#012013");
        themePresets.add("#ABD9FF//#FF4666//#131B32");
        themePresets.add("#6075FF//#FFFFFF//#202563");
        themePresets.add("#16F37F//#FFFFFF//#084E27");
        themePresets.add("#FCFF2B//#FFFFFF//#353805");
        themePresets.add("#69D3C7//#D33E62//#2B2B2B");
        themePresets.add("#FF8F03//#33FFFF");
        themePresets.add("#7B33FF//#FF0F12");
        themePresets.add("#87EDFF//#FF487F//#302037");
        themePresets.add("#89AEB7//#FF3B1A//#FF3B1A");
        themePresets.add("#FFFFFF//#FFFFFF//#616466");
        themePresets.add("#F6EEFF//#FFFFFF//#1C0A44");
        themePresets.add("#33FFFF//#FF8F03");
        themePresets.add("#30302F//#B83B17");
        themePresets.add("#14BB0E//#FF8F03");
        themePresets.add("#595959//#818181");
        themePresets.add("#65B8E6//#E20A0D");
        themePresets.add("#09B6FF//#E72AFD");
        themePresets.add("#70FF2B//#B2FFDA");
        themePresets.add("#E79B3F//#11FFFF");
        themePresets.add("#2A54C5//#46FF5B");
        themePresets.add("#689AFB//#2313FF");
        themePresets.add("#B82301//#827A43");

        cellSize = (screenWidth - ((screenWidth / 50) * 6)) / columns;
        margin = screenWidth / 100;

        for (int i = 0; i < themePresets.size(); i++) {
            String raw = themePresets.get(i);

            String[] parts = raw.split("//");
            // Unlike the saved loop, every field here is optional and colours go through
            // parseColorOr instead of parseColor, with white and then the fill passed as the other
            // argument for the first two fields.
            String s1 = parts.length > 0 ? parts[0] : null;
            String s2 = parts.length > 1 ? parts[1] : null;
            String s3 = parts.length >= 3 ? parts[2] : null;
            String s4 = parts.length >= 4 ? parts[3] : null;

            int fill = AppUiHelper.parseColorOr(Color.WHITE, s1);
            int outline = AppUiHelper.parseColorOr(fill, s2);
            // A present, non-blank third field sets the second half; otherwise, as for the
            // two-field entries, it is the hue-shifted outline.
            int darkOutline = (s3 != null && !s3.trim().isEmpty()) ?
                    AppUiHelper.parseColorOr(AppUiHelper.shiftHueBright(fill), s3) :
                    AppUiHelper.shiftHueBright(outline);

            SplitCircleView circle = new SplitCircleView(context);
            circle.setColors(fill, darkOutline);

            // Built-in circles go straight into the grid without a FrameLayout or remove badge.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            params.setMargins(margin, margin, margin, margin);
            params.rowSpec = GridLayout.spec(index / columns);
            params.columnSpec = GridLayout.spec(index % columns);
            circle.setLayoutParams(params);
            circle.setScaleX(0.8f);
            circle.setScaleY(0.8f);

            circle.setOnClickListener(new ThemePresetClickListener(this, s1, s2, s3, s4, 0));
            appGrid.addView(circle);
            index++;
        }
    }
}
