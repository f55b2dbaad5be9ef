/*
 * Fragment that shows up to two chip-styled buttons whose clicks go to PaletteClickListener with
 * modes 1 and 0. onAttach must run first, because it stores the context and screen width that
 * onCreateView uses for the typeface, margins and stroke. The second chip is styled only on
 * Android 8.1 and later; on earlier versions buttonRow is hidden instead.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;

public class ThemeButtonsFragment extends androidx.fragment.app.Fragment {
    public Typeface typeface;
    /**
     * DispatchRunnable task 0 reaches secondButton through this field and makes it visible after a
     * colour refresh.
     */
    public TextView firstButton, secondButton;
    public LinearLayout buttonRow;
    public int screenWidth;
    public Context context;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Width is read in onAttach so it is ready before onCreateView sizes anything.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_theme_buttons, container, false);

        typeface = AppUiHelper.getTypeface(context);
        firstButton = view.findViewById(R.id.first_button);
        secondButton = view.findViewById(R.id.second_button);
        buttonRow = view.findViewById(R.id.button_row);

        firstButton.setTypeface(typeface);
        secondButton.setTypeface(typeface);
        LinearLayout.LayoutParams chiplayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins are 10 percent of screen width each, for example 108 px on a 1080 px
        // screen, so the chip spans the middle 80 percent.
        chiplayoutparams.setMargins(screenWidth * 10 / 100, 0, screenWidth * 10 / 100, 0);
        firstButton.setLayoutParams(chiplayoutparams);
        // Padding converts 12 dp vertical and 20 dp horizontal to pixels at the current density,
        // truncated to int.
        int vPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        int hPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        firstButton.setPadding(hPad, vPad, hPad, vPad);
        firstButton.setGravity(Gravity.CENTER);

        // Chip background: translucent black fill, 12 dp corners and a stroke in the current
        // second theme colour, screenWidth/300 px wide (3 px at 1080).
        GradientDrawable chipBg = new GradientDrawable();
        chipBg.setColor(Color.parseColor("#4D000000"));
        chipBg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        chipBg.setStroke(screenWidth / 300, AppUiHelper.getColor2(context));
        firstButton.setBackground(chipBg);
        firstButton.setOnClickListener(new PaletteClickListener(this, 1));
        // Only API 27 and up get the second chip. It is built the same way as the first, but with
        // fresh LayoutParams and a fresh drawable rather than sharing the first button's
        // instances.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            chiplayoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            chiplayoutparams.setMargins(screenWidth * 10 / 100, 0, screenWidth * 10 / 100, 0);
            secondButton.setLayoutParams(chiplayoutparams);
            vPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            hPad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            secondButton.setPadding(hPad, vPad, hPad, vPad);
            secondButton.setGravity(Gravity.CENTER);

            chipBg = new GradientDrawable();
            chipBg.setColor(Color.parseColor("#4D000000"));
            chipBg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
            chipBg.setStroke(screenWidth / 300, AppUiHelper.getColor2(context));
            secondButton.setBackground(chipBg);
            secondButton.setOnClickListener(new PaletteClickListener(this, 0));
        } else {
            // Below API 27 the whole row is hidden, not only the second button.
            buttonRow.setVisibility(View.GONE);
        }
        return view;
    }
}
