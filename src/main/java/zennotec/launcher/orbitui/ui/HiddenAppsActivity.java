/*
 * Shows the packages returned by IconUtils.getHiddenAppsList, behind the device credential screen
 * when the keyguard is secure. onCreate sets up the window and entrance fades, then either
 * launches credential confirmation or loads the list at once, and onActivityResult loads the list
 * or closes the screen depending on the result. loadHiddenApps rebuilds the content each time:
 * either an empty state with four looping animators kept in fields, or one inflated item per
 * package with its icon, label, two click listeners and a staggered entrance. cancelAnimations
 * stops those animators before they are replaced and when the activity is destroyed.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import base.BaseActivity;
import listeners.InsetsListener;

public class HiddenAppsActivity extends BaseActivity {

    public static final int NONE = 0;

    /**
     * Matched in onActivityResult so that the credential screen's result can be told apart from
     * other results.
     */
    public final int credentialRequestCode = 122;

    public HiddenAppsActivity context;
    public FrameLayout backButton;

    public FlowLayout appsContainer;

    /**
     * Read by onBackPressed to decide whether the launcher's app, home and widget views get
     * refreshed on exit.
     */
    public boolean pendingExit = false;

    public Typeface typeface;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);

        context = this;

        setContentView(R.layout.activity_hidden_apps);

        ConstraintLayout layout = findViewById(R.id.constraint_root);
        ViewCompat.setOnApplyWindowInsetsListener(layout, new InsetsListener(25));

        typeface = IconUtils.getTypeface(context);

        appsContainer = findViewById(R.id.hidden_apps_grid);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new CloseClickListener(1, this));

        View bgTL = findViewById(R.id.hidden_zap_bg_top);
        View bgBR = findViewById(R.id.hidden_zap_bg_bottom);
        View header = findViewById(R.id.hidden_header);
        // Both background views fade to 15% opacity over 600 ms, and the null checks skip any view
        // the layout does not contain.
        if (bgTL != null) bgTL.animate().alpha(0.15f).setDuration(600).start();
        if (bgBR != null) bgBR.animate().alpha(0.15f).setDuration(600).start();
        // Animate header entrance
        if (header != null) {
            // The 200 ms delay starts the header after the background fades have begun, ending at
            // full opacity in its resting position.
            header.animate().alpha(1f).translationY(0f).setDuration(300).setStartDelay(200).start();
        }

        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // With a PIN, pattern or password set, nothing is loaded until the credential is
        // confirmed; on an insecure keyguard the list loads at once.
        if (km.isKeyguardSecure()) {
            Intent authIntent = km.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(authIntent, credentialRequestCode);
        } else {
            loadHiddenApps();
        }
    }

    /**
     * Null until the empty state has been shown once; kept as fields so cancelAnimations can stop
     * them from anywhere.
     */
    public ObjectAnimator iconFloatAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator;

    /**
     * Each field is null-checked, so this is harmless to call before any animator exists.
     */
    public final void cancelAnimations() {
        if (iconFloatAnimator != null) iconFloatAnimator.cancel();
        if (scaleXAnimator != null) scaleXAnimator.cancel();
        if (scaleYAnimator != null) scaleYAnimator.cancel();
        if (alphaAnimator != null) alphaAnimator.cancel();
    }

    /**
     * Clears the container first so that a repeated call rebuilds the list rather than appending
     * duplicate items.
     */
    public final void loadHiddenApps() {
        ArrayList<String> hiddenApps = IconUtils.getHiddenAppsList(context);
        appsContainer.removeAllViews();

        // Empty state and list container
        View emptyState = findViewById(R.id.hidden_empty_state);
        View scrollView = findViewById(R.id.hidden_scroll_view);

        if (hiddenApps.size() == 0) {
            // Show empty state, hide scroll view
            if (emptyState != null) emptyState.setVisibility(View.VISIBLE);
            if (scrollView != null) scrollView.setVisibility(View.GONE);

            // Start animations on empty state views
            ImageView heroIcon = findViewById(R.id.hidden_empty_icon);
            View bgBg = findViewById(R.id.hidden_empty_bg);
            if (heroIcon != null && bgBg != null) {
                // Cancelling before reassigning matters because the animators repeat forever, and
                // a replaced one would otherwise keep running with no reference left to stop it.
                cancelAnimations();
                // Repeat count -1 is ValueAnimator.INFINITE and REVERSE plays back and forth, so
                // the icon drifts from -15 to 15 px and back in a 3000 ms cycle.
                iconFloatAnimator = ObjectAnimator.ofFloat(heroIcon, "translationY", -15f, 15f);
                iconFloatAnimator.setDuration(1500);
                iconFloatAnimator.setRepeatMode(ValueAnimator.REVERSE);
                iconFloatAnimator.setRepeatCount(-1);
                iconFloatAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                iconFloatAnimator.start();

                // The same 1500 ms duration and interpolator keep this backdrop pulse, from 95% to
                // 105% size, in step with the icon float.
                scaleXAnimator = ObjectAnimator.ofFloat(bgBg, "scaleX", 0.95f, 1.05f);
                scaleXAnimator.setDuration(1500);
                scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleXAnimator.setRepeatCount(-1);
                scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleXAnimator.start();

                scaleYAnimator = ObjectAnimator.ofFloat(bgBg, "scaleY", 0.95f, 1.05f);
                scaleYAnimator.setDuration(1500);
                scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scaleYAnimator.setRepeatCount(-1);
                scaleYAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                scaleYAnimator.start();

                // The backdrop's opacity swings between 0.3 and 0.6 on the same cycle.
                alphaAnimator = ObjectAnimator.ofFloat(bgBg, "alpha", 0.3f, 0.6f);
                alphaAnimator.setDuration(1500);
                alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
                alphaAnimator.setRepeatCount(-1);
                alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimator.start();
            }
        } else {
            // Show scroll view with apps, hide empty state
            if (emptyState != null) emptyState.setVisibility(View.GONE);
            if (scrollView != null) scrollView.setVisibility(View.VISIBLE);

            // An empty state shown earlier would leave its looping animators running, so they are
            // stopped here.
            cancelAnimations();  // Apps list is showing, no glow animation needed

            for (int i = 0; i < hiddenApps.size(); i++) {

                String packageName = hiddenApps.get(i);

                View view;
                // Inflating with the container but attachToRoot false gives the item the
                // container's layout params, while it is only added at the end once it is fully
                // set up.
                view = LayoutInflater.from(context).inflate(R.layout.hidden_app_item, appsContainer, false);

                ImageView hiddenAppIcon;
                TextView hiddenAppName;

                hiddenAppIcon = view.findViewById(R.id.hidden_app_icon);
                hiddenAppName = view.findViewById(R.id.hidden_app_name);

                //handlers
                View hiddenAppThis;
                View hiddenAppThisAction;

                hiddenAppThis = view.findViewById(R.id.hidden_app_this);
                hiddenAppThisAction = view.findViewById(R.id.action_click);

                try {
                    // A package that is no longer installed throws NameNotFoundException and gets
                    // the system default app icon.
                    hiddenAppIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(packageName));
                } catch (PackageManager.NameNotFoundException e) {
                    hiddenAppIcon.setImageResource(android.R.drawable.sym_def_app_icon);
                }

                // Resolve app label inline
                PackageManager pm = getApplicationContext().getPackageManager();
                ApplicationInfo ai = null;
                // A missing package leaves ai null, so the label falls back to "(unknown)" instead
                // of failing.
                try { ai = pm.getApplicationInfo(packageName, 0); } catch (PackageManager.NameNotFoundException ignored) {}
                String label = ai != null ? String.valueOf(pm.getApplicationLabel(ai)) : "(unknown)";
                hiddenAppName.setText(label);
                hiddenAppName.setTypeface(typeface);

                // Icon tap handler
                hiddenAppThis.setOnClickListener(new IconBurstClickListener(this, view, hiddenApps, i, 0));

                // Action button handler
                hiddenAppThisAction.setOnClickListener(new ActionClickListener(this, packageName));

                // Staggered entrance animation
                view.setAlpha(0f);
                // Each item starts transparent and 80 px low, with an i * 80 ms delay; for example
                // the fifth item (i = 4) starts at 320 ms and settles at 720 ms.
                view.setTranslationY(80f);
                view.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setStartDelay(i * 80L)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();

                appsContainer.addView(view);

            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == credentialRequestCode) {
            // A cancelled or failed confirmation closes the screen, so the list stays unloaded
            // without authentication.
            if (resultCode == RESULT_OK) loadHiddenApps();
            else finish();
        }

    }


    @Override
    public final void onBackPressed() {
        // The superclass handling runs before the refresh calls, so those run after the default
        // back action has been issued.
        super.onBackPressed();

        if (pendingExit) {
            WidgetRefresher.refreshApps(context);
            WidgetRefresher.refreshHome(context);
            WidgetRefresher.refreshWidgets(context);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the infinite empty-state animators so they do not keep running after the activity
        // is gone.
        cancelAnimations();
    }
}
