/*
 * Click handler that applies a four-colour theme preset given as hex strings. It parses base,
 * accent, tint and text colours with fallbacks, saves them through AppUiHelper and derives a pulse
 * colour from the tint. It then switches from wallpaper to a solid back colour and refreshes
 * images and widgets. Mode 0 stores the base fully opaque; any other mode stores it with alpha 180
 * and uses a different tint fallback.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import broadcast.LocalBroadcaster;

public final class ThemePresetClickListener implements View.OnClickListener {
    public final IconColorFragment host;
    public final String baseHex;
    public final String accentHex;
    public final String tintHex;
    public final String textHex;

    /**
     * 0 selects the opaque path; every other value takes the translucent default path.
     */
    public final int mode;

    public ThemePresetClickListener(IconColorFragment host, String baseHex, String accentHex, String tintHex, String textHex, int mode) {
        this.mode = mode;
        this.host = host;
        this.baseHex = baseHex;
        this.accentHex = accentHex;
        this.tintHex = tintHex;
        this.textHex = textHex;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                IconColorFragment myFragment = host;

                // Base falls back to white and accent falls back to the parsed base, so a preset
                // with only a base colour still fills both.
                int baseColorVal = AppUiHelper.parseColorOr(android.graphics.Color.WHITE, baseHex);
                int accentColorVal = AppUiHelper.parseColorOr(baseColorVal, accentHex);
                int tintColorVal;
                int textHexColorVal;

                // A blank or null tint is derived from the accent, while a non-blank tint passed
                // to parseColorOr has a base-derived colour as its fallback.
                if (tintHex != null && !tintHex.trim().isEmpty()) {
                    tintColorVal = AppUiHelper.parseColorOr(AppUiHelper.shiftHueBright(baseColorVal), tintHex);
                } else {
                    tintColorVal = AppUiHelper.shiftHueBright(accentColorVal);
                }

                if (textHex != null && !textHex.trim().isEmpty()) {
                    // Text is #efefef when textHex is blank or null, and that same value is
                    // parseColorOr's fallback otherwise.
                    textHexColorVal = AppUiHelper.parseColorOr(android.graphics.Color.parseColor("#efefef"), textHex);
                } else {
                    textHexColorVal = android.graphics.Color.parseColor("#efefef");
                }

                // Alpha 255 makes the stored base fully opaque in this mode.
                AppUiHelper.setColor1(myFragment.context, AppUiHelper.withAlpha(baseColorVal, 255));
                AppUiHelper.setColor2(myFragment.context, accentColorVal);
                AppUiHelper.setColor3(myFragment.context, tintColorVal);
                AppUiHelper.setColor4Text(myFragment.context, textHexColorVal);

                int h = AppUiHelper.shiftHueTranslucent(tintColorVal);
                AppUiHelper.setPulseColor(myFragment.context, h);

                // Turns wallpaper mode off and stores the base as the back colour without the
                // alpha change applied above.
                AppUiHelper.setWallpaperOrBack(myFragment.context, false);
                AppUiHelper.setBackColor(myFragment.context, baseColorVal);

                // Glide's memory cache is cleared before widgets refresh, the same order as
                // DispatchRunnable's task 0.
                com.bumptech.glide.Glide.get(myFragment.context).clearMemory();
                WidgetRefresher.refreshColors(myFragment.context);
                return;

            default:
                IconColorFragment secondFragment = host;

                int secondBaseColor = AppUiHelper.parseColorOr(android.graphics.Color.WHITE, baseHex);
                int secondFirstColor = AppUiHelper.parseColorOr(secondBaseColor, accentHex);
                int secondSecondColor;
                int secondThirdColor;

                // tint defaults to the base colour rotated 40 degrees in hue
                float[] hsvMatrix = new float[3];
                android.graphics.Color.colorToHSV(secondBaseColor, hsvMatrix);
                // Adding 40 and taking modulo 360 wraps the hue, so 340 becomes 20; saturation,
                // value and the base alpha are kept.
                hsvMatrix[0] = (hsvMatrix[0] + 40f) % 360f;
                secondSecondColor = android.graphics.Color.HSVToColor(android.graphics.Color.alpha(secondBaseColor), hsvMatrix);

                // The rotated colour is parseColorOr's fallback here; unlike mode 0, there is no
                // separate blank check before this call.
                secondSecondColor = AppUiHelper.parseColorOr(secondSecondColor, tintHex);

                if (textHex != null && !textHex.trim().isEmpty()) {
                    secondThirdColor = AppUiHelper.parseColorOr(android.graphics.Color.parseColor("#efefef"), textHex);
                } else {
                    secondThirdColor = android.graphics.Color.parseColor("#efefef");
                }

                // Alpha 180 of 255, about 71 percent, makes the stored base colour translucent in
                // this mode, while the back colour below keeps the original alpha.
                AppUiHelper.setColor1(secondFragment.context, AppUiHelper.withAlpha(secondBaseColor, 180));
                AppUiHelper.setColor2(secondFragment.context, secondFirstColor);
                AppUiHelper.setColor3(secondFragment.context, secondSecondColor);
                AppUiHelper.setColor4Text(secondFragment.context, secondThirdColor);

                AppUiHelper.setPulseColor(secondFragment.context, AppUiHelper.shiftHueTranslucent(secondSecondColor));

                AppUiHelper.setWallpaperOrBack(secondFragment.context, false);
                AppUiHelper.setBackColor(secondFragment.context, secondBaseColor);

                com.bumptech.glide.Glide.get(secondFragment.context).clearMemory();
                WidgetRefresher.refreshColors(secondFragment.context);
                return;
        }
    }
}
