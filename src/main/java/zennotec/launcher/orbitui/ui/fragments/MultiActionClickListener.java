/*
 * Serves as one click handler for several unrelated screens, choosing its action from kind and
 * casting target, data and extra to whatever that action expects. Kind 0 opens a live wallpaper
 * preview and 2 toggles assistant mute. Kinds 3 and 4 create a category through a dialog built in
 * code, and 5 rewrites a stored category's members. Kind 6 fades out a card, 7 toggles an app in a
 * multi-picker, and 8 looks up a weather city. Any other kind scrolls a list to the first app
 * starting with a letter. Kind 4 wires its dialog button to a new instance of kind 3.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import app.category.view.CategoryFragment;
import app.category.view.CategoryItem;
import app.category.view.DialogDismissListener;
import app.home.AppInfo;
import app.home.AppSectionAdapter;
import app.home.MultiAppViewHolder;
import app.home.WeatherFragment;
import tasks.AdCallback;
import tasks.DispatchRunnable;
import prefs.AppPrefs;
import broadcast.LocalBroadcaster;

import java.io.File;
import java.util.ArrayList;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * The casts applied to target, data and extra depend on kind; a mismatch fails with
     * ClassCastException only when the view is clicked.
     */
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object data;

    /**
     * Parameter order here is kind, target, data, extra, while the other constructor takes target,
     * data, extra, kind; a caller using the wrong order only shows up as a failed cast on click.
     */
    public MultiActionClickListener(int kind, Object target, Object data, String extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.data = data;
    }

    public MultiActionClickListener(Object target, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Object data = this.data;
        Object extra = this.extra;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                final LiveWallpaperAdapter adapter = (LiveWallpaperAdapter) target;
                LiveWallpaperFragment fragment = adapter.fragment;

                // The first tap clears the flag. Later taps only show a wait toast until the
                // posted runnable sets the flag again 500 ms after the preview starts.
                if (!LiveWallpaperFragment.isSingleTap(fragment)) {
                    Toast.makeText(LiveWallpaperFragment.getContextOf(fragment), fragment.getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                } else {
                    LiveWallpaperFragment.setSingleTap(fragment, false);

                    String baseUrl = AppUiHelper.WEBSITE_URL;
                    WallpaperItem item = (WallpaperItem) data;
                    LiveWallpaperFragment.setLastThumbUrl(fragment, baseUrl + item.thumb);
                    // Persists the full thumbnail URL just set on the fragment under
                    // "last_live_thumb"; apply writes asynchronously.
                    LiveWallpaperFragment.getContextOf(fragment).getSharedPreferences("orbit_live_wall_unlocks", Context.MODE_PRIVATE)
                            .edit()
                            .putString("last_live_thumb", LiveWallpaperFragment.getLastThumbUrl(fragment))
                            .apply();

                    Intent intent = new Intent(LiveWallpaperFragment.getContextOf(fragment), LiveWallpaperPreviewActivity.class);
                    intent.putExtra("id", (String) extra);
                    intent.putExtra("path", baseUrl + item.path);
                    intent.putExtra("thumb", baseUrl + item.thumb);
                    // Any type other than "free", compared ignoring case, marks the wallpaper as
                    // paid; a null type also counts as paid, since equalsIgnoreCase returns false
                    // for null.
                    intent.putExtra("isPaid", !"free".equalsIgnoreCase(item.type));
                    fragment.startActivity(intent);

                    // The no-argument Handler binds to the calling thread's looper, which for a
                    // click is the main thread, so the reset runs there.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            LiveWallpaperFragment.setSingleTap(adapter.fragment, true);
                        }
                    }, 500L);
                }
                return;

            case 1:
                androidx.appcompat.app.AlertDialog item = (androidx.appcompat.app.AlertDialog) data;
                PremiumThemePreviewActivity.onDownloadSuccessApply((PremiumThemePreviewActivity) target, item, (File) extra, view);
                return;

            case 2:
                VoiceAssistant assistant = (VoiceAssistant) target;
                // Flips the flag, swaps the icon to match and persists the new value under
                // "is_muted".
                assistant.isMuted = !assistant.isMuted;
                ((ImageView) data).setImageResource(assistant.isMuted ? R.drawable.ic_volume_off : R.drawable.ic_volume_up);
                ((SharedPreferences) extra).edit().putBoolean("is_muted", assistant.isMuted).apply();
                return;

            case 3:
                CategoryFragment fragment2 = (CategoryFragment) target;
                String catName = ((EditText) data).getText().toString();
                // An empty name does nothing and leaves the dialog open. Otherwise the header
                // "CAT_NAME//" + name is appended at the end of the list, so the new category
                // starts with no members.
                if (!catName.isEmpty()) {
                    ArrayList<String> currentKeys = fragment2.prefs.getList("MAIN_CAT_LIST");
                    currentKeys.add("CAT_NAME//" + catName);
                    fragment2.prefs.putList("MAIN_CAT_LIST", currentKeys);

                    fragment2.reloadApps();

                    ((Dialog) extra).dismiss();

                    // The interstitial is shown only when isAlwaysEnabled returns false for the
                    // fragment's context.
                    if (!AppUiHelper.isAlwaysEnabled(fragment2.context)) {
                        InterstitialAdHelper.showAd(fragment2.getActivity(), new AdCallback(5), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    }
                }
                return;

            case 4:
                final CategoryFragment fragment3 = (CategoryFragment) target;
                ArrayList<String> catKeysLimit = (ArrayList<String>) data;

                // When the given list holds six or more entries, only a toast is shown and the
                // calling dialog stays open.
                if (catKeysLimit.size() >= 6) {
                    Toast.makeText(fragment3.context, fragment3.getString(R.string.limit_msg), Toast.LENGTH_SHORT).show();
                } else {
                    ((Dialog) extra).dismiss();

                    final Dialog dialog = new Dialog(fragment3.context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog gets a DialogDismissListener of kind 0 and is stored on
                    // fragment3.dialog before any content is set.
                    dialog.setOnDismissListener(new DialogDismissListener(fragment3, dialog, 0));

                    fragment3.dialog = dialog;
                    Typeface tf = AppUiHelper.getTypeface(fragment3.context);
                    int sw = fragment3.context.getResources().getDisplayMetrics().widthPixels;
                    int sh = fragment3.context.getResources().getDisplayMetrics().heightPixels;
                    int color = AppUiHelper.getColor1(fragment3.context);

                    final LinearLayout main = new LinearLayout(fragment3.context);
                    main.setOrientation(LinearLayout.VERTICAL);
                    // All sizes scale with the screen. On a 1080 x 2400 display the padding is 64
                    // px sideways and 96 px vertically, the corner radius 54 px and the window
                    // width 918 px.
                    main.setPadding((int) (sw * 0.06), (int) (sh * 0.04), (int) (sw * 0.06), (int) (sh * 0.04));

                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(Color.parseColor("#0A0A0A"));
                    bg.setCornerRadius((int) (sw * 0.05));
                    bg.setStroke(2, Color.parseColor("#333333"));
                    main.setBackground(bg);
                    dialog.setContentView(main);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setLayout((int) (sw * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                        // A transparent window background lets the rounded GradientDrawable show
                        // its corners instead of a rectangular frame.
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }

                    TextView title = new TextView(fragment3.context);
                    title.setText(fragment3.getString(R.string.new_category));
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    title.setTypeface(tf, Typeface.BOLD);
                    title.setGravity(Gravity.CENTER);
                    title.setPadding(0, 0, 0, (int) (sh * 0.025));
                    main.addView(title);

                    final EditText input = new EditText(fragment3.context);
                    input.setHint(fragment3.getString(R.string.cat_name_hint));
                    input.setTextColor(Color.WHITE);
                    input.setHintTextColor(Color.GRAY);
                    input.setTypeface(tf);
                    input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    input.setPadding((int) (sw * 0.04), (int) (sh * 0.02), (int) (sw * 0.04), (int) (sh * 0.02));

                    GradientDrawable inputBg = new GradientDrawable();
                    inputBg.setColor(Color.parseColor("#151515"));
                    inputBg.setCornerRadius((int) (sw * 0.03));
                    input.setBackground(inputBg);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 0, (int) (sh * 0.025));
                    input.setLayoutParams(lp);
                    main.addView(input);

                    Button btnCreate = new Button(fragment3.context);
                    btnCreate.setText(fragment3.getString(R.string.create));
                    btnCreate.setTypeface(tf, Typeface.BOLD);
                    btnCreate.setTextColor(Color.WHITE);
                    btnCreate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    btnCreate.setAllCaps(false);

                    // Button background is the accent color darkened to 60%
                    GradientDrawable btnBg = new GradientDrawable();
                    // Example: an accent of (200, 100, 50) gives (120, 60, 30); the int casts
                    // truncate toward zero.
                    btnBg.setColor(Color.rgb((int) (Color.red(color) * 0.6), (int) (Color.green(color) * 0.6), (int) (Color.blue(color) * 0.6)));
                    btnBg.setCornerRadius((int) (sw * 0.03));
                    btnCreate.setBackground(btnBg);
                    btnCreate.setPadding((int) (sw * 0.04), (int) (sh * 0.015), (int) (sw * 0.04), (int) (sh * 0.015));

                    // This argument order sets target to the fragment, data to the EditText and
                    // extra to this new dialog, which kind 3 reads and dismisses.
                    btnCreate.setOnClickListener(new MultiActionClickListener(fragment3, input, dialog, 3));
                    main.addView(btnCreate);

                    dialog.show();
                }
                return;

            case 5:
                CategoryFullViewActivity activity = (CategoryFullViewActivity) target;
                IconAdapter adapter2 = (IconAdapter) data;

                AppPrefs prefs = new AppPrefs(activity);
                // MAIN_CAT_LIST is a flat list in which each "CAT_NAME//name" header is followed
                // by that category's member keys up to the next header.
                ArrayList<String> masterKeys = prefs.getList("MAIN_CAT_LIST");
                String targetTag = activity.catTag;

                if (targetTag != null) {
                    int catIdx = masterKeys.indexOf(targetTag);

                    // Fall back to matching the category header by its name
                    if (catIdx == -1) {
                        for (int i = 0; i < masterKeys.size(); i++) {
                            String k = masterKeys.get(i);
                            if (k != null && k.startsWith("CAT_NAME")) {
                                // Only the text after the first "//" is compared, trimmed and
                                // ignoring case; a header without "//" compares as an empty name.
                                String kName = k.split("//", 2).length > 1 ? k.split("//", 2)[1].trim() : "";
                                if (activity.catName.trim().equalsIgnoreCase(kName)) {
                                    catIdx = i;
                                    break;
                                }
                            }
                        }
                    }

                    if (catIdx != -1) {
                        int searchStart = catIdx + 1;

                        // Drop the entries stored under this category up to the next header
                        while (searchStart < masterKeys.size()) {
                            String k2 = masterKeys.get(searchStart);
                            if (k2.startsWith("CAT_NAME")) {
                                break;
                            }
                            // Removing at searchStart shifts the next entry into that index, so
                            // the index stays put and ends on the next header or the list end.
                            // Example: [CAT_NAME//A, x, y, CAT_NAME//B] with catIdx 0 leaves
                            // [CAT_NAME//A, CAT_NAME//B] and searchStart 1.
                            masterKeys.remove(searchStart);
                        }

                        ArrayList<String> selectedKeys = new ArrayList<>();
                        ArrayList<CategoryItem> itemsToSave = (ArrayList<CategoryItem>) adapter2.items;
                        for (CategoryItem item2 : itemsToSave) {
                            if (item2.selected) {
                                selectedKeys.add(item2.key);
                            }
                        }

                        // Selected keys go back into the same slot in adapter order; continuing
                        // the example, selection [z] yields [CAT_NAME//A, z, CAT_NAME//B]. An
                        // empty selection leaves the category with no members.
                        masterKeys.addAll(searchStart, selectedKeys);
                        prefs.saveMainCatList(masterKeys);

                        // "reload_cat" is sent only when the category was found and saved, but the
                        // dialog below is dismissed in every case.
                        LocalBroadcaster.getInstance(activity).send(new Intent("reload_cat"));
                    }
                }

                ((Dialog) extra).dismiss();
                return;

            case 6:
                CategoryFullViewActivity activity2 = (CategoryFullViewActivity) target;
                LinearLayout card = (LinearLayout) data;
                FrameLayout overlay = (FrameLayout) extra;

                // The card shrinks to 90% and fades while the overlay fades over the same 200 ms;
                // DispatchRunnable(27, activity2) runs only as the overlay animation's end action.
                card.animate().scaleX(0.9f).scaleY(0.9f).alpha(0f)
                        .setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();

                overlay.animate().alpha(0f).setDuration(200)
                        .withEndAction(new DispatchRunnable(27, activity2))
                        .start();
                return;

            case 7:
                MultiAppPickerActivity activity3 = (MultiAppPickerActivity) ((AppSectionAdapter) target).hostRef;
                String key = (String) extra;
                MultiAppViewHolder holder = (MultiAppViewHolder) data;

                // Each click toggles the key in selectedKeys and shows or hides the check icon to
                // match.
                if (activity3.selectedKeys.contains(key)) {
                    activity3.selectedKeys.remove(key);
                    holder.selectedIcon.setVisibility(View.GONE);
                } else {
                    activity3.selectedKeys.add(key);
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                }

                if (activity3.doneButton != null) {
                    // The done button gets the filled accent pill only while the selection differs
                    // from savedKeys; returning to the saved set restores the themed selectable
                    // background and medium padding.
                    if (!activity3.selectedKeys.equals(activity3.savedKeys)) {
                        GradientDrawable primaryBg = new GradientDrawable();
                        primaryBg.setColor(AppUiHelper.getColor1(activity3.activity));
                        primaryBg.setCornerRadius(activity3.getResources().getDimension(R.dimen.corner_radius_round));
                        activity3.doneButton.setBackground(primaryBg);

                        int vPad = (int) activity3.getResources().getDimension(R.dimen.padding_large);
                        int hPad = (int) activity3.getResources().getDimension(R.dimen.action_button_padding);
                        activity3.doneButton.setPadding(hPad, vPad, hPad, vPad);
                    } else {
                        activity3.doneButton.setBackground(null);

                        TypedValue outValue = new TypedValue();
                        activity3.activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                        activity3.doneButton.setBackgroundResource(outValue.resourceId);

                        int pPad = (int) activity3.getResources().getDimension(R.dimen.padding_medium);
                        activity3.doneButton.setPadding(pPad, pPad, pPad, pPad);
                    }
                }
                return;

            case 8:
                WeatherFragment fragment4 = (WeatherFragment) target;
                EditText etSearch = (EditText) data;
                String query;

                // A non-empty field is saved as the weather city and queried. An empty or null
                // field falls back to the stored city, so the lookup still runs and the dialog is
                // still dismissed.
                if (etSearch != null && etSearch.getText().length() > 0) {
                    query = etSearch.getText().toString();
                    AppUiHelper.setWeatherCity(fragment4.getContext(), query);
                } else {
                    query = AppUiHelper.getWeatherCity(fragment4.getContext());
                }

                fragment4.requestLocationName(query);
                ((Dialog) extra).dismiss();
                return;

            default:
                // For the default kind, target is the app list, data the RecyclerView and extra
                // the letter.
                ArrayList<AppInfo> filteredList = (ArrayList<AppInfo>) target;
                String searchChar = (String) extra;
                RecyclerView recyclerView = (RecyclerView) data;

                // Scroll to the first app whose label starts with the chosen letter
                for (int i = 0; i < filteredList.size(); i++) {
                    // Labels are upper-cased with the default locale before the prefix test, so a
                    // lowercase letter never matches. With no match the scroll position is left
                    // unchanged.
                    if (filteredList.get(i).label.toUpperCase().startsWith(searchChar)) {
                        // The cast requires a LinearLayoutManager; offset 0 puts the matching row
                        // at the top edge.
                        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lm.scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
                return;
        }
    }
}
