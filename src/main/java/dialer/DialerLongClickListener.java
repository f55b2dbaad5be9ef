/*
 * One long-click listener with two roles, chosen by action. A nonzero action treats the fragment
 * as HomeFragment2: it sets two skip flags, opens QuickSettingsActivity and slides it up. Zero
 * treats it as LauncherFragment and clears its number input.
 */
package dialer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

import app.home.HomeFragment2;
import zennotec.launcher.orbitui.R;

public final class DialerLongClickListener implements View.OnLongClickListener {
    public final int action;
    public final Fragment fragment;

    public DialerLongClickListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The cast follows action, so a fragment of the other type throws ClassCastException.
        if (this.action != 0) {
            HomeFragment2 m = (HomeFragment2) this.fragment;
            m.onResumeSkipped = true;
            // apply() writes to disk later, but the in-memory value is readable at once, before
            // the new activity starts.
            MainActivity.getSharedPreferences(m.context).edit().putBoolean("skip_vault_once", true).apply();
            m.startActivity(new Intent(m.context, QuickSettingsActivity.class));
            if (m.getActivity() != null) {
                m.getActivity().overridePendingTransition(R.anim.duoshin_slide_up_in, 0);
            }
            return true;
        } else {
            ((LauncherFragment) this.fragment).numberInput.setText("");
            // Returning false leaves the long press unconsumed, unlike the true returned above.
            return false;
        }
    }
}
