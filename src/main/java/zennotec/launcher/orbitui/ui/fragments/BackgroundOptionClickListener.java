/*
 * Handles a tap on a list row by routing the row's index to one of three owners, chosen by kind: a
 * DiyThemeFragment tab switch, a ScreenshotAdapter's click listener, or the background option
 * list. For the background list, it maps the tapped option to a stored mode plus two flags in the
 * orbit_background_prefs file and runs any wallpaper step for that option first. It then moves the
 * adapter's check mark and shows a toast. OptionAdapter creates these with kind 0 for each bound
 * row, and BackgroundSelectorFragment reads the same three keys back to pick the checked row.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import app.home.DiyThemeFragment;
import adapters.ScreenshotAdapter;
import adapters.ScreenshotClickListener;

public final class BackgroundOptionClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick and so the type owner must have: 0 an OptionAdapter, 1 a
     * ScreenshotAdapter, any other value a DiyThemeFragment; a mismatch throws ClassCastException
     * on click.
     */
    public final int kind;

    public final Object owner;

    /**
     * Row position handed to the owner; for kind 0 it must be 0 to 4 to change anything, and it
     * also indexes BackgroundSelectorFragment.TITLE_IDS for the toast.
     */
    public final int optionIndex;

    public BackgroundOptionClickListener(int optionIndex, int kind,
                                         Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.optionIndex = optionIndex;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default:
                ((DiyThemeFragment) owner).selectTab(
                        optionIndex
                );
                return;
            case 1: {
                ScreenshotClickListener clickListener =
                        ((ScreenshotAdapter) owner).clickListener;
                // A ScreenshotAdapter without a listener makes the tap do nothing.
                if (clickListener != null) {
                    clickListener.onScreenshotClick(optionIndex);
                }
                return;
            }
            case 0: {
                IndexedValue listener = ((OptionAdapter) owner).listener;
                // The listener's value is the BackgroundSelectorFragment that built the adapter,
                // which supplies both the context and the adapter to update.
                if (listener != null) {
                    BackgroundSelectorFragment backgroundSelectorFragment = (BackgroundSelectorFragment) listener.value;
                    SharedPreferences preferences = backgroundSelectorFragment.context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);

                    int backgroundMode;
                    boolean neuralBackground;
                    boolean auroraBackground;
                    // Options 3 and 4 are stored as mode 2 plus the neural or aurora flag
                    switch (optionIndex) {
                        case 0:
                            backgroundMode = 0;
                            neuralBackground = false;
                            auroraBackground = false;
                            break;
                        case 1:
                            backgroundMode = 1;
                            neuralBackground = false;
                            auroraBackground = false;
                            break;
                        case 2:
                            backgroundMode = 2;
                            neuralBackground = false;
                            auroraBackground = false;
                            break;
                        case 3:
                            // The wallpaper step for options 3 and 4 runs before the preferences
                            // are written.
                            PremiumThemesActivity.resetToDefaultTheme(backgroundSelectorFragment.context);
                            backgroundMode = 2;
                            neuralBackground = true;
                            auroraBackground = false;
                            break;
                        case 4:
                            MainActivity.applyAuroraWallpaperStatic(backgroundSelectorFragment.context);
                            backgroundMode = 2;
                            neuralBackground = false;
                            auroraBackground = true;
                            break;
                        // An index outside 0 to 4 returns before any preference write, so the
                        // TITLE_IDS lookup below never goes out of range.
                        default:
                            return;
                    }
                    // All three keys are written together so a flag left from an earlier neural or
                    // aurora choice is cleared; e.g. choosing option 1 after option 4 stores mode
                    // 1, neural false, aurora false.
                    preferences.edit().putInt("key_background_mode", backgroundMode).putBoolean("key_neural_background", neuralBackground).putBoolean("key_aurora_background", auroraBackground).apply();
                    // Only options 0, 1 and 2 reach this block; options 3 and 4 already applied
                    // their own wallpaper above and skip the widget refresh.
                    if (!neuralBackground && !auroraBackground) {
                        // setWallpaperOrBack runs with false unless MainActivity reports mode 2.
                        if (MainActivity.getBackgroundMode(backgroundSelectorFragment.context) != 2) {
                            AppUiHelper.setWallpaperOrBack(backgroundSelectorFragment.context, false);
                        }
                        WidgetRefresher.refresh(backgroundSelectorFragment.context);
                    }
                    // Moves the check mark to the tapped row, rebinding it even if it was already
                    // selected.
                    backgroundSelectorFragment.adapter.setSelectedPosition(optionIndex);
                    // The toast text uses the same index, e.g. option 3 shows the
                    // background_neural string followed by " applied".
                    Toast.makeText(backgroundSelectorFragment.context, backgroundSelectorFragment.context.getString(BackgroundSelectorFragment.TITLE_IDS[optionIndex]) + " applied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
