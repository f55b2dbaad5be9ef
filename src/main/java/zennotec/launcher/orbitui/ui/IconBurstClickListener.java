/*
 * Click handler that plays a particle burst at the centre of the clicked view, then shrinks and
 * fades the stored view and runs a follow-up runnable when that animation ends. Kind 0 works
 * inside a HiddenAppsActivity and also sets its pendingExit flag. Other kinds work inside a
 * LockedAppsActivity. The listener passes itself to the end-action runnable, which can read the
 * public items, index and view fields.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.DispatchRunnable;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.customs.ParticleBurstView;

import base.BaseActivity;

import java.util.ArrayList;

public final class IconBurstClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseActivity host;
    public final int index;
    public final ArrayList items;
    public final View view;

    public IconBurstClickListener(BaseActivity baseActivity, View view, ArrayList arrayList, int i, int i2) {
        this.kind = i2;
        this.host = baseActivity;
        this.view = view;
        this.items = arrayList;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                int[] iArr2 = new int[2];
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.host;
                hiddenAppsActivity.findViewById(R.id.parentLayout).getLocationOnScreen(iArr2);
                // The centre is taken relative to parentLayout by subtracting its screen position
                // and adding half the view size. For example, a view at screen x 300 with width
                // 100, in a parent at x 20, gives 280 + 50 = 330.
                float f = (iArr[0] - iArr2[0]) + (view.getWidth() / 2.0f);
                float f2 = (iArr[1] - iArr2[1]) + (view.getHeight() / 2.0f);
                ParticleBurstView particleBurstView = hiddenAppsActivity.findViewById(R.id.particleBurstView);
                // The burst is skipped when the layout has no particleBurstView.
                if (particleBurstView != null) {
                    particleBurstView.burst(f, f2);
                }
                // The animated view is the one stored at construction, which can differ from the
                // clicked view. It shrinks to half size and fades out over 250 ms, and only then
                // does the end action run.
                this.view.animate().scaleX(0.5f).scaleY(0.5f).alpha(0.0f).setDuration(250L).withEndAction(new SettingsActionRunnable(1, this)).start();
                // The flag is set right away, before the 250 ms animation and its end action
                // finish.
                hiddenAppsActivity.pendingExit = true;
                return;
            default:
                int[] iArr3 = new int[2];
                view.getLocationOnScreen(iArr3);
                int[] iArr4 = new int[2];
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) this.host;
                lockedAppsActivity.findViewById(R.id.parentLayout).getLocationOnScreen(iArr4);
                float f3 = (iArr3[0] - iArr4[0]) + (view.getWidth() / 2.0f);
                float f4 = (iArr3[1] - iArr4[1]) + (view.getHeight() / 2.0f);
                ParticleBurstView particleBurstView2 = lockedAppsActivity.findViewById(R.id.particleBurstView);
                if (particleBurstView2 != null) {
                    particleBurstView2.burst(f3, f4);
                }
                // This is the same burst-and-fade sequence for the locked-apps screen, but it ends
                // with DispatchRunnable and sets no exit flag.
                this.view.animate().scaleX(0.5f).scaleY(0.5f).alpha(0.0f).setDuration(250L).withEndAction(new DispatchRunnable(0, this)).start();
                return;
        }
    }
}
