/*
 * Builds a colour theme when a theme button is tapped and stores it through AppUiHelper's colour
 * setters. Kind 0 derives the theme from the system wallpaper's primary colour; any other kind
 * starts from a random hue. Both paths set colour 1 and the back colour from the background, set
 * colour 2, colour 3 and the pulse colour from the other hues, and use a fixed light text colour.
 * The wallpaper path then hides the owner's second button and posts DispatchRunnable after 500 ms,
 * while the random path clears Glide's memory cache and refreshes widget colours at once.
 */
package app.home;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import java.util.Random;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import broadcast.LocalBroadcaster;

/**
 * One listener per kind; owner supplies the context and, for kind 0, the button that gets hidden.
 */
public final class PaletteClickListener implements View.OnClickListener {

    public final int kind;
    public final ThemeButtonsFragment owner;

    public PaletteClickListener(ThemeButtonsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // getWallpaperColors can return null when no colours are available, and then the
                // tap does nothing.
                WallpaperColors colors = WallpaperManager.getInstance(owner.context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                if (colors != null && colors.getPrimaryColor() != null) {
                    int primary = colors.getPrimaryColor().toArgb();
                    float[] hsv = new float[3];
                    Color.colorToHSV(primary, hsv);
                    // Boost saturation and brightness of the wallpaper's primary colour
                    hsv[1] = Math.max(0.75f, Math.min(1.0f, hsv[1] * 1.3f));
                    hsv[2] = Math.max(0.9f, Math.min(1.0f, hsv[2] * 1.2f));
                    int bg = Color.HSVToColor(hsv);

                    // Accent: hue shifted by 30 degrees
                    float[] accentHsv = hsv.clone();
                    // Hue wraps modulo 360, so 350 becomes 20. Value is scaled by 0.95 but kept at
                    // 0.88 or above, so 0.96 gives 0.912.
                    accentHsv[0] = (accentHsv[0] + 30.0f) % 360.0f;
                    accentHsv[2] = Math.max(0.88f, Math.min(1.0f, accentHsv[2] * 0.95f));
                    int textSecondary = Color.HSVToColor(accentHsv);

                    // The background goes to colour 1 at alpha 200 and to the back colour fully
                    // opaque. The accent feeds colour 2 and the pulse colour, and colour 3 gets
                    // the opaque background.
                    AppUiHelper.setColor1(owner.context, AppUiHelper.withAlpha(bg, 200));
                    AppUiHelper.setPulseColor(owner.context, AppUiHelper.shiftHueTranslucent(textSecondary));
                    AppUiHelper.setBackColor(owner.context, AppUiHelper.withAlpha(bg, 255));
                    AppUiHelper.setColor2(owner.context, textSecondary);
                    AppUiHelper.setColor3(owner.context, bg);
                    AppUiHelper.setColor4Text(owner.context, Color.parseColor("#efefef"));
                    owner.secondButton.setVisibility(View.GONE);
                    // The no-argument Handler binds to the looper of the thread running onClick,
                    // and the posted DispatchRunnable receives the owner fragment.
                    new Handler().postDelayed(new DispatchRunnable(0, owner), 500L);
                }
                return;

            }
            default: {
                Random rand = new Random();
                // baseHue is a whole degree from 0 to 359. Background saturation falls in [0.88,
                // 1) and value in [0.95, 1), so the base colour is always vivid and bright.
                float baseHue = rand.nextInt(360);

                // Base background color
                float bgSaturation = rand.nextFloat() * 0.12f + 0.88f;
                float bgValue = rand.nextFloat() * 0.05f + 0.95f;
                int bgColor = Color.HSVToColor(new float[]{baseHue, bgSaturation, bgValue});

                // Secondary color (accent/focus highlight)
                float secondHue = (baseHue + 20 + rand.nextInt(15)) % 360;
                int secondColor = Color.HSVToColor(new float[]{
                        secondHue, 0.85f + rand.nextFloat() * 0.15f, 0.92f + rand.nextFloat() * 0.08f
                });

                // Neutral/contrast color
                int thirdColor;
                float thirdHue = (baseHue + 40 + rand.nextInt(15)) % 360;
                float thirdSat = 0.8f + rand.nextFloat() * 0.15f;
                float thirdVal = 0.9f + rand.nextFloat() * 0.08f;
                thirdColor = Color.HSVToColor(new float[]{thirdHue, thirdSat, thirdVal});

                // Suggested roles
                int[] newColors = new int[3];
                newColors[0] = bgColor;
                newColors[1] = secondColor;
                newColors[2] = thirdColor;

                int bg = newColors[0];
                int text = newColors[1];
                int textSecondary = newColors[2];

                // Unlike the wallpaper path, colour 1 uses alpha 220, and colour 3 takes the third
                // colour instead of the background.
                AppUiHelper.setColor1(owner.context, AppUiHelper.withAlpha(bg, 220));
                AppUiHelper.setPulseColor(owner.context, AppUiHelper.shiftHueTranslucent(textSecondary));
                AppUiHelper.setColor3(owner.context, textSecondary);
                AppUiHelper.setBackColor(owner.context, AppUiHelper.withAlpha(bg, 255));
                AppUiHelper.setColor2(owner.context, text);
                AppUiHelper.setColor4Text(owner.context, Color.parseColor("#efefef"));

                com.bumptech.glide.Glide.get(owner.context).clearMemory();
                WidgetRefresher.refreshColors(owner.context);
                return;

            }
        }
    }
}
