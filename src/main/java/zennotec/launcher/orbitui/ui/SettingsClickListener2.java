/*
 * Dispatches clicks on the settings page by a kind fixed at construction. Most kinds hand the work
 * to a SettingsActionRunnable or a SettingsActionTask built around this listener and posted 150 ms
 * later on the handler that ViewUtils.target returns for the clicked view; the posted object
 * reaches the page through the page field. Kinds 2, 4 and 5 act at once: 2 and 5 close the page
 * and open MainActivity, 4 shows a toast.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import views.ViewUtils;

public final class SettingsClickListener2 implements View.OnClickListener {
    /**
     * Chosen by the caller and never changed; values past 28, and negative ones, fall to the
     * default branch.
     */
    public final int kind;
    public final SettingsPage page;

    public SettingsClickListener2(SettingsPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    /**
     * The codes passed on are not the kinds themselves: each branch maps its kind to a code for
     * the posted object, so renumbering or reordering cases changes which setting action runs.
     */
    public final void onClick(View view) {
        switch (this.kind) {
            // Kinds 0 and 1 map to runnable codes 2 and 3, and kind 3 maps to 4.
            case 0:
                SettingsActionRunnable r0 = new SettingsActionRunnable(2, this);
                Handler target5 = ViewUtils.target(view);
                target5.postDelayed(r0, (long) 150);
                return;
            case 1:
                SettingsActionRunnable r02 = new SettingsActionRunnable(3, this);
                Handler h3 = ViewUtils.target(view);
                h3.postDelayed(r02, (long) 150);
                return;
            case 2:
                // AppUiHelper.applyRippleForeground runs on the clicked view before the flag is
                // raised and the page closes.
                AppUiHelper.applyRippleForeground(view);
                // Raised before returning to the main activity so it opens the home background
                // sheet.
                AppUiHelper.iconsLoadingFlagH = true;
                SettingsPage this2 = this.page;
                // finish() only marks the page to close, so the activity start that follows still
                // runs from it.
                this2.finish();
                // Here the page is the intent's context and its activity field starts it; kind 5
                // swaps the two roles.
                Intent intent2 = new Intent(this2, MainActivity.class);
                this2.activity.startActivity(intent2);
                return;
            case 3:
                SettingsActionRunnable r9 = new SettingsActionRunnable(4, this);
                Handler handler5 = ViewUtils.target(view);
                handler5.postDelayed(r9, (long) 150);
                return;
            case 4:
                SettingsPage page = this.page;
                // Runs at once, with no delay and nothing posted.
                Toast.makeText(page.activity, page.getString(R.string.diy_exclusive_action_required), Toast.LENGTH_SHORT).show();
                return;
            case 5:
                // Same return to the main activity as kind 2 but with no ripple and no background
                // sheet flag.
                SettingsPage this1 = this.page;
                this1.finish();
                Intent intent3 = new Intent(this1.activity, MainActivity.class);
                this1.startActivity(intent3);
                return;
            // Kinds 6 to 10 map to runnable codes 5 to 9, one less than the kind.
            case 6:
                SettingsActionRunnable r8 = new SettingsActionRunnable(5, this);
                Handler handler4 = ViewUtils.target(view);
                handler4.postDelayed(r8, (long) 150);
                return;
            case 7:
                SettingsActionRunnable r3 = new SettingsActionRunnable(6, this);
                Handler h2 = ViewUtils.target(view);
                h2.postDelayed(r3, (long) 150);
                return;
            case 8:
                SettingsActionRunnable r4 = new SettingsActionRunnable(7, this);
                Handler h4 = ViewUtils.target(view);
                h4.postDelayed(r4, (long) 150);
                return;
            case 9:
                SettingsActionRunnable r5 = new SettingsActionRunnable(8, this);
                Handler h6 = ViewUtils.target(view);
                h6.postDelayed(r5, (long) 150);
                return;
            case 10:
                SettingsActionRunnable r6 = new SettingsActionRunnable(9, this);
                Handler h = ViewUtils.target(view);
                h.postDelayed(r6, (long) 150);
                return;
            // Tasks also receive the clicked view. Kinds 11 to 16 map to task codes 1 to 6, the
            // kind minus 10.
            case 11:
                SettingsActionTask task36 = new SettingsActionTask(this, 1, view);
                Handler h7 = ViewUtils.target(view);
                h7.postDelayed(task36, (long) 150);
                return;
            case 12:
                SettingsActionTask task35 = new SettingsActionTask(this, 2, view);
                Handler h10 = ViewUtils.target(view);
                h10.postDelayed(task35, (long) 150);
                return;
            case 13:
                SettingsActionTask task34 = new SettingsActionTask(this, 3, view);
                Handler target4 = ViewUtils.target(view);
                target4.postDelayed(task34, (long) 150);
                return;
            case 14:
                SettingsActionTask task33 = new SettingsActionTask(this, 4, view);
                Handler target3 = ViewUtils.target(view);
                target3.postDelayed(task33, (long) 150);
                return;
            case 15:
                SettingsActionTask task32 = new SettingsActionTask(this, 5, view);
                Handler h5 = ViewUtils.target(view);
                h5.postDelayed(task32, (long) 150);
                return;
            case 16:
                SettingsActionTask task31 = new SettingsActionTask(this, 6, view);
                Handler target2 = ViewUtils.target(view);
                target2.postDelayed(task31, (long) 150);
                return;
            // Kind 17 is a runnable again, with code 10.
            case 17:
                SettingsActionRunnable r7 = new SettingsActionRunnable(10, this);
                Handler h8 = ViewUtils.target(view);
                h8.postDelayed(r7, (long) 150);
                return;
            // Kinds 18 to 23 map to task codes 7 to 12, the kind minus 11.
            case 18:
                SettingsActionTask task30 = new SettingsActionTask(this, 7, view);
                Handler target = ViewUtils.target(view);
                target.postDelayed(task30, (long) 150);
                return;
            case 19:
                SettingsActionTask task29 = new SettingsActionTask(this, 8, view);
                Handler handler6 = ViewUtils.target(view);
                handler6.postDelayed(task29, (long) 150);
                return;
            case 20:
                SettingsActionTask task28 = new SettingsActionTask(this, 9, view);
                Handler handler10 = ViewUtils.target(view);
                handler10.postDelayed(task28, (long) 150);
                return;
            case 21:
                SettingsActionTask task27 = new SettingsActionTask(this, 10, view);
                Handler handler9 = ViewUtils.target(view);
                handler9.postDelayed(task27, (long) 150);
                return;
            case 22:
                SettingsActionTask task26 = new SettingsActionTask(this, 11, view);
                Handler h9 = ViewUtils.target(view);
                h9.postDelayed(task26, (long) 150);
                return;
            case 23:
                SettingsActionTask task25 = new SettingsActionTask(this, 12, view);
                Handler target9 = ViewUtils.target(view);
                target9.postDelayed(task25, (long) 150);
                return;
            // From here runnables and tasks alternate: kind 24 gives runnable 12, 25 task 13, 26
            // runnable 13, 27 task 14 and 28 task 15.
            case 24:
                SettingsActionRunnable r42 = new SettingsActionRunnable(12, this);
                Handler h55 = ViewUtils.target(view);
                h55.postDelayed(r42, (long) 150);
                return;
            case 25:
                SettingsActionTask task24 = new SettingsActionTask(this, 13, view);
                Handler handler8 = ViewUtils.target(view);
                handler8.postDelayed(task24, (long) 150);
                return;
            case 26:
                SettingsActionRunnable r43 = new SettingsActionRunnable(13, this);
                Handler h56 = ViewUtils.target(view);
                h56.postDelayed(r43, (long) 150);
                return;
            case 27:
                SettingsActionTask task23 = new SettingsActionTask(this, 14, view);
                Handler target8 = ViewUtils.target(view);
                target8.postDelayed(task23, (long) 150);
                return;
            case 28:
                SettingsActionTask task22 = new SettingsActionTask(this, 15, view);
                Handler handler7 = ViewUtils.target(view);
                handler7.postDelayed(task22, (long) 150);
                return;
            // Every other kind, 29 included, posts task code 16.
            default:
                SettingsActionTask task = new SettingsActionTask(this, 16, view);
                Handler target7 = ViewUtils.target(view);
                target7.postDelayed(task, (long) 150);
                return;
        }
    }
}
