/*
 * Routes gestures for several screens through one listener. The mode fixed at construction decides
 * how each callback reacts and what type the target is cast to: 0 the quick-settings panel, 1 the
 * category fragment, 2 the home gesture listener, 3 the weather fragment, 4 the scroll-aware
 * listener. Upward flings and long presses open settings or the quick-settings panel. Single taps
 * exit category edit mode, dismiss a popup, or build the weather options dialog. Any mode a
 * callback does not handle falls through to the SimpleOnGestureListener default, and pairing a
 * mode with the wrong target type throws ClassCastException at the cast.
 */
package app.orbit.callbacks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;

import app.category.view.CategoryFragment;
import android.app.Dialog;
import app.home.GestureTouchListener;
import app.home.HomeFragment;
import app.home.ScrollAwareTouchListener;
import app.home.ThemeRadioListener;
import app.home.WeatherFragment;

public final class MultiGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int mode;
    /**
     * Cast to a different type per mode; mode 2's single tap never reads it.
     */
    public final Object target;

    public MultiGestureListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Mode 2 consumes double taps. Mode 1 returns false, which matches the base class.
        switch (mode) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (mode) {
            case 0: {
                // The starting event can be null when the detector missed the down event, and such
                // a gesture is never treated as a swipe.
                if (e1 == null || e2 == null) return false;

                float diffY = e2.getY() - e1.getY();
                float diffYAbs = Math.abs(diffY);
                float velocityYAbs = Math.abs(velocityY);

                // Thresholds are raw pixels and pixels per second, not dp. Example: a finger
                // moving from y=600 to y=450 at 800 px/s gives diffY=-150 and passes all three
                // checks, while the same swipe downward gives +150 and is ignored.
                float DISTANCE_THRESHOLD = 100; // px
                float VELOCITY_THRESHOLD = 100; // px/sec

                // ONLY swipe UP (diffY < 0) opens SettingsPage + dismiss
                if (diffYAbs > DISTANCE_THRESHOLD
                        && velocityYAbs > VELOCITY_THRESHOLD
                        && diffY < 0) {

                    // Settings opens first, then the panel closes, and the fling is reported as
                    // consumed.
                    QuickSettingsActivity activity = (QuickSettingsActivity) target;
                    Intent intent = new Intent(activity.activity, SettingsPage.class);
                    activity.startActivity(intent);

                    activity.closeActivity();
                    return true;
                }
                return false;
            }
            case 1:
                return super.onFling(e1, e2, velocityX, velocityY);
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (mode) {
            case 0:
                return super.onSingleTapUp(e);
            case 1: {
                CategoryFragment fragment = (CategoryFragment) target;
                // If in selection mode and tapped on empty area, exit selection mode
                if (fragment.isEditing() && fragment.recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    fragment.setEditMode(false);
                    return true;
                }

                return super.onSingleTapUp(e);
            }
            default:
                return super.onSingleTapUp(e);
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (mode) {
            case 1: {
                CategoryFragment fragment = (CategoryFragment) target;
                // Long press on an empty area opens the settings
                if (fragment.recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    // A 50 ms one-shot buzz; VibrationEffect needs API 26 or later.
                    Vibrator vib = (Vibrator) fragment.context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vib != null) vib.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));

                    // Long presses over an item do nothing here.
                    fragment.startActivity(new Intent(fragment.context, SettingsPage.class));
                }
                break;
            }
            case 2: {
                GestureTouchListener listener = (GestureTouchListener) target;
                try {
                    // HomeFragment.homeLayout is static. If it or the host is null, the resulting
                    // exception is caught below and nothing opens.
                    HomeFragment.homeLayout.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    Context context = listener.host.context;

                    // Set flag to skip vault animation
                    MainActivity.getSharedPreferences(context)
                            .edit()
                            .putBoolean("skip_vault_once", true)
                            .apply();

                    Intent intent = new Intent(listener.host.context, QuickSettingsActivity.class);
                    listener.host.startActivity(intent);
                    // The slide-up transition is applied only when the host still has an activity;
                    // an exit animation of 0 means none.
                    if (listener.host.getActivity() != null) {
                        listener.host.getActivity().overridePendingTransition(R.anim.duoshin_slide_up_in, 0);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
            case 4: {
                ScrollAwareTouchListener listener = (ScrollAwareTouchListener) target;
                try {
                    // getView can be null after the fragment's view is destroyed; the exception is
                    // caught and settings does not open.
                    listener.owner.getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    Intent intent = new Intent(listener.owner.context, SettingsPage.class);
                    listener.owner.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
            default:
                super.onLongPress(e);
                break;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (mode) {
            case 0:
                return super.onSingleTapConfirmed(e);
            case 1:
                return super.onSingleTapConfirmed(e);
            case 2: {
                // Close popup and consume event
                PopupHolder.dismiss();
                return true;
            }
            case 3: {
                WeatherFragment fragment = (WeatherFragment) target;
                // Without a context no dialog is built, but the tap is still consumed.
                if (fragment.getContext() != null) {
                    Typeface tf = AppUiHelper.getTypeface(fragment.getContext());
                    Dialog dialog = new Dialog(fragment.getContext());
                    dialog.setContentView(R.layout.long_click_dialog_2);
                    // Views are looked up after setContentView. Each may be missing from the
                    // layout, hence a null check before every use.
                    dialog.show();

                    ConstraintLayout parentView = dialog.findViewById(R.id.dialog_parent_view);
                    if (parentView != null) {
                        parentView.setBackground(AppUiHelper.createRoundedBackground(fragment.getContext(), 10, false));
                    }

                    TextView dialogMsgTitle = dialog.findViewById(R.id.dialog_msg_title);
                    EditText editText1 = dialog.findViewById(R.id.search_EditText1);
                    ImageView clearSearch = dialog.findViewById(R.id.clear_search);
                    TextView dialogSubTitle = dialog.findViewById(R.id.dialog_sub_title);
                    RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
                    RadioButton radioButton1 = dialog.findViewById(R.id.rad_button1);
                    RadioButton radioButton2 = dialog.findViewById(R.id.rad_button2);
                    TextView msgText = dialog.findViewById(R.id.msg_text);
                    TextView updateText = dialog.findViewById(R.id.update_text);
                    ImageView updateIcon = dialog.findViewById(R.id.update_icon);
                    RelativeLayout displayElements = dialog.findViewById(R.id.display_elements_2);
                    TextView elementsName = dialog.findViewById(R.id.elements_textview);

                    if (updateText != null) {
                        String lastUpdate = MainActivity.getSharedPreferences(fragment.getContext())
                                .getString("last_update_weather_time", "--");
                        updateText.setText(fragment.getString(R.string.last_update) + lastUpdate);
                    }

                    if (displayElements != null) displayElements.setVisibility(View.GONE);

                    if (editText1 != null) {
                        editText1.setBackground(AppUiHelper.createTintedBackground(fragment.getContext()));
                    }

                    int textColor = AppUiHelper.getTextColor(fragment.getContext());

                    if (dialogMsgTitle != null) {
                        dialogMsgTitle.setTypeface(tf);
                        dialogMsgTitle.setTextColor(textColor);
                    }

                    if (editText1 != null) {
                        editText1.setTypeface(tf);
                        editText1.setTextColor(textColor);
                    }

                    if (dialogSubTitle != null) {
                        dialogSubTitle.setTypeface(tf);
                        dialogSubTitle.setTextColor(textColor);
                    }

                    if (radioButton1 != null) {
                        radioButton1.setTypeface(tf);
                        radioButton1.setTextColor(textColor);
                    }

                    if (radioButton2 != null) {
                        radioButton2.setTypeface(tf);
                        radioButton2.setTextColor(textColor);
                    }

                    if (elementsName != null) {
                        elementsName.setTypeface(tf);
                        elementsName.setTextColor(textColor);
                    }

                    if (updateText != null) {
                        updateText.setTypeface(tf);
                        updateText.setTextColor(textColor);
                    }

                    if (msgText != null) {
                        msgText.setTypeface(tf);
                        msgText.setTextColor(textColor);

                        msgText.setBackground(AppUiHelper.createTintedBackground(fragment.getContext()));
                    }

                    // True selects the second radio button and false the first. The check is made
                    // before the listener is attached below, so this initial selection does not
                    // reach ThemeRadioListener.
                    boolean isFahrenheit = AppUiHelper.isCelsiusFar(fragment.getContext());
                    if (isFahrenheit) {
                        if (radioButton2 != null) radioButton2.setChecked(true);
                    } else {
                        if (radioButton1 != null) radioButton1.setChecked(true);
                    }

                    if (radioGroup != null) radioGroup.setOnCheckedChangeListener(new ThemeRadioListener(fragment));

                    if (clearSearch != null)
                        clearSearch.setOnClickListener(new ActionClickListener2(fragment, 16, editText1));

                    if (updateIcon != null) {
                        updateIcon.setOnClickListener(new ActionClickListener2(fragment, 17, updateIcon));
                    }

                    if (msgText != null) {
                        // Type 8 receives the search field and the dialog.
                        msgText.setOnClickListener(new MultiActionClickListener(fragment, editText1, dialog, 8));
                    }
                }
                // Consumed in every case, even when no dialog was shown.
                return true;
            }
            default:
                return super.onSingleTapConfirmed(e);
        }
    }
}
