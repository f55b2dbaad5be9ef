/*
 * Builds the list of fonts a user can choose from and shows it in a single-column RecyclerView
 * through a PickerAdapter. onCreate adds three system typefaces, the bundled exo2thin resource
 * font, then every .ttf or .otf file found under the assets fonts folder, in that order. Each
 * entry is a FontItem whose fontName holds the shared sample text and whose fontPath records where
 * the typeface came from. The back button is wired to a ClickDispatcher.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.customs.FontItem;

import app.badge.PickerAdapter;

import base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

public class FontsActivity extends BaseActivity {

    public int screenWidth;
    public static final int NO_FLAGS = 0;
    public FontsActivity activity;
    public RecyclerView fontList;
    public ArrayList<FontItem> fonts;
    /**
     * Put into every FontItem's fontName, so each row carries this same text rather than the
     * font's own name.
     */
    public final String sampleText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        TextView activityTitle = findViewById(R.id.ac_fonts_title);
        activityTitle.setTypeface(AppUiHelper.getTypeface(activity));
        View backBtn = findViewById(R.id.ac_fonts_back_btn);
        backBtn.setOnClickListener(new ClickDispatcher(17,this));

        fonts = new ArrayList<>();

        fontList = findViewById(R.id.ac_fonts_list);

        // One span with vertical orientation gives a single column of rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        fontList.setLayoutManager(layoutManager);

        fonts.clear();
        // Built-in typefaces get fixed tags as their fontPath because there is no asset file
        // behind them.
        addFont(Typeface.DEFAULT, "font_0");
        addFont(Typeface.DEFAULT_BOLD, "font_1");
        addFont(Typeface.MONOSPACE, "font_2");

        // add the bundled exo2 font
        Typeface exo2thin = activity.getResources().getFont(R.font.exo2thin);
        FontItem item5 = new FontItem();
        item5.fontName = sampleText;
        item5.typeface = exo2thin;
        item5.fontPath = "font_15";
        fonts.add(item5);

        try {

            // list returns bare file names inside the folder, which is why "fonts/" is prefixed
            // again when loading and when storing the path.
            String[] files = activity.getAssets().list("fonts");
            if (files != null) {
                for (String file : files) {
                    // accept both .ttf and .otf
                    if (file.toLowerCase().endsWith(".ttf") || file.toLowerCase().endsWith(".otf")) {
                        try {
                            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + file);
                            addFont(typeface, "fonts/" + file);
                        } catch (Exception e) {
                            // Keep this try-catch so one bad font doesn't stop the rest
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (IOException e) {
            // A failed listing only skips the asset fonts; the adapter is still set below with the
            // four built-in entries.
            e.printStackTrace();
        }

        PickerAdapter fontPickerAdapter = new PickerAdapter(this, fonts, 1);
        fontList.setAdapter(fontPickerAdapter);
    }

    /**
     * Appends to fonts, so it must run only after onCreate has created that list.
     */
    public final void addFont(Typeface t, String file) {
        FontItem item = new FontItem();
        item.fontName = sampleText;
        item.typeface = t;
        item.fontPath = file;
        fonts.add(item);
    }
}
