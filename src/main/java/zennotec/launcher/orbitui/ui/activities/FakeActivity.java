/*
 * Activity that sets HomeFragment2's static resume-animation flag, clears the system bar colours
 * and finishes within onCreate.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;

import base.BaseActivity;

import app.home.HomeFragment2;

public class FakeActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        HomeFragment2.onResumeAnimationAfterClick = true;
        finish();
    }
}
