/*
 * Full-screen blocking screen that hides the system bars, hands back presses to a
 * BackPressCallback and styles its title, message and button. The button is wired to
 * ClickDispatcher action 5. Leaving the screen ends the app: onPause finishes the whole task with
 * finishAffinity, and the onDestroy that follows calls System.exit.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.ClickDispatcher;

import base.BaseActivity;

import app.orbit.callbacks.BackPressCallback;

public class IllegalInstallBlockerActivity extends BaseActivity {
    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_install_blocker);
        // 512 is WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, which lets the window extend
        // past the screen decorations.
        getWindow().setFlags(512, 512);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // The compat controller chooses its implementation by API level: 35 and up, 30 to 34, or
        // the legacy path below 30.
        WindowInsetsControllerCompat controller2 = new WindowInsetsControllerCompat(window, decorView);
        controller2.hide(WindowInsetsCompat.Type.systemBars());
        // With this behavior an edge swipe shows the bars only temporarily, and they hide again on
        // their own.
        controller2.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Registered with this activity as lifecycle owner, so the dispatcher uses the callback
        // only while the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(true));
        View root = findViewById(R.id.root_layout);
        TextView title = findViewById(R.id.blocker_title);
        TextView message = findViewById(R.id.blocker_message);
        TextView button = findViewById(R.id.blocker_button);
        title.setTypeface(AppUiHelper.getTypeface(IllegalInstallBlockerActivity.this));
        message.setTypeface(AppUiHelper.getTypeface(IllegalInstallBlockerActivity.this));
        button.setTypeface(AppUiHelper.getTypeface(IllegalInstallBlockerActivity.this));

        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#0D0D0D"), Color.parseColor("#1A1A2E")});
        // The two-colour top-to-bottom gradient replaces whatever background the layout gave the
        // root view.
        root.setBackground(bg);

        android.graphics.drawable.GradientDrawable btnBg = new android.graphics.drawable.GradientDrawable();
        // The radius is 50 raw pixels with no density scaling, so the amount of rounding varies
        // with screen density.
        btnBg.setCornerRadius(50f);
        btnBg.setColor(Color.parseColor("#00C9FF"));
        button.setBackground(btnBg);
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(new ClickDispatcher(5, this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause, such as switching to another app, finishes this activity and every activity
        // below it in the task that shares its affinity.
        finishAffinity();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // System.exit(0) ends the whole process, so no part of the app keeps running once this
        // screen is destroyed.
        System.exit(0);
    }
}
