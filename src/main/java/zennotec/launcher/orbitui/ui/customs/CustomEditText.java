/*
 * Edit text that handles the back key before the input method sees it. It hides the soft keyboard,
 * asks the home pager fragment to go to its apps page, and then lets the key continue. onKeyUp
 * wraps the normal handling, so an IllegalStateException is logged and the key consumed instead of
 * propagating.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.home.HomePagerFragment;
import zennotec.launcher.orbitui.R;

public class CustomEditText extends androidx.appcompat.widget.AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override
    public final boolean onKeyPreIme(int i, KeyEvent event) {
        InputMethodManager inputMethodManager;
        HomePagerFragment homePagerFragment;

        // 4 is KeyEvent.KEYCODE_BACK; the action is not checked, so both the down and the up event
        // of one press run this block.
        if (i == 4) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");

            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);

            if (getContext() instanceof FragmentActivity) {
                // The fragment is looked up by this literal tag; if it is absent or of another
                // type, nothing further happens.
                Fragment fragment = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("android:switcher:R.id.pager:1");

                if (fragment instanceof HomePagerFragment) {
                    homePagerFragment = (HomePagerFragment) fragment;

                    homePagerFragment.goToAppsPage();
                }
            }
        }
        // Returning false leaves the key unconsumed, so normal back handling still follows.
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            return super.onKeyUp(keyCode, event);
        } catch (IllegalStateException e) {
            Log.w("CustomEditText", "Blocked invalid focus transition in onKeyUp", e);
            // Prevent the crash: request focus again and consume the event.
            this.requestFocus();
            return true;
        }
    }
}
