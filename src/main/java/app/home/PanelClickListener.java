/*
 * Click listener with two actions. Type 0 closes the vault overlay: it clears
 * AppUiHelper.overlayVisible, calls rotateViews with 0, hides HomeFragment2.vaultOverlay and shows
 * homeContainer. Any other type dismisses every popup through PopupHolder.
 */
package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;

public final class PanelClickListener implements View.OnClickListener {

    // Selects which click action this listener performs.
    public final int type;

    public PanelClickListener(int i2) {
        this.type = i2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AppUiHelper.overlayVisible = false;
                AppUiHelper.rotateViews(0.0f);
                // Both views are static fields of HomeFragment2 and must be set before this click
                // arrives.
                HomeFragment2.vaultOverlay.setVisibility(View.GONE);
                HomeFragment2.homeContainer.setVisibility(View.VISIBLE);
                return;
            default:
                PopupHolder.dismissAll();
                return;
        }
    }
}
