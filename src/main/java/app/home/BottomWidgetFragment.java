/*
 * Drives a bottom widget row of four configurable slots plus a fixed left and right icon. Each
 * slot's choice is kept in shared preferences under a prefix "bw2_app_N" (N from 1 to 4) with
 * suffixes such as "_pkg" or "_icon_type". The picker screens started from the slot dialog return
 * through onActivityResult, which writes those keys and calls refreshSlots, and bindSlot reads
 * them back into icons and click handlers. Colours come from ThemeManager when a custom theme is
 * active and otherwise from AppUiHelper tints. The static instance and animators fields let
 * setPulsing animate the right icon from code that holds no reference to the fragment. The context
 * is captured in onAttach, and the theme receiver is registered only between onResume and onPause.
 */
package app.home;

import receivers.EventReceiver;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.MainActivity;
import app.icons.IconRenderer;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Iterator;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import zennotec.launcher.orbitui.R;

public class BottomWidgetFragment extends Fragment {
    /**
     * Pulse animators for the right icon, shared by all instances; setPulsing cancels and clears
     * them before adding a pair, so each start leaves only the newest scaleX and scaleY animators
     * here.
     */
    public static final ArrayList animators = new ArrayList();
    /**
     * Fragment whose view was created most recently, set in onCreateView; setPulsing reaches the
     * right icon through it and does nothing while it is null.
     */
    public static BottomWidgetFragment instance;
    /**
     * Listens for the "bottom_widget_apply_change" local broadcast, but only while the fragment is
     * resumed.
     */
    public final EventReceiver themeReceiver = new EventReceiver(14, this);
    /**
     * Set in onAttach; refreshSlots, applyThemeColors and the receiver calls return early while it
     * is null, while bindSlot, applyDefaultIcon and showSlotOptionsDialog expect it to be set.
     */
    public Context context;
    public ImageView leftBackground;
    public ImageView leftIcon;
    public ImageView rightBackground;
    public ImageView rightIcon;
    /**
     * Slot icons 1 to 4, retinted by applyThemeColors and rebound from preferences by
     * refreshSlots.
     */
    public ImageView slot1Icon;
    public ImageView slot2Icon;
    public ImageView slot3Icon;
    public ImageView slot4Icon;

    /**
     * Starts or stops an endless pulse on the right icon of the current instance, going through
     * the static fields so callers need only this class.
     */
    public static void setPulsing(boolean active) {
        ArrayList arrayList = animators;
        if (!active) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Animator animator = (Animator) it.next();
                if (animator != null) {
                    animator.cancel();
                }
            }
            arrayList.clear();
            BottomWidgetFragment orbitBottomWidget = instance;
            if (orbitBottomWidget != null && orbitBottomWidget.rightIcon != null) {
                // Cancelling leaves the icon at whatever scale the animation had reached, for
                // example 1.3; this eases scale and alpha back to 1 over 200 ms.
                orbitBottomWidget.rightIcon.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200L).start();
                return;
            }
            return;
        }
        BottomWidgetFragment orbitBottomWidget2 = instance;
        if (orbitBottomWidget2 == null || orbitBottomWidget2.rightIcon == null) {
            return;
        }
        // Stops any pulse already running first, so repeated starts never put two animator pairs
        // on the same properties.
        setPulsing(false);
        ImageView imageView = instance.rightIcon;
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 1.5f, 1.0f);
        ofFloat.setDuration(600L);
        // Repeat count -1 is ValueAnimator.INFINITE and repeat mode 2 is REVERSE, so each 600 ms
        // pass swells the icon to 1.5 times its size and back, with no end until setPulsing(false)
        // cancels it.
        ofFloat.setRepeatCount(-1);
        ofFloat.setRepeatMode(2);
        ofFloat2.setDuration(600L);
        ofFloat2.setRepeatCount(-1);
        ofFloat2.setRepeatMode(2);
        arrayList.add(ofFloat);
        arrayList.add(ofFloat2);
        ofFloat.start();
        ofFloat2.start();
    }

    /**
     * The ScaleTouchListener replaces any earlier touch listener on the view, and a null
     * long-click listener, as refreshSlots passes for the side icons, leaves the view with no
     * long-press handler.
     */
    public static void bindClickListeners(View view, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        view.setOnClickListener(onClickListener);
        view.setOnLongClickListener(onLongClickListener);
        view.setOnTouchListener(new ScaleTouchListener(0));
    }

    /**
     * A null rootView falls back to getView(). With a custom theme active, ThemeManager styles the
     * whole view and none of the default tints below run.
     */
    public final void applyThemeColors(View rootView) {
        if (rootView == null) {
            rootView = getView();
        }
        if (rootView == null || this.context == null) {
            return;
        }
        if (ThemeManager.getInstance(this.context).isCustomThemeActive()) {
            ThemeManager.getInstance(this.context).applyTheme(this, rootView);
            return;
        }
        // color2 tints the glyphs of all six icons with SRC_IN, so only each icon's shape takes
        // the colour; the backgrounds are multiplied with color1 or color3 instead.
        int color2 = AppUiHelper.getColor2(this.context);
        ImageView welcomeStateView = rootView.findViewById(R.id.bottom_widget_welcome);
        if (welcomeStateView != null) {
            welcomeStateView.setImageDrawable(null);
        }
        View viewById = rootView.findViewById(R.id.bottom_widget_left_background);
        if (viewById != null) {
            viewById.setBackgroundResource(R.drawable.bottom_widget_left_background);
            Drawable background = viewById.getBackground();
            if (background != null) {
                background.setColorFilter(AppUiHelper.getColor3(this.context), PorterDuff.Mode.MULTIPLY);
            }
        }
        View viewById2 = rootView.findViewById(R.id.bottom_widget_right_background);
        if (viewById2 != null) {
            viewById2.setVisibility(View.VISIBLE);
        }
        // The leftBackground field comes from the same view id, so when rootView is this
        // fragment's view, this colour-1 multiply replaces the colour-3 filter set on that
        // background just above.
        ImageView imageView = this.leftBackground;
        if (imageView != null && imageView.getBackground() != null) {
            this.leftBackground.getBackground().setColorFilter(AppUiHelper.getColor1(this.context), PorterDuff.Mode.MULTIPLY);
        }
        ImageView imageView2 = this.rightBackground;
        if (imageView2 != null && imageView2.getBackground() != null) {
            this.rightBackground.getBackground().setColorFilter(AppUiHelper.getColor3(this.context), PorterDuff.Mode.MULTIPLY);
        }
        ImageView imageView3 = this.slot1Icon;
        if (imageView3 != null) {
            imageView3.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView4 = this.slot2Icon;
        if (imageView4 != null) {
            imageView4.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView5 = this.slot3Icon;
        if (imageView5 != null) {
            imageView5.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView6 = this.slot4Icon;
        if (imageView6 != null) {
            imageView6.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView7 = this.leftIcon;
        if (imageView7 != null) {
            imageView7.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView8 = this.rightIcon;
        if (imageView8 != null) {
            imageView8.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Maps slot numbers to QuickActionListener codes as 1 to 4, 2 to 5, 3 to 1 and 4 to 2; any
     * other slot gives null, which leaves the bound view with no click handler.
     */
    public final View.OnClickListener getDefaultClickListener(int i) {
        if (i == 1) {
            return new QuickActionListener(this, 4);
        }
        if (i == 2) {
            return new QuickActionListener(this, 5);
        }
        if (i == 3) {
            return new QuickActionListener(this, 1);
        }
        if (i != 4) {
            return null;
        }
        return new QuickActionListener(this, 2);
    }

    /**
     * Fallback look for a slot with nothing usable stored: its built-in style drawable, tinted
     * with color2 through the single-argument setColorFilter (SRC_ATOP), its default quick action,
     * and a long-press listener built with 1 rather than the 0 used in bindSlot. For a slot
     * outside 1 to 4 the current image stays and no click listener is set.
     */
    public final void applyDefaultIcon(ImageView imageResource, int i) {
        imageResource.setColorFilter(AppUiHelper.getColor2(this.context));
        View.OnClickListener listener = getDefaultClickListener(i);
        int i2 = 0;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        i2 = R.drawable.bottom_widget_style_4;
                    }
                } else {
                    i2 = R.drawable.bottom_widget_style_3;
                }
            } else {
                i2 = R.drawable.bottom_widget_style_2;
            }
        } else {
            i2 = R.drawable.bottom_widget_style_1;
        }
        if (i2 != 0) {
            imageResource.setImageResource(i2);
        }
        bindClickListeners(imageResource, listener, new LongPressListener(this, i, 1));
    }

    /**
     * Handles results from the two pickers started by CategoryFragment; result code -1 is
     * Activity.RESULT_OK, so a cancelled pick or a missing intent changes nothing.
     */
    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        String str2 = "bw2_app_4";
        if (i2 == -1 && intent != null && (i == 101 || i == 102 || i == 103 || i == 104)) {
            String packageName = intent.getStringExtra("package_name");
            String stringExtra3 = intent.getStringExtra("activity_name");
            String str;
            // Request codes 101 to 104 select the slot prefix; 102, for example, writes
            // "bw2_app_2_pkg", "bw2_app_2_act" and "bw2_app_2_icon_type" set to "app", so an app
            // pick replaces any glyph the slot had. A missing package extra stores null, which the
            // editor treats as removing the key, and the slot then falls back to its default icon.
            if (i == 101) {
                str = "bw2_app_1";
            } else if (i == 102) {
                str = "bw2_app_2";
            } else if (i == 103) {
                str = "bw2_app_3";
            } else if (i == 104) {
                str = "bw2_app_4";
            } else {
                str = null;
            }
            if (str != null) {
                MainActivity.getSharedPreferences(this.context).edit().putString(str.concat("_pkg"), packageName).putString(str.concat("_act"), stringExtra3).putString(str.concat("_icon_type"), "app").apply();
                refreshSlots();
            }
        }
        // Icon picks 111 to 114 store a font glyph instead; str2 starts as "bw2_app_4", so 114
        // keeps that prefix. The stored package is left alone, so the slot shows the glyph but
        // still launches the chosen app, and a result without "icon_unicode" writes nothing.
        if (i2 == -1 && intent != null && (i == 111 || i == 112 || i == 113 || i == 114)) {
            String stringExtra4 = intent.getStringExtra("icon_unicode");
            boolean booleanExtra = intent.getBooleanExtra("icon_is_brand", false);
            if (i == 111) {
                str2 = "bw2_app_1";
            } else if (i == 112) {
                str2 = "bw2_app_2";
            } else if (i == 113) {
                str2 = "bw2_app_3";
            } else if (i != 114) {
                str2 = null;
            }
            if (str2 != null && stringExtra4 != null) {
                MainActivity.getSharedPreferences(this.context).edit().putString(str2.concat("_icon_type"), "font").putString(str2.concat("_icon_unicode"), stringExtra4).putBoolean(str2.concat("_icon_is_brand"), booleanExtra).apply();
                refreshSlots();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView runs, which reads it for its AppUiHelper and ThemeManager
        // calls.
        this.context = context;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_widget, container, false);
        this.slot1Icon = view.findViewById(R.id.bottom_slot_1);
        this.slot2Icon = view.findViewById(R.id.bottom_slot_2);
        this.slot3Icon = view.findViewById(R.id.bottom_slot_3);
        this.slot4Icon = view.findViewById(R.id.bottom_slot_4);
        this.leftIcon = view.findViewById(R.id.bottom_widget_left_icon);
        this.leftBackground = view.findViewById(R.id.bottom_widget_left_background);
        this.rightBackground = view.findViewById(R.id.bottom_widget_right_background);
        this.leftBackground = view.findViewById(R.id.bottom_widget_left_background);
        this.rightBackground = view.findViewById(R.id.bottom_widget_right_background);
        this.rightIcon = view.findViewById(R.id.bottom_widget_right_icon);
        // Published here so setPulsing can reach this view's right icon; a later instance's
        // onCreateView replaces it.
        instance = this;
        int i = getResources().getDisplayMetrics().widthPixels;
        int i2 = getResources().getDisplayMetrics().heightPixels;
        int color2 = AppUiHelper.getColor2(this.context);
        ImageView imageView = this.rightIcon;
        if (imageView != null) {
            imageView.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView2 = this.leftIcon;
        if (imageView2 != null) {
            imageView2.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        }
        // Under the default theme the backgrounds get an early tint, and applyThemeColors below
        // then sets their filters again on the same inflated view.
        if (!ThemeManager.getInstance(this.context).isCustomThemeActive()) {
            ImageView imageView3 = this.leftBackground;
            if (imageView3 != null && imageView3.getBackground() != null) {
                this.leftBackground.getBackground().setColorFilter(AppUiHelper.getColor3(this.context), PorterDuff.Mode.MULTIPLY);
            }
            ImageView imageView4 = this.rightBackground;
            if (imageView4 != null && imageView4.getBackground() != null) {
                this.rightBackground.getBackground().setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
            }
        }
        // The inflated view is passed explicitly because getView() still returns null until this
        // method returns.
        applyThemeColors(view);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so theme-change broadcasts are ignored while
        // paused; any exception from unregistering is dropped.
        try {
            Context context = this.context;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this.themeReceiver);
            }
        } catch (Exception unused) {
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Rebinds all slots on each resume, picking up preference changes made while the fragment
        // was paused.
        refreshSlots();
        Context context = this.context;
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this.themeReceiver, new IntentFilter("bottom_widget_apply_change"));
        }
    }

    public final void refreshSlots() {
        if (this.context == null) {
            return;
        }
        SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(this.context);
        // Each slot reads only keys under its own prefix; the slot number selects its default
        // icon, default click action and long-press listener.
        bindSlot(this.slot1Icon, "bw2_app_1", sharedPreferences, 1);
        bindSlot(this.slot2Icon, "bw2_app_2", sharedPreferences, 2);
        bindSlot(this.slot3Icon, "bw2_app_3", sharedPreferences, 3);
        bindSlot(this.slot4Icon, "bw2_app_4", sharedPreferences, 4);
        // The side icons always get fixed quick actions 0 and 3 and no long-press handler,
        // whatever the preferences hold.
        bindClickListeners(this.leftIcon, new QuickActionListener(this, 0), null);
        bindClickListeners(this.rightIcon, new QuickActionListener(this, 3), null);
    }

    /**
     * Bottom sheet with two choices for slot i; each option's CategoryFragment dismisses the sheet
     * and starts the app picker (mode 0) or the icon picker (mode 1) with a request code for that
     * slot.
     */
    public final void showSlotOptionsDialog(int i) {
        BottomSheetDialog dialog = new BottomSheetDialog(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.dialog_bottom_slot_options, (ViewGroup) null);
        dialog.setContentView(inflate);
        if (dialog.getWindow() != null) {
            // Making the sheet container transparent lets the rounded background set below show
            // its corners.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(0);
        }
        LinearLayout linearLayout = inflate.findViewById(R.id.dialog_options_container);
        TextView textView = inflate.findViewById(R.id.dialog_title);
        TextView textView2 = inflate.findViewById(R.id.dialog_option_1);
        TextView textView3 = inflate.findViewById(R.id.dialog_option_2);
        linearLayout.setBackground(AppUiHelper.createRoundedBackground(this.context, 0, false));
        Typeface typeface = AppUiHelper.getTypeface(this.context);
        textView.setTypeface(typeface);
        textView2.setTypeface(typeface);
        textView3.setTypeface(typeface);
        textView2.setOnClickListener(new CategoryFragment(this, dialog, i, 0));
        textView3.setOnClickListener(new CategoryFragment(this, dialog, i, 1));
        dialog.show();
    }

    /**
     * Resolves one slot from its preferences in a fixed order. A "font" type with a stored glyph
     * supplies the picture; otherwise a stored package that still has a launch intent does. The
     * click launches the stored package when it has a launch intent, uses the slot default only
     * for a glyph with no package, and stays null when a package has no launch intent. A slot with
     * neither glyph nor package, or whose package is no longer launchable, gets applyDefaultIcon
     * and returns early.
     */
    public final void bindSlot(final ImageView imageView, String str, final SharedPreferences sharedPreferences, final int i) {
        View.OnClickListener onClickListener = null;
        String string = sharedPreferences.getString(str.concat("_icon_type"), "app");
        int color2 = AppUiHelper.getColor2(this.context);
        boolean hasFontIcon = false;
        boolean tintIcon = true;
        if ("font".equals(string)) {
            String string2 = sharedPreferences.getString(str.concat("_icon_unicode"), null);
            final boolean booleanExtra = sharedPreferences.getBoolean(str.concat("_icon_is_brand"), false);
            if (string2 != null) {
                // The glyph is drawn at size 100 and given color2 directly, and the view's own
                // filter is cleared.
                imageView.setImageDrawable(IconRenderer.createFontIcon(this.context, string2, booleanExtra, color2, 100));
                imageView.setColorFilter((ColorFilter) null);
                hasFontIcon = true;
                tintIcon = false;
            }
        }
        final String string3 = sharedPreferences.getString(str.concat("_pkg"), null);
        if (string3 != null) {
            if (!hasFontIcon) {
                final String string4 = sharedPreferences.getString(str.concat("_act"), null);
                try {
                    PackageManager packageManager = this.context.getPackageManager();
                    // A package that is not installed or has no launcher entry gives null here, so
                    // the slot reverts to its default look and listeners.
                    if (packageManager.getLaunchIntentForPackage(string3) == null) {
                        applyDefaultIcon(imageView, i);
                        return;
                    }
                    try {
                        Context context = this.context;
                        LruCache lruCache = IconRenderer.glyphCache;
                        PackageManager packageManager2 = context.getPackageManager();
                        Drawable applicationIcon = packageManager2.getApplicationIcon(string3);
                        CharSequence applicationLabel = packageManager2.getApplicationLabel(packageManager2.getApplicationInfo(string3, 0));
                        // An empty or missing label becomes "?", passed with the app icon to
                        // createIconDrawable at size 48.
                        String charSequence = (applicationLabel == null || applicationLabel.length() <= 0) ? "?" : applicationLabel.toString();
                        imageView.setImageDrawable(IconRenderer.createIconDrawable(context, applicationIcon, 48, color2, charSequence, 2.0f));
                        imageView.setColorFilter((ColorFilter) null);
                    } catch (Exception unused) {
                        // If loading the app icon or label throws, the stored activity's icon is
                        // tried; a missing activity name becomes "", and if this also throws the
                        // outer catch applies the slot default.
                        imageView.setImageDrawable(packageManager.getActivityIcon(new ComponentName(string3, string4 == null ? "" : string4)));
                        imageView.setColorFilter((ColorFilter) null);
                    }
                    tintIcon = false;
                } catch (Exception unused2) {
                    applyDefaultIcon(imageView, i);
                    return;
                }
            }
            try {
                // The launch intent is looked up again for the click; if it is null or the call
                // throws, the slot keeps its picture but has no click handler.
                final Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(string3);
                if (launchIntentForPackage != null) {
                    onClickListener = new ActionClickListener2(this, 12, launchIntentForPackage);
                }
            } catch (Exception unused3) {
            }
        } else if (!hasFontIcon) {
            applyDefaultIcon(imageView, i);
            return;
        } else {
            // A glyph with no package still needs an action, so the slot's default quick action is
            // used.
            onClickListener = getDefaultClickListener(i);
        }
        if (tintIcon) {
            imageView.setColorFilter(color2, PorterDuff.Mode.SRC_IN);
        } else {
            imageView.clearColorFilter();
        }
        // The long-press listener is built with 0 here, unlike the 1 used by applyDefaultIcon.
        bindClickListeners(imageView, onClickListener, new LongPressListener(this, i, 0));
    }
}
