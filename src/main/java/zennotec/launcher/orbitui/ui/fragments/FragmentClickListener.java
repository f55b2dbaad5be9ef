/*
 * Serves as one click listener for several screens. The type code chooses the action and decides
 * how the generic data, index and target fields are read. Type 0 forwards a category tap to the
 * static wallpaper fragment, and type 1 saves a picked color from a ColorPickerView into one of
 * four theme slots. Type 2 opens an add-apps options dialog on the home screen, and any other type
 * renames a home folder from an EditText. Each field is cast to the type its action needs, so a
 * listener built with mismatched arguments throws ClassCastException on click.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import broadcast.LocalBroadcaster;
import app.home.FolderDialogClickListener;
import app.home.HomeFragment;
import app.home.ThemePickerFragment;
import prefs.AppPrefs;

// ══════════════════════════════════════════════════════════════
// FRAGMENT CLICK LISTENER
// ══════════════════════════════════════════════════════════════
public final class FragmentClickListener implements View.OnClickListener {
    /**
     * This is the action selector. The four-argument HomeFragment constructor fixes it to 2.
     */
    public final int type;
    public final androidx.fragment.app.Fragment fragment;
    /**
     * Depending on the action, this is an app list for types 0 and 2, a ColorPickerView for type
     * 1, or an EditText for renames.
     */
    public final Object data;
    /**
     * Depending on the action, this is a category index, a color slot from 1 to 4, or a position
     * in the saved home app list.
     */
    public final int index;
    /**
     * For type 0 this is a TextView. For every other type it is a Dialog that the action dismisses
     * or passes on.
     */
    public final KeyEvent.Callback target;

    // General form: the last argument selects the action
    public FragmentClickListener(androidx.fragment.app.Fragment fragment, Object keyCode, int categoryIndex, KeyEvent.Callback category, int event) {
        this.type = event;
        this.fragment = fragment;
        this.data = keyCode;
        this.index = categoryIndex;
        this.target = category;
    }

    // HomeFragment — add-to-folder options dialog
    public FragmentClickListener(HomeFragment fragment, int i, ArrayList allApps, Dialog dQuick) {
        this.type = 2;
        this.fragment = fragment;
        this.index = i;
        this.data = allApps;
        this.target = dQuick;
    }

    @Override
    public final void onClick(View view) {
        int resId = index;
        KeyEvent.Callback category = target;
        Object keyCode = data;
        androidx.fragment.app.Fragment fragment = this.fragment;
        switch (type) {
            case 0: {
                final ArrayList allowedPackages = (ArrayList) keyCode;
                TextView textView = (TextView) category;
                StaticWallpaperFragment.onCategoryClicked((StaticWallpaperFragment) fragment, allowedPackages, resId, textView, view);
                break;
            }
            case 1: {
                final ThemePickerFragment themeFragment = (ThemePickerFragment) fragment;
                AppUiHelper.animatePress(view);
                int newC = ((ColorPickerView) keyCode).getSelectedColor();
                // Slots outside 1 to 4 store nothing, but the refresh and dismiss below still run.
                if (resId == 1) {
                    AppUiHelper.setColor1(themeFragment.context, newC);
                    AppUiHelper.setBackColor(themeFragment.context, newC);  // keep back in sync
                } else if (resId == 2) {
                    AppUiHelper.setColor2(themeFragment.context, newC);
                } else if (resId == 3) {
                    AppUiHelper.setColor3(themeFragment.context, newC);
                } else if (resId == 4) {
                    AppUiHelper.setColor4Text(themeFragment.context, newC);
                }
                com.bumptech.glide.Glide.get(themeFragment.context);
                WidgetRefresher.refreshColors(themeFragment.context);
                themeFragment.rebuildLayout(); // Refresh current colors
                ((Dialog) category).dismiss();
                break;
            }
            case 2: {
                final HomeFragment hf = (HomeFragment) fragment;
                Dialog option = new Dialog(hf.context, android.R.style.Theme_Translucent_NoTitleBar);
                int screenW = hf.context.getResources().getDisplayMetrics().widthPixels;
                LinearLayout content = new LinearLayout(hf.context);
                content.setOrientation(LinearLayout.VERTICAL);
                // Sizes scale with screen width. On a 1080 px wide screen the corner radius is 3 *
                // 1080 / 100 = 32 px with integer division, and the padding is 1080 / 20 = 54 px.
                Drawable bg = AppUiHelper.createRoundedBackground(hf.context, 3 * screenW / 100, true);
                content.setBackground(bg);
                int p = screenW / 20;
                content.setPadding(p, p, p, p);
                TextView title = new TextView(hf.context);
                title.setText(hf.getString(R.string.add_apps));
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);
                title.setTypeface(hf.typeface, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 0, 0, p);
                content.addView(title);
                if (true) {
                    Drawable d = hf.context.getResources().getDrawable(R.drawable.ic_edit_apps, null);
                    if (d != null) d.setTint(Color.WHITE);
                    View row = PopupHolder.createRow((Activity) hf.context, d, R.string.add_apps, false, true);
                    final Dialog finalOption = option;
                    final ArrayList finalAllApps = (ArrayList) keyCode;
                    final int finalI = index;
                    final Dialog dQuick = (Dialog) category;
                    // The row listener gets this options dialog and the quick dialog along with
                    // the position and app list. The last argument, 0 here and 1 on the category
                    // row, selects a different FolderDialogClickListener action.
                    row.setOnClickListener(new FolderDialogClickListener(hf, finalOption, finalI, finalAllApps, dQuick, 0));
                    content.addView(row);
                }
                if (true) {
                    Drawable d = hf.context.getResources().getDrawable(R.drawable.ic_category_add, null);
                    if (d != null) d.setTint(Color.WHITE);
                    View row = PopupHolder.createRow((Activity) hf.context, d, R.string.category_add_by, false, true);
                    TextView rowTitle = row.findViewById(R.id.drawer_item_title);
                    // This replaces the title text from the string resource passed to createRow
                    // with a fixed literal.
                    rowTitle.setText("Add by Category");
                    row.setOnClickListener(new FolderDialogClickListener(hf, option, index, (ArrayList) keyCode, (Dialog) category, 1));
                    content.addView(row);
                }
                option.setContentView(content);
                if (option.getWindow() != null) {
                    option.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog is 85% of screen width, for example 918 px on a 1080 px screen,
                    // and its height follows the content.
                    option.getWindow().setLayout((int)(screenW * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                    option.getWindow().setGravity(Gravity.CENTER);
                    AppUiHelper.applyWindowFlags(option.getWindow());
                }
                option.show();
                break;
            }
            default: {
                final HomeFragment hf = (HomeFragment) fragment;
                EditText editText = (EditText) keyCode;
                String newName = editText.getText().toString();
                // Only a truly empty name is refused, so a name made of spaces is accepted. On
                // refusal the dialog stays open so the user can try again.
                if (!newName.isEmpty()) {
                    AppPrefs prefs = new AppPrefs(hf.context);
                    ArrayList<String> apps = prefs.getList("home_apps_list");
                    // resId must be a valid index into the saved list, or get throws
                    // IndexOutOfBoundsException.
                    String oldData = apps.get(resId);
                    // Folder entries are stored as TAG_FOLDER//name//icon. Renaming Games to Work
                    // turns TAG_FOLDER//Games//ic into TAG_FOLDER//Work//ic, and a two-part entry
                    // TAG_FOLDER//Games becomes TAG_FOLDER//Work// with an empty icon part.
                    String[] parts = oldData.split("//");
                    // An entry with fewer than two parts is left unchanged, but the dialog is
                    // still dismissed below.
                    if (parts.length >= 2) {
                        String icon = parts.length > 2 ? parts[2] : "";
                        apps.set(resId, "TAG_FOLDER//" + newName + "//" + icon);
                        prefs.putList("home_apps_list", apps);
                        hf.refreshHomeScreen();
                    }
                    ((Dialog) category).dismiss();
                } else {
                    Toast.makeText(hf.context, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
