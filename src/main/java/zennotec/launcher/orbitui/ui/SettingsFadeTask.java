/*
 * Finishes an ad fade on the SettingsPage held by the TargetHolder: kind 0 hides adPlaceholder,
 * any other kind adContainer, and alpha returns to 1 so the next show starts opaque.
 */
package zennotec.launcher.orbitui.ui;

import holders.TargetHolder;
import android.view.View;

public final class SettingsFadeTask implements Runnable {
    public final int kind;
    public final TargetHolder holder;
    public SettingsFadeTask(TargetHolder holder, int i2) {
        this.kind = i2;
        this.holder = holder;
    }
    public final void run() {
        switch (this.kind) {
          case 0:
            // The holder's target must be a SettingsPage or the cast throws.
            SettingsPage page = (SettingsPage) this.holder.target;
            page.adPlaceholder.setVisibility(View.GONE);
            page.adPlaceholder.setAlpha(1f);
            SettingsPage.resetViewAlpha(page, page.adPlaceholder);
          break;
          default:
            SettingsPage page2 = (SettingsPage) this.holder.target;
            page2.adContainer.setVisibility(View.GONE);
            page2.adContainer.setAlpha(1f);
            SettingsPage.resetViewAlpha(page2, page2.adPlaceholder);
          break;
        }
    }
}
