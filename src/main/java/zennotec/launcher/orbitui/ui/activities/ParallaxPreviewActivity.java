/*
 * Preview screen for a depth-based parallax wallpaper identified by the id, original, depth and
 * thumb URL extras. onCreate binds and styles the views and sets up an OpenGL ES 2 GLSurfaceView
 * drawn by a LauncherFragment that is built with a TiltSensorListener. It routes the buttons
 * through ParallaxPreviewClickListener codes, loads the unlocked ids, posts ParallaxPreviewTask
 * code 4 after 500 ms and runs code 0 on a new single-thread executor. onResume and onPause drive
 * the GL view and the sensor registration, and each resume also calls showApplyState. Two static
 * helpers take a file extension from a URL and stream a URL into a file.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.core.view.ViewCompat;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Q_2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;
import zennotec.launcher.orbitui.ui.fragments.CompositeCallbackHandler;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.concurrent.Executors;

import app.orbit.callbacks.ParallaxPreviewClickListener;
import app.orbit.callbacks.ParallaxPreviewTask;

import app.billing.TiltSensorListener;

import renderer.LauncherFragment;

public class ParallaxPreviewActivity extends BaseActivity {
    public static final int ZERO = 0;
    public ParallaxPreviewActivity activity;
    public TextView applyButton;
    public LinearLayout buttonContainer;
    public Dialog dialog;
    /**
     * Posted on handler 500 ms after onCreate and removed in onDestroy if still pending.
     */
    public ParallaxPreviewTask hideRunnable;
    public File depthFile;
    public String wallpaperId;
    public TextView unlockButton;
    public String depthUrl;
    public GLSurfaceView glView;
    public File originalFile;
    public String originalUrl;
    public BoltWaveProgressView progressView;
    /**
     * Built with the tilt listener and installed on glView in onCreate.
     */
    public LauncherFragment renderer;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * onCreate replaces this with a copy of the stored set, so edits here never alter the set that
     * SharedPreferences returned.
     */
    public HashSet<String> unlockedIds = new HashSet<>();
    public LinearLayout thumbContainer;
    public TextView helpButton;
    public TextView playButton;
    public String thumbUrl;
    public Typeface typeface;
    /**
     * Registered in onResume and unregistered in onPause only when its tiltSensor is non-null, so
     * a device without that sensor skips both calls.
     */
    public TiltSensorListener sensorListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.parallax_preview_item);
        getWindow().setNavigationBarColor(Color.parseColor("#E61A1E2E"));
        this.activity = this;
        this.typeface = AppUiHelper.getTypeface(this);
        this.wallpaperId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("title");
        this.originalUrl = getIntent().getStringExtra("original");
        this.depthUrl = getIntent().getStringExtra("depth");
        this.thumbUrl = getIntent().getStringExtra("thumb");
        getIntent().getBooleanExtra("isPaid", false);
        ConstraintLayout mainLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new CompositeCallbackHandler(9));
        this.glView = findViewById(R.id.gl_surface);
        this.progressView = findViewById(R.id.bolt_progress_view);
        this.progressView.setWaveColor(AppUiHelper.getThemeColor(this.activity));
        this.thumbContainer = findViewById(R.id.thumbnail_container);
        this.buttonContainer = findViewById(R.id.button_container);
        this.playButton = findViewById(R.id.play_button);
        this.unlockButton = findViewById(R.id.unlock_button);
        this.applyButton = findViewById(R.id.apply_button);
        this.helpButton = findViewById(R.id.help_button);
        if (this.helpButton != null) {
            this.helpButton.setOnClickListener(new ParallaxPreviewClickListener(this, 0));
        }
        // showApplyState looks up this same preview_hint view and hides it on each resume.
        TextView captionText = findViewById(R.id.preview_hint);
        findViewById(R.id.back_button).setOnClickListener(new ParallaxPreviewClickListener(this, 1));
        this.playButton.setText("▶️ " + getString(R.string.start));
        this.playButton.setTypeface(this.typeface, 1);
        this.playButton.setTextColor(Color.BLACK);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(-1);
        float metrics = getResources().getDisplayMetrics().density;
        // 14 dp in pixels: at density 3.0 the radius is 42 px, and fractional results are
        // truncated by the int cast.
        buttonBackground.setCornerRadius((int) (14 * metrics));
        this.playButton.setBackground(buttonBackground);
        if (this.buttonContainer != null) {
            this.buttonContainer.setClipChildren(false);
            this.buttonContainer.setClipToPadding(false);
        }
        if (this.thumbContainer != null) {
            this.thumbContainer.setClipChildren(false);
            this.thumbContainer.setClipToPadding(false);
        }
        // Lets the start button draw outside its parent's bounds instead of being clipped.
        if (this.playButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.playButton.getParent()).setClipChildren(false);
            ((ViewGroup) this.playButton.getParent()).setClipToPadding(false);
        }
        if (captionText != null) {
            captionText.setTypeface(this.typeface, 1);
            captionText.setText("Preview mode. Unlock to apply!");
            captionText.setTextColor(Color.WHITE);
            captionText.setAlpha(0.9f);
        }
        this.applyButton.setTypeface(this.typeface, 1);
        this.unlockButton.setTypeface(this.typeface);
        // Requests an OpenGL ES 2.0 context; GLSurfaceView requires this call to come before
        // setRenderer.
        this.glView.setEGLContextClientVersion(2);
        // Asks the view to keep the EGL context across onPause so GL resources need not be rebuilt
        // on resume, although the device may still lose the context.
        this.glView.setPreserveEGLContextOnPause(true);
        this.sensorListener = new TiltSensorListener(this);
        this.renderer = new LauncherFragment(this, this.sensorListener);
        // setRenderer starts the GL thread and may be called only once for a given view.
        this.glView.setRenderer(this.renderer);
        // Click codes: 0 help, 1 back, 2 start, 3 ad-free unlock, 4 unlock, 5 apply.
        this.playButton.setOnClickListener(new ParallaxPreviewClickListener(this, 2));
        TextView adFreeBtn = findViewById(R.id.unlock_ad_free_button);
        if (adFreeBtn != null) {
            adFreeBtn.setTypeface(this.typeface);
            adFreeBtn.setOnClickListener(new ParallaxPreviewClickListener(this, 3));
        }
        this.unlockButton.setOnClickListener(new ParallaxPreviewClickListener(this, 4));
        this.applyButton.setOnClickListener(new ParallaxPreviewClickListener(this, 5));
        // This drawable lasts only until onResume, where showApplyState sets a white rounded
        // background.
        this.applyButton.setBackgroundResource(R.drawable.orbit_prime_white);
        ImageView rotatingIcon = findViewById(R.id.bottom_rotating_icon);
        if (rotatingIcon != null) {
            // Keyframes at 0, 45, 0, -45 and 0 degrees over 3000 ms give a rocking motion. The
            // repeat count -1 is ValueAnimator.INFINITE, and with evenly spaced keyframes and a
            // linear interpolator each 45 degree leg takes 750 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rotatingIcon, "rotation", 0.0f, 45.0f, 0.0f, -45.0f, 0.0f);
            animator.setDuration(3000L);
            animator.setRepeatCount(-1);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
        if (this.thumbContainer != null) {
            this.thumbContainer.setVisibility(View.INVISIBLE);
            this.thumbContainer.setAlpha(0.0f);
        }
        // Mode 0 is MODE_PRIVATE; a missing key yields the empty default set.
        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", 0);
        this.unlockedIds = new HashSet<>(prefs.getStringSet("key_parallax_unlock_set", new HashSet<>()));
        getOnBackPressedDispatcher().addCallback(this, new Q_2(this, 2));
        this.hideRunnable = new ParallaxPreviewTask(this, 4);
        // If the activity is destroyed within these 500 ms, onDestroy removes the task before it
        // runs.
        this.handler.postDelayed(this.hideRunnable, 500L);
        InterstitialManager.getInstance().onPreviewEntered(this);
        this.progressView.setVisibility(View.VISIBLE);
        this.thumbContainer.setVisibility(View.GONE);
        // A new single-thread executor runs ParallaxPreviewTask code 0 off the main thread while
        // the progress view is shown.
        Executors.newSingleThreadExecutor().execute(new ParallaxPreviewTask(this, 0));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // GLSurfaceView has to be told of the activity's resume and pause so it can restart or
        // stop its rendering thread.
        this.glView.onResume();
        if (this.sensorListener.tiltSensor != null) {
            // Rate 1 is SensorManager.SENSOR_DELAY_GAME.
            this.sensorListener.sensorManager.registerListener(this.sensorListener, this.sensorListener.tiltSensor, 1);
        }
        showApplyState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.glView.onPause();
        if (this.sensorListener.tiltSensor != null) {
            // Stops sensor updates while the screen is not in the foreground; the same null check
            // as onResume keeps the two calls paired.
            this.sensorListener.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels the 500 ms task if it has not fired yet.
        if (this.hideRunnable != null) {
            this.handler.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from leaking past the
        // destroyed activity.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Switches to the apply layout. It hides the button row and preview hint, shows the apply
     * button with black text on a white 14 dp rounded background, and shows the help button only
     * while AppUiHelper.isAlwaysEnabled is false.
     */
    public final void showApplyState() {
        View captionText = findViewById(R.id.preview_hint);
        this.buttonContainer.setVisibility(View.GONE);
        this.applyButton.setVisibility(View.VISIBLE);
        this.applyButton.setTextColor(Color.BLACK);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(-1);
        buttonBackground.setCornerRadius((int) (14 * getResources().getDisplayMetrics().density));
        this.applyButton.setBackground(buttonBackground);
        this.applyButton.setText("Apply Wallpaper");
        if (captionText != null) {
            captionText.setVisibility(View.GONE);
        }
        if (this.helpButton != null) {
            this.helpButton.setVisibility(!AppUiHelper.isAlwaysEnabled(this.activity) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops any query string, then returns everything from the last dot on, dot included. If no
     * dot remains it returns ".png". For example, "img/b.jpg?x=1" becomes "img/b.jpg" and yields
     * ".jpg".
     */
    public static String getFileExtension(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.contains(".")) {
            return url.substring(url.lastIndexOf("."));
        }
        return ".png";
    }

    /**
     * Streams the response body of urlString into file in 1024-byte chunks, overwriting any
     * earlier content. It blocks on the network, so it must run off the main thread, where Android
     * would throw NetworkOnMainThreadException.
     */
    public static void downloadFile(File file, String urlString) throws IOException {
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        InputStream inputStream = new BufferedInputStream(connection.getInputStream());
        OutputStream outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            // The loop ends on the first read that returns 0 or less; read returns -1 at end of
            // stream.
            if (bytesRead > 0) {
                outputStream.write(buffer, 0, bytesRead);
            } else {
                outputStream.close();
                inputStream.close();
                return;
            }
        }
    }
}
