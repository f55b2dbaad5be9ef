/*
 * Click handler for the category screen's toolbar-style actions, chosen by kind. Kind 0 builds and
 * shows a full-screen add-category dialog in code. It reads the main list from prefs into a set of
 * normalized names, then builds a "none selected" row and one row per fragment label. Selected
 * rows get accent styling and a check mark, and each row gets a CategoryToggleListener sharing
 * that list. Kind 1 toggles the fragment's edit mode. Any other kind opens the settings page.
 */
package app.category.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anim.ViewAnimRunnable;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.DialogClickListener;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import zennotec.launcher.orbitui.R;
import android.view.HapticFeedbackConstants;

public final class FragmentActionListener implements View.OnClickListener {
    public final int kind;
    public final CategoryFragment fragment;

    /**
     * A kind of 0 opens the add-category dialog, 1 toggles edit mode, and any other value starts
     * SettingsPage.
     */
    public FragmentActionListener(CategoryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CategoryFragment categoryFragment = this.fragment;
                categoryFragment.getClass();
                view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                // Shrinks the pressed view to 70% over 100 ms. ViewAnimRunnable is set as the end
                // action of that animation.
                view.animate().scaleX(0.7f).scaleY(0.7f).withEndAction(new ViewAnimRunnable(view, 2)).setDuration(100L);
                Dialog dialog = new Dialog(categoryFragment.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                // Feature 1 is Window.FEATURE_NO_TITLE. It is requested before setContentView,
                // which the platform requires.
                dialog.requestWindowFeature(1);
                Typeface typefaceH = AppUiHelper.getTypeface(categoryFragment.context);
                // iDp and iDp2 hold the screen width and height in pixels, not dp. Every size
                // below is a fraction of one of them; e.g. on a 1080 px wide screen, the header
                // icon is 86 px.
                int iDp = categoryFragment.context.getResources().getDisplayMetrics().widthPixels;
                int iDp2 = categoryFragment.context.getResources().getDisplayMetrics().heightPixels;
                LinearLayout linearLayout = new LinearLayout(categoryFragment.context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setBackgroundColor(Color.parseColor("#0A0A0A"));
                // Top padding is 5% of the screen height, e.g. 2400 px gives 120. The repeated
                // call sets the same value.
                linearLayout.setPadding(0, (int) (iDp2 * 0.05d), 0, 0);
                linearLayout.setPadding(0, (int) (0.05d * iDp2), 0, 0);
                dialog.setContentView(linearLayout);
                // The dismiss listener is attached before the dialog is stored on the fragment. It
                // clears that field only while the field still points to this dialog.
                dialog.setOnDismissListener(new DialogDismissListener(categoryFragment, dialog, 1));
                categoryFragment.dialog = dialog;
                if (dialog.getWindow() != null) {
                    // -1 is MATCH_PARENT, so the window fills the screen. It is sized only when a
                    // window exists.
                    dialog.getWindow().setLayout(-1, -1);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                LinearLayout linearLayout2 = new LinearLayout(categoryFragment.context);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                // Gravity 16 is CENTER_VERTICAL, so the icon and title share one centred line.
                linearLayout2.setGravity(16);
                // Sides are padded by 4% of width and top and bottom by 2% of height, e.g. 43 and
                // 48 px on a 1080 by 2400 screen.
                linearLayout2.setPadding((int) (iDp * 0.04d), (int) (iDp2 * 0.02d), (int) (iDp * 0.04d), (int) (iDp2 * 0.02d));
                ImageView imageView = new ImageView(categoryFragment.context);
                imageView.setImageResource(R.drawable.ic_category_header);
                imageView.setColorFilter(-1);
                int i2 = (int) (iDp * 0.08d);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(i2, i2));
                imageView.setOnClickListener(new DialogClickListener(dialog, 8));
                linearLayout2.addView(imageView);
                View view2 = new View(categoryFragment.context);
                // The spacer is 3% of width and 1 px high, giving a fixed gap between icon and
                // text.
                view2.setLayoutParams(new LinearLayout.LayoutParams((int) (0.03d * iDp), 1));
                linearLayout2.addView(view2);
                TextView textView = new TextView(categoryFragment.context);
                textView.setText("Add Category");
                textView.setTextColor(-1);
                // Unit 2 is scaled pixels (sp), and typeface style 1 makes the title bold.
                textView.setTextSize(2, 22.0f);
                textView.setTypeface(typefaceH, 1);
                linearLayout2.addView(textView);
                linearLayout.addView(linearLayout2);
                ScrollView scrollView = new ScrollView(categoryFragment.context);
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                LinearLayout linearLayout3 = new LinearLayout(categoryFragment.context);
                linearLayout3.setOrientation(LinearLayout.VERTICAL);
                // Bottom padding is 10% of height, five times the 2% top padding.
                linearLayout3.setPadding((int) (iDp * 0.04d), (int) (iDp2 * 0.02d), (int) (iDp * 0.04d), (int) (iDp2 * 0.1d));
                scrollView.addView(linearLayout3);
                linearLayout.addView(scrollView);
                // Collects the normalized names of categories already on the main list. The "none
                // selected" row and every category row share this same list instance.
                ArrayList arrayList = new ArrayList();
                Iterator it = ((ArrayList) categoryFragment.prefs.getList("MAIN_CAT_LIST")).iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // Only entries with the CAT_NAME prefix count. The part after the first "//"
                    // is lower-cased with spaces removed, e.g. "CAT_NAME//Social Media" becomes
                    // "socialmedia". Entries with no "//" are skipped.
                    if (str.startsWith("CAT_NAME")) {
                        String[] strArrSplit = str.split("//", 2);
                        if (strArrSplit.length > 1) {
                            arrayList.add(strArrSplit[1].toLowerCase().replace(" ", ""));
                        }
                    }
                }
                String string = categoryFragment.getString(R.string.category_none_selected);
                int iDp3 = categoryFragment.context.getResources().getDisplayMetrics().heightPixels;
                LinearLayout linearLayout4 = new LinearLayout(categoryFragment.context);
                linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout4.setGravity(16);
                // Row padding is 2% of width at the sides and 1.8% of height above and below, e.g.
                // 43 px for a 2400 px height.
                linearLayout4.setPadding((int) (iDp * 0.02d), (int) (iDp3 * 0.018d), (int) (iDp * 0.02d), (int) (iDp3 * 0.018d));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor("#1A1A1A"));
                // Corner radius is 3% of width, matching the radius CategoryToggleListener uses
                // when it restyles a deselected row.
                gradientDrawable.setCornerRadius((int) (0.03d * iDp));
                linearLayout4.setBackground(gradientDrawable);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, (int) (iDp3 * 0.008d), 0, (int) (iDp3 * 0.008d));
                linearLayout4.setLayoutParams(layoutParams);
                ImageView imageView2 = new ImageView(categoryFragment.context);
                imageView2.setImageResource(R.drawable.ic_edit_apps);
                imageView2.setColorFilter(AppUiHelper.getIconColor(categoryFragment.context));
                // The edit icon is 5.5% of width, e.g. 59 px at 1080.
                int i3 = (int) (0.055d * iDp);
                imageView2.setLayoutParams(new LinearLayout.LayoutParams(i3, i3));
                linearLayout4.addView(imageView2);
                View view3 = new View(categoryFragment.context);
                view3.setLayoutParams(new LinearLayout.LayoutParams((int) (0.03d * iDp), 1));
                linearLayout4.addView(view3);
                TextView textView2 = new TextView(categoryFragment.context);
                textView2.setText(string);
                textView2.setTextColor(-1);
                textView2.setTextSize(2, 16.0f);
                textView2.setTypeface(typefaceH);
                linearLayout4.addView(textView2);
                // The "none selected" row gets the same selected list and dialog as the category
                // rows, with kind 4.
                linearLayout4.setOnClickListener(new MultiActionClickListener(categoryFragment, arrayList, dialog, 4));
                linearLayout3.addView(linearLayout4);
                View view4 = new View(categoryFragment.context);
                view4.setBackgroundColor(Color.parseColor("#333333"));
                // The divider is 2 px high with 3% of width as margin above and below. It
                // separates the "none selected" row from the category rows.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 2);
                layoutParams2.setMargins(0, (int) (0.03d * iDp), 0, (int) (0.03d * iDp));
                view4.setLayoutParams(layoutParams2);
                linearLayout3.addView(view4);
                TextView textView3 = new TextView(categoryFragment.context);
                textView3.setText("Categories");
                textView3.setTextColor(-7829368);
                textView3.setTextSize(2, 14.0f);
                textView3.setTypeface(typefaceH);
                textView3.setPadding(0, (int) (0.025d * iDp2), 0, (int) (iDp2 * 0.01d));
                linearLayout3.addView(textView3);
                // Builds one row per entry in the fragment's labels, in list order. The index is
                // passed on as the row position.
                for (int i4 = 0; i4 < categoryFragment.labels.size(); i4++) {
                    String str2 = (String) categoryFragment.labels.get(i4);
                    // Labels are normalized the same way as the stored names, so "Social Media"
                    // matches "socialmedia" whatever its case or spacing.
                    String lowerCase = str2.toLowerCase().replace(" ", "");
                    boolean zContains = arrayList.contains(lowerCase);
                    // Height is read again per row, giving the same value as iDp2.
                    int iDp4 = categoryFragment.context.getResources().getDisplayMetrics().heightPixels;
                    LinearLayout linearLayout5 = new LinearLayout(categoryFragment.context);
                    linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout5.setGravity(16);
                    linearLayout5.setPadding((int) (iDp * 0.02d),
                            (int) (iDp4 * 0.018d),
                            (int) (iDp * 0.02d),
                            (int) (iDp4 * 0.018d));
                    int iColor1 = AppUiHelper.getAccentColor(categoryFragment.context);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    if (zContains) {
                        // Selected rows get the accent colour at alpha 76 of 255 (about 30%) with
                        // a 2 px accent border. Other rows use the plain dark fill.
                        gradientDrawable2.setColor(Color.argb(76, Color.red(iColor1), Color.green(iColor1), Color.blue(iColor1)));
                        gradientDrawable2.setStroke(2, iColor1);
                    } else {
                        gradientDrawable2.setColor(Color.parseColor("#1A1A1A"));
                    }
                    gradientDrawable2.setCornerRadius(
                            (int) (0.03d * iDp));
                    linearLayout5.setBackground(gradientDrawable2);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
                    layoutParams3.setMargins(
                            0, (int) (iDp4 * 0.008d),
                            0, (int) (iDp4 * 0.008d));
                    linearLayout5.setLayoutParams(layoutParams3);
                    ImageView imageView3 = new ImageView(categoryFragment.context);
                    imageView3.setImageResource(R.drawable.ic_category_row);
                    // The icon uses the accent colour when selected, otherwise the usual icon
                    // colour, mirroring the text colour below.
                    imageView3.setColorFilter(zContains ? iColor1 :
                            AppUiHelper.getIconColor(categoryFragment.context));
                    int i5 = (int) (0.08d * iDp);
                    imageView3.setLayoutParams(new LinearLayout.LayoutParams(i5, i5));
                    linearLayout5.addView(imageView3);
                    View view5 = new View(categoryFragment.context);
                    view5.setLayoutParams(new LinearLayout.LayoutParams((int) (iDp * 0.03d), 1));
                    linearLayout5.addView(view5);
                    TextView textView4 = new TextView(categoryFragment.context);
                    textView4.setText(str2);
                    textView4.setTextColor(zContains ? iColor1 : -1);
                    textView4.setTextSize(2, 16.0f);
                    textView4.setTypeface(typefaceH);
                    // Width 0 with weight 1 lets the label take all leftover space, which pushes
                    // the check mark to the right edge.
                    textView4.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    linearLayout5.addView(textView4);
                    // On selected rows, the check mark is the fourth child (index 3).
                    // CategoryToggleListener relies on this order when it deselects a row.
                    if (zContains) {
                        ImageView imageView4 = new ImageView(categoryFragment.context);
                        imageView4.setImageResource(R.drawable.ic_category_checked);
                        imageView4.setColorFilter(iColor1);
                        int i6 = (int) (iDp * 0.06d);
                        imageView4.setLayoutParams(
                                new LinearLayout.LayoutParams(i6, i6));
                        linearLayout5.addView(imageView4);
                    }
                    // Each row's listener gets the normalized name for list lookups and the
                    // display label for removal. It also gets the screen width for its corner
                    // radius, the dialog and the row index.
                    linearLayout5.setOnClickListener(new CategoryToggleListener(
                            categoryFragment, arrayList, lowerCase, str2, iDp, dialog, i4));
                    linearLayout3.addView(linearLayout5);
                }
                // The dialog is shown only after every row has been added.
                dialog.show();
                break;
            case 1:
                CategoryFragment categoryFragment2 = this.fragment;
                categoryFragment2.getClass();
                view.animate().scaleX(0.7f).scaleY(0.7f).withEndAction(new ViewAnimRunnable(view, 2)).setDuration(100L);
                // Reads the current mode and sets the opposite, after starting the same shrink
                // animation as kind 0.
                categoryFragment2.setEditMode(!categoryFragment2.isEditing());
                break;
            default:
                CategoryFragment categoryFragment3 = this.fragment;
                categoryFragment3.getClass();
                // Starts SettingsPage as a new activity from the fragment's context.
                categoryFragment3.startActivity(new Intent(categoryFragment3.context, (Class<?>) SettingsPage.class));
                break;
        }
    }
}
