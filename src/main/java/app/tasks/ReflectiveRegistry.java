/*
 * The kind decides which interface method matters: the colour-picker onClick writes a colour and
 * refreshes the screen held in target, while transcode wraps a bitmap resource for Glide. The type
 * of target therefore depends on kind: an UnreadNotificationBadge, a PulseSettingsFragment or a
 * Resources object. A mismatched pair fails at the cast. Only kind 18 fills holder at
 * construction.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.google.firebase.functions.FirebaseFunctions;

import app.home.HomeFragment2;
import app.home.PulseSettingsFragment;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

/**
 * One object for several roles, chosen by kind: 20 stores the custom badge colour picked in the
 * colour dialog, and any other picker kind the pulse colour; 17 turns loaded bitmaps into
 * drawables of target's Resources; 18 holds the assistant backend's functions client. callback
 * holds a font callback while a font loads.
 */
public final class ReflectiveRegistry implements ColorPickerClickListener, ResourceTranscoder {
    public final int kind;
    /**
     * Cast on use to the type the kind expects; the one-argument constructor leaves it null, which
     * fits only kinds that never read it, such as 18.
     */
    public final Object target;
    public Object holder;
    /**
     * Never set in this class.
     */
    public Object callback;

    public ReflectiveRegistry(int kind) {
        this(kind, null);
    }

    public ReflectiveRegistry(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        if (kind == 18) {
            this.holder = FirebaseFunctions.getInstance();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // Only kind 20 is told apart; every other kind, including 17 and 18, takes the pulse
        // branch.
        switch (this.kind) {
            case 20: {
                UnreadNotificationBadge badgeScreen = (UnreadNotificationBadge) this.target;
                // Preferences are reached through the screen's activityContext field rather than
                // through the screen itself.
                UnreadNotificationBadge badge = badgeScreen.activityContext;
                // The colour is saved twice: as the raw int and as a hex string under NOTI_COLOR.
                MainActivity.getSharedPreferences(badge).edit().putInt("NOTI_BADGE_CUSTOM_COLOR_INT", selectedColor).apply();
                // Alpha is masked off, so 0x80FF8800 is stored as "#FF8800".
                String hex = String.format("#%06X", (0xFFFFFF & selectedColor));
                MainActivity.getSharedPreferences(badge).edit().putString("NOTI_COLOR", hex).apply();
                // The "custom" preset is applied only after both values have been written.
                badgeScreen.applyColorPreset("custom");
                dialog.dismiss();
                return;
            }
            default: {
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) this.target;
                // The pulse colour is stored through AppUiHelper with the fragment's context
                // before any view is restyled.
                AppUiHelper.setPulseColor(pulseSettingsFragment.context, selectedColor);
                pulseSettingsFragment.applyPreviewStyle();
                // The preview is restyled first, then the home pulse view is rebuilt from the
                // saved colour.
                HomeFragment2.setupPulseView(pulseSettingsFragment.context);
                dialog.dismiss();
                return;
            }
        }
    }

    @Override
    public final Resource transcode(Resource toTranscode, Options options) {
        // target must be a Resources object here; the bitmap resource is wrapped so the drawable
        // is built from it when first requested.
        return LazyBitmapDrawableResource.obtain((Resources) this.target, (Resource<Bitmap>) toTranscode);
    }
}
