/*
 * Shows the drawables of one installed icon pack in a five-column grid, or, in line-icons mode,
 * only a status dialog. In grid mode onCreate reads the pack's package from the "pack" intent
 * extra into the static packageName, hides the grid behind a progress bar and starts BackgroundJob
 * with code 3. loadAppfilterIcons resolves that package's resources, walks its appfilter XML and
 * appends an IconEntry to icons for each item whose drawable exists. The IconAdapter shares that
 * same list. Because packageName is static, loadAppfilterIcons depends on onCreate having set it
 * first.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jobs.BackgroundJob;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import zennotec.launcher.orbitui.R;

public class ShowAllIcons extends Activity {

    public RecyclerView recyclerView;
    public IconAdapter adapter;
    public ArrayList icons;
    public int screenWidth;
    public boolean enabled = true;
    /**
     * Static, so loadAppfilterIcons reads whichever pack was opened last by any instance.
     */
    public static String packageName;
    public ProgressBar progressBar;

    public TextView statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Line-icons mode never builds the grid or starts loading; it only shows the status dialog
        // over a transparent window.
        if(AppUiHelper.isLineIconsMode(this)) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.activity_show_all_icons);

            RelativeLayout mainLayout = findViewById(R.id.dialog_options_container);
            if (mainLayout != null) {
                mainLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            int screenW = getResources().getDisplayMetrics().widthPixels;
            // Back presses and outside touches cannot dismiss the dialog, so the close button is
            // its only way out.
            Dialog statusDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            statusDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            statusDialog.setContentView(R.layout.dialog_icon_status);
            statusDialog.setCancelable(false);
            statusDialog.setCanceledOnTouchOutside(false);

            Window window = statusDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog is 85% of the screen width, e.g. a 1080 px wide screen gives 918 px;
                // its height wraps the content.
                window.setLayout((int) (screenW * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                AppUiHelper.applyWindowFlags(window);
            }

            ConstraintLayout dialogRoot = statusDialog.findViewById(R.id.dialog_root);
            LinearLayout dialogContent = statusDialog.findViewById(R.id.dialog_content);
            TextView dialogProgressText = statusDialog.findViewById(R.id.dialog_message);
            TextView dialogCloseBtn = statusDialog.findViewById(R.id.dialog_button);

            if (dialogContent != null) {
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(AppUiHelper.dpToPx(this, 20));
                // Alpha 200 of 255 gives a mostly opaque black card, outlined by a faint white 1
                // dp border.
                bg.setColor(Color.argb(200, 0, 0, 0));
                bg.setStroke(AppUiHelper.dpToPx(this, 1), Color.argb(100, 255, 255, 255));
                dialogContent.setBackground(bg);
            }

            if (dialogProgressText != null) {
                dialogProgressText.setTypeface(AppUiHelper.getTypeface(this));
            }

            if (dialogCloseBtn != null) {
                dialogCloseBtn.setTypeface(AppUiHelper.getTypeface(this));
                dialogCloseBtn.setOnClickListener(new ActionClickListener2(this, 3, statusDialog));
            }

            if (dialogRoot != null) {
                dialogRoot.setBackgroundColor(Color.argb(120, 0, 0, 0));
            }

            statusDialog.show();
        } else {
            setContentView(R.layout.activity_show_all_icons);
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            recyclerView = findViewById(R.id.all_icons_recycler);
            GridLayoutManager layout = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(layout);
            String extraPack = null;
            if(getIntent()!=null){
                extraPack = getIntent().getStringExtra("pack");
            }

            // A missing or blank extra ends the activity before any adapter, list or job is
            // created.
            if(extraPack==null||extraPack.trim().isEmpty()){
                finish();
                return;
            }
            packageName = extraPack.toLowerCase().trim();

            icons = new ArrayList();
            // The adapter gets the same icons list that loadAppfilterIcons appends to, so it reads
            // whatever entries are added there.
            adapter = new IconAdapter(this,(Object) this,icons,3);
            recyclerView.setAdapter(adapter);

            // The grid starts hidden and the progress bar visible; onCreate itself never shows the
            // grid again.
            recyclerView.setVisibility(View.GONE);
            
            progressBar=findViewById(R.id.all_icons_progress);
            progressBar.setVisibility(View.VISIBLE);
            statusText = findViewById(R.id.all_icons_status);
            statusText.setShadowLayer(1f, 1f, 1f, Color.BLACK);
            statusText.setTypeface(AppUiHelper.getTypeface(this));
            // Padding is 5% of the screen width on every side, e.g. 54 px on a 1080 px screen;
            // integer math drops any fraction.
            int padding = (int) (screenWidth * 5 / 100);
            statusText.setPadding(padding, padding, padding, padding);
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            statusText.setVisibility(View.GONE);
            RelativeLayout mainLayout = findViewById(R.id.dialog_options_container);
            Drawable shape = AppUiHelper.createRoundedBackground(this, 0, false);
            mainLayout.setBackground(shape);
            // The job starts last, after packageName, icons and the adapter are all set.
            new BackgroundJob(3,this).execute(new String[0]);
        }
    }

    // Reads the icon pack's appfilter.xml and collects entries whose drawable exists
    public final void loadAppfilterIcons() {
        // A package that is not installed leaves resources null, so the method returns with icons
        // unchanged.
        Resources resources = null;
        try {
            resources = getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (resources == null) {
            return;
        }
        // getIdentifier returns 0 when the pack has no XML resource named appfilter, which ends
        // the method.
        int xmlId = resources.getIdentifier("appfilter", "xml", packageName);

        if (xmlId == 0) {
            return;
        }
        XmlPullParser xpp = resources.getXml(xmlId);

        try {
            // The event type is read at the top of each pass and next() is called at the end, so
            // events are visited in order until END_DOCUMENT.
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xpp.getEventType()) {
                    case XmlPullParser.START_TAG:
                        if (xpp.getName().equals("item")) {
                            // Reads attribute 0 as the component and attribute 1 as the drawable
                            // name, once per item that has attributes.
                            if (xpp.getAttributeCount() > 0) {
                                // getIdentifier gives 0 when the named drawable is missing from
                                // the pack; such entries are dropped below.
                                int drawableId = resources.getIdentifier(xpp.getAttributeValue(1), "drawable", packageName);
                                String componentName = xpp.getAttributeValue(0);

                                IconEntry icon = new IconEntry();
                                // The whole value of attribute 0 goes into packageName as is.
                                icon.packageName = componentName;
                                icon.iconIndex = drawableId;


                                if (icon.iconIndex != 0) {
                                    icons.add(icon);
                                }
                            }
                        }
                        break;
                }

                try {
                    xpp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (XmlPullParserException e) {
            // A parse error stops the walk, and every entry already added stays in icons.
            e.printStackTrace();
        }
    }
}
