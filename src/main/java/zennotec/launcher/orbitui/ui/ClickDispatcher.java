/*
 * Serves as one shared click listener for many unrelated screens. Each instance pairs an int kind
 * with an untyped target. onClick switches on the kind and casts the target to whatever that
 * branch needs, so a mismatched pair only fails, with ClassCastException, when the view is tapped.
 * Branches close popups, dialogs or activities; run stored actions; toggle Material text-field end
 * icons; open the store listing; build a full-screen app picker; flip a category selection; or
 * append a color preset. Cases 1 and 2 both read the static PopupHolder.popupWindow, so they act
 * on whichever popup was stored there last.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.charging.ChargingActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;

import actions.ActionRunnable;
import app.badge.BadgeItem;
import app.badge.ItemViewHolder;
import app.launcher.tasks.CallbackRunnable;
import app.category.view.DialogButtonListener;
import app.category.view.CategoryRowHolder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import r5.ActionDispatcher;
import app.home.ThemePickerFragment;
import app.billing.SideHandleView;
import zennotec.launcher.orbitui.R;

/**
 * Generic click listener: the behaviour is selected by an int {@code kind}
 * and the target object is cast to the type that kind expects.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Only 0 through 16 have their own branch; every other value, negatives included, reaches the
     * default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * Nothing is checked here, so the caller must pass a target of the type the matching case
     * casts to.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Click on a badge list item. */
    public ClickDispatcher(ItemViewHolder itemViewHolder, BadgeItem badgeItem) {
        // Maps to kind 4 with the view holder as target; onClick reaches the badge activity from
        // it.
        this(4, (Object) itemViewHolder);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Hands both the sheet and the clicked view to MainActivity's helper.
                MainActivity.dismissBottomSheet((BottomSheetDialog) target, view);
                return;
            case 1: {
                // The shared popup is closed before the action runs. When no popup is stored, the
                // action still runs.
                PopupWindow popup = PopupHolder.popupWindow;
                if (popup != null) popup.dismiss();
                ((ActionRunnable) target).run();
                return;
            }
            case 2: {
                // Same order as case 1, for a CallbackRunnable target.
                PopupWindow popup = PopupHolder.popupWindow;
                if (popup != null) popup.dismiss();
                ((CallbackRunnable) target).run();
                return;
            }
            case 3:
                // The month/year selector toggle of Material's date picker (MaterialCalendar).
                reflect.LibraryAccess.call("com.google.android.material.datepicker.MaterialCalendar", "toggleVisibleSelector", target, new Class<?>[0]);
                // This kind ends once the selector has been toggled.
                return;
            case 4: {
                // Walks holder, then adapter, then host. The host must be an ActionDispatcher
                // whose target is the badge activity, or the casts throw.
                ActionDispatcher dispatcher = (ActionDispatcher) ((ItemViewHolder) target).adapter.host;
                ((UnreadNotificationBadge) dispatcher.target).handleItemClick();
                return;
            }
            case 5: {
                IllegalInstallBlockerActivity activity = (IllegalInstallBlockerActivity) target;
                String packageName = activity.getPackageName();
                // The market: URI is tried first. When nothing handles it, startActivity throws
                // and the catch opens the web listing for the same package instead.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + packageName));
                    intent.addFlags(268435456);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // No store app: fall back to the web listing.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    intent.addFlags(268435456);
                    activity.startActivity(intent);
                }
                // Runs on either path, closing this activity and those below it in its task after
                // the listing is launched.
                activity.finishAffinity();
                return;
            }
            case 6: {
                PremiumThemesActivity activity = (PremiumThemesActivity) target;
                // Plays the press animation on the tapped view, then finishes.
                AppUiHelper.animatePress(view);
                activity.finish();
                return;
            }
            case 7:
                ((ShortcutPickerActivity) target).finish();
                return;
            case 8:
                ((AlertDialog) target).dismiss();
                return;
            case 9: {
                // The existing text is cleared in place. The end icon is refreshed so it reflects
                // the now-empty field, and a layout without an edit text is left alone.
                TextInputLayout controller = (TextInputLayout) target;
                EditText editText = controller.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    controller.refreshEndIconDrawableState();
                }
                return;
            }
            case 10: {
                // The dropdown's end icon opens its list, or closes it when it is showing.
                android.widget.AutoCompleteTextView list = (android.widget.AutoCompleteTextView) ((TextInputLayout) target).getEditText();
                if (list.isPopupShowing()) list.dismissDropDown(); else list.showDropDown();
                return;
            }
            case 11: {
                TextInputLayout controller = (TextInputLayout) target;
                EditText editText = controller.getEditText();
                if (editText != null) {
                    // The cursor is captured first because swapping the transformation method
                    // resets it. For example, with the cursor at 5 in a hidden password, the text
                    // is shown and the cursor returns to 5. getSelectionEnd gives -1 when there is
                    // no selection, so restoring is skipped in that case.
                    int selectionEnd = editText.getSelectionEnd();
                    EditText current = editText;
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        editText.setTransformationMethod(null);
                    } else {
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        editText.setSelection(selectionEnd);
                    }
                    controller.refreshEndIconDrawableState();
                }
                return;
            }
            case 12: {
                CategoryFullViewActivity activity = (CategoryFullViewActivity) target;
                // Builds the whole full-screen picker in code on every click, so each tap creates
                // a new dialog.
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(1);
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setBackgroundColor(-16777216);
                int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The status bar height comes from the platform dimen and is 0 when absent. If
                // dpToPx(32) gives 96 and the bar is 72 px, the top padding is 168 px.
                int statusBarHeight = statusBarId > 0 ? activity.getResources().getDimensionPixelSize(statusBarId) : 0;
                root.setPadding(activity.dpToPx(16), activity.dpToPx(32) + statusBarHeight,
                        activity.dpToPx(16), activity.dpToPx(32));
                Typeface typeface = AppUiHelper.getTypeface(activity);

                // Header: back button, title and action text
                FrameLayout header = new FrameLayout(activity);
                ImageView backButton = new ImageView(activity);
                try {
                    // Looks up the back icon by name and falls back to the platform close icon. A
                    // lookup failure is swallowed and leaves the button without an image.
                    int backIconId = activity.getResources()
                            .getIdentifier("baseline_arrow_back_ios_24", "drawable", activity.getPackageName());
                    if (backIconId != 0) {
                        backButton.setImageResource(backIconId);
                    } else {
                        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    }
                } catch (Exception e) {}
                backButton.setColorFilter(-1);
                // The back button closes only the dialog; the activity stays open.
                backButton.setOnClickListener(new DialogDismissListener(dialog, 9));
                FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(activity.dpToPx(24), activity.dpToPx(40));
                backParams.gravity = 8388627;
                header.addView(backButton, backParams);
                TextView titleView = new TextView(activity);
                titleView.setText(R.string.select_app_title);
                titleView.setTextColor(-1);
                titleView.setTextSize(2, 20.0F);
                titleView.setTypeface(typeface, 1);
                FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
                titleParams.gravity = 17;
                header.addView(titleView, titleParams);
                TextView actionText = new TextView(activity);
                actionText.setText(R.string.done);
                actionText.setTextColor(-1);
                actionText.setTextSize(2, 16.0F);
                actionText.setTypeface(typeface, 1);
                FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(-2, -2);
                actionParams.gravity = 8388629;
                actionParams.rightMargin = activity.dpToPx(8);
                header.addView(actionText, actionParams);
                // The header spans the full width at a fixed height of 50 dp.
                root.addView(header, new LinearLayout.LayoutParams(-1, activity.dpToPx(50)));

                // Search field
                EditText searchInput = new EditText(activity);
                searchInput.setHint(R.string.search_contacts_hint);
                searchInput.setHintTextColor(-7829368);
                searchInput.setTextColor(-1);
                searchInput.setTypeface(typeface);
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#333333"));
                background.setCornerRadius(activity.dpToPx(24));
                searchInput.setBackground(background);
                searchInput.setPadding(activity.dpToPx(16), activity.dpToPx(10), activity.dpToPx(16), activity.dpToPx(10));
                searchInput.setSingleLine(true);
                try {
                    int searchIconId = activity.getResources()
                            .getIdentifier("baseline_search_24", "drawable", activity.getPackageName());
                    // Uses the same lookup-with-fallback pattern as the back icon.
                    int iconId = searchIconId == 0 ? android.R.drawable.ic_menu_search : searchIconId;
                    Drawable searchIcon = activity.getResources().getDrawable(iconId);
                    if (searchIcon != null) {
                        // Bounds must be set by hand because setCompoundDrawables uses the
                        // drawable's own bounds, and an icon without bounds is not drawn.
                        searchIcon.setBounds(0, 0, activity.dpToPx(20), activity.dpToPx(20));
                        searchIcon.setTint(-7829368);
                        searchInput.setCompoundDrawables(searchIcon, null, null, null);
                        searchInput.setCompoundDrawablePadding(activity.dpToPx(8));
                    }
                } catch (Exception e) {}
                LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, -2);
                searchParams.bottomMargin = activity.dpToPx(12);
                root.addView(searchInput, searchParams);

                // List with a scroll bar on the right
                RelativeLayout listContainer = new RelativeLayout(activity);
                // Zero height with weight 1 lets the list take whatever space the header and
                // search field leave.
                LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, 0);
                listParams.weight = 1.0F;
                root.addView(listContainer, listParams);
                RecyclerView recyclerView = new RecyclerView(activity, null);
                recyclerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                // The right padding matches the 24 dp side handle added below, so rows keep clear
                // of it. Turning clipping off still draws rows inside that padded strip.
                recyclerView.setPadding(0, 0, activity.dpToPx(24), 0);
                recyclerView.setClipToPadding(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                listContainer.addView(recyclerView);
                SideHandleView scrollBar = new SideHandleView(activity);
                RelativeLayout.LayoutParams scrollBarParams = new RelativeLayout.LayoutParams(activity.dpToPx(24), -1);
                scrollBarParams.addRule(21);
                scrollBar.setLayoutParams(scrollBarParams);
                listContainer.addView(scrollBar);
                dialog.setContentView(root);
                // The views go to a DialogButtonListener on a new thread, and the dialog is shown
                // without waiting for it. Any changes it makes to these views must be posted back
                // to the UI thread.
                new Thread(new DialogButtonListener(activity, recyclerView, searchInput, scrollBar, actionText, dialog, 0)).start();
                dialog.show();
                return;
            }
            case 13: {
                CategoryRowHolder holder = (CategoryRowHolder) target;
                // A holder without state ignores the tap.
                app.category.view.CategoryItem state = holder.state;
                if (state != null) {
                    boolean selected = state.selected;
                    state.selected = !selected;
                    // Visibility is picked from the old flag, so it follows the new one: an item
                    // that was unselected gets 0, and one that was selected gets 4.
                    holder.check.setVisibility(selected ? 4 : 0);
                }
                return;
            }
            case 14: {
                ChargingActivity activity = (ChargingActivity) target;
                Log.d("OrbitCharging", "finishSafely");
                // The isFinishing guard stops a second tap from finishing again or replaying the
                // transition.
                if (!activity.isFinishing()) {
                    activity.finish();
                    // Must follow finish: no enter animation, and the closing screen fades out.
                    activity.overridePendingTransition(0, android.R.anim.fade_out);
                }
                return;
            }
            case 15:
                ((AppPickerActivity) target).finish();
                return;
            case 16: {
                ThemePickerFragment fragment = (ThemePickerFragment) target;
                int primary = AppUiHelper.getPrimaryColor(fragment.context);
                int secondary = AppUiHelper.getSecondaryColor(fragment.context);
                int accent = AppUiHelper.getAccentColor(fragment.context);
                int textColor = AppUiHelper.getTextColor(fragment.context);
                // Preset format: four hex colors joined by "//"
                String preset = String.format("#%06X", primary & 0xffffff) + "//"
                        + String.format("#%06X", secondary & 0xffffff) + "//"
                        + String.format("#%06X", accent & 0xffffff) + "//"
                        + String.format("#%06X", textColor & 0xffffff);
                SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(fragment.context);
                String saved = sharedPreferences.getString("user_color_presets", "");
                // With nothing saved, the preset is stored alone. Otherwise the helper receives
                // the saved text, the "|||" separator and the new preset, in that order.
                String presets = !saved.isEmpty()
                        ? com.google.android.gms.internal.measurement.N_2.i(saved, "|||", preset)
                        : preset;
                // apply writes asynchronously, so the toast may appear before the preference
                // reaches disk.
                sharedPreferences.edit().putString("user_color_presets", presets).apply();
                Toast.makeText(fragment.context, fragment.getString(R.string.preset_saved), Toast.LENGTH_SHORT).show();
                return;
            }
            default:
                ((FontsActivity) target).finish();
                return;
        }
    }
}
