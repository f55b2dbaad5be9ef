/*
 * Preview screen for a live video wallpaper identified by the id, path and thumb extras. onCreate
 * binds the views, styles the start button and routes each button through an ActionClickListener
 * code. It then loads the unlocked ids from preferences, posts PreviewStarter code 0 after 500 ms
 * and runs PreviewStarter code 4 on a new single-thread executor. playVideo starts the video and
 * schedules a VideoStopRunnable on pauseHandler, which onPause clears. onResume restarts the video
 * when its file exists and calls showApplyState each time.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.core.view.ViewCompat;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Q_2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.InterstitialManager;
import zennotec.launcher.orbitui.ui.fragments.CompositeCallbackHandler;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import base.BaseActivity;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.Executors;

import app.orbit.callbacks.ActionClickListener;
import app.orbit.callbacks.PreviewStarter;
import app.orbit.callbacks.VideoCompletionListener;
import app.orbit.callbacks.VideoStopRunnable;

public class LiveWallpaperPreviewActivity extends BaseActivity {
    public static final int ZERO = 0;
    /**
     * Self reference set in onCreate and passed to AppUiHelper calls.
     */
    public LiveWallpaperPreviewActivity activity;
    public TextView applyButton;
    public LinearLayout buttonContainer;
    /**
     * Dismissed and cleared in onDestroy if it is still showing.
     */
    public Dialog dialog;
    /**
     * Posted on handler 500 ms after onCreate; onDestroy removes it if it has not fired yet.
     */
    public PreviewStarter delayedStartRunnable;
    /**
     * Scheduled by playVideo on pauseHandler, so the clear-all in onPause cancels it.
     */
    public VideoStopRunnable videoStopRunnable;
    /**
     * While this is null or the file is missing on disk, onResume does not restart playback.
     */
    public File videoFile;
    public BoltWaveProgressView progressView;
    /**
     * Separate from handler, so the removeCallbacksAndMessages(null) in onPause cancels the video
     * stop timer without touching delayedStartRunnable.
     */
    public final Handler pauseHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingRunnable = null;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String wallpaperPath;
    public String thumbPath;
    public LinearLayout thumbContainer;
    public VideoView videoView;
    /**
     * onCreate replaces this with a copy of the stored set, so edits here never alter the set
     * instance that SharedPreferences returned.
     */
    public HashSet<String> unlockedIds = new HashSet<>();
    public String wallpaperId;
    public TextView helpButton;
    public TextView secondaryButton;
    public Typeface typeface;
    public TextView playButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.live_wallpapers_preview_item);
        // ARGB colour whose alpha byte E6 (230 of 255) makes the bar about 90 percent opaque.
        getWindow().setNavigationBarColor(Color.parseColor("#E61A1E2E"));
        this.activity = this;
        this.typeface = AppUiHelper.getTypeface(this);
        this.wallpaperId = getIntent().getStringExtra("id");
        this.wallpaperPath = getIntent().getStringExtra("path");
        this.thumbPath = getIntent().getStringExtra("thumb");
        getIntent().getBooleanExtra("isPaid", false);
        ConstraintLayout mainLayout = findViewById(R.id.root_layout);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new CompositeCallbackHandler(8));
        this.videoView = findViewById(R.id.wallpaper_video_view);
        this.progressView = findViewById(R.id.bolt_progress_view);
        this.progressView.setWaveColor(AppUiHelper.getThemeColor(this.activity));
        this.thumbContainer = findViewById(R.id.thumbnail_container);
        this.buttonContainer = findViewById(R.id.button_container);
        this.playButton = findViewById(R.id.play_button);
        this.secondaryButton = findViewById(R.id.unlock_button);
        this.applyButton = findViewById(R.id.apply_button);
        this.helpButton = findViewById(R.id.help_button);
        if (this.helpButton != null) {
            this.helpButton.setOnClickListener(new ActionClickListener(this, 0));
        }
        this.playButton.setText("▶️ " + getString(R.string.start));
        // Style 1 is Typeface.BOLD.
        this.playButton.setTypeface(this.typeface, 1);
        this.playButton.setTextColor(Color.BLACK);
        GradientDrawable buttonBackground = new GradientDrawable();
        // -1 is 0xFFFFFFFF, opaque white.
        buttonBackground.setColor(-1);
        float metrics = getResources().getDisplayMetrics().density;
        // 14 dp converted to pixels: at density 2.75 this is 38.5, and the int cast truncates it
        // to 38.
        buttonBackground.setCornerRadius((int) (14 * metrics));
        this.playButton.setBackground(buttonBackground);

        // Clipping is turned off on these containers and on the start button's parent, so children
        // may draw outside their parent's bounds instead of being cut off.
        if (this.buttonContainer != null) {
            this.buttonContainer.setClipChildren(false);
            this.buttonContainer.setClipToPadding(false);
        }
        if (this.thumbContainer != null) {
            this.thumbContainer.setClipChildren(false);
            this.thumbContainer.setClipToPadding(false);
        }
        if (this.playButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.playButton.getParent()).setClipChildren(false);
            ((ViewGroup) this.playButton.getParent()).setClipToPadding(false);
        }
        TextView statusLabel = findViewById(R.id.status_label);
        if (statusLabel != null) {
            statusLabel.setTypeface(this.typeface, 1);
            statusLabel.setText("Preview mode. Unlock to apply!");
            statusLabel.setTextColor(Color.WHITE);
            statusLabel.setAlpha(0.9f);
        }
        // The listener picks its action from the code, and the buttons map as follows: 0 help, 1
        // back, 2 start, 3 ad-free unlock, 4 unlock, 5 apply.
        findViewById(R.id.back_button).setOnClickListener(new ActionClickListener(this, 1));
        this.secondaryButton.setTypeface(this.typeface);
        this.applyButton.setTypeface(this.typeface, 1);
        this.playButton.setOnClickListener(new ActionClickListener(this, 2));
        TextView adFreeBtn = findViewById(R.id.unlock_ad_free_button);
        if (adFreeBtn != null) {
            adFreeBtn.setTypeface(this.typeface);
            adFreeBtn.setOnClickListener(new ActionClickListener(this, 3));
        }
        this.secondaryButton.setOnClickListener(new ActionClickListener(this, 4));
        this.applyButton.setOnClickListener(new ActionClickListener(this, 5));
        // This drawable lasts only until the first onResume, where showApplyState replaces it with
        // a white rounded background.
        this.applyButton.setBackgroundResource(R.drawable.orbit_prime);
        if (this.thumbContainer != null) {
            this.thumbContainer.setVisibility(View.INVISIBLE);
            this.thumbContainer.setAlpha(0.0f);
        }
        // Mode 0 is MODE_PRIVATE; a missing key yields the empty default set.
        SharedPreferences prefs = getSharedPreferences("orbit_live_wall_unlocks", 0);
        this.unlockedIds = new HashSet<>(prefs.getStringSet("key_live_unlock_set", new HashSet<>()));
        getOnBackPressedDispatcher().addCallback(this, new Q_2(this, 1));
        this.delayedStartRunnable = new PreviewStarter(this, 0);
        // If the activity is destroyed within these 500 ms, onDestroy removes the callback before
        // it can run.
        this.handler.postDelayed(this.delayedStartRunnable, 500L);
        InterstitialManager.getInstance().onPreviewEntered(this);
        this.progressView.setVisibility(View.VISIBLE);
        this.thumbContainer.setVisibility(View.GONE);
        // A new single-thread executor is created on each onCreate to run PreviewStarter code 4
        // off the main thread, while the progress view is shown.
        Executors.newSingleThreadExecutor().execute(new PreviewStarter(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Playback restarts only when a video file is set, still exists and is not already
        // playing, so a resume before the file is ready leaves the view alone.
        if (this.videoView != null && !this.videoView.isPlaying() && this.videoFile != null && this.videoFile.exists()) {
            this.videoView.start();
        }
        // Runs on every resume, including the first one right after onCreate, so it replaces the
        // initial button setup from onCreate.
        showApplyState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.pauseHandler != null) {
            // A null token removes every pending callback and message on pauseHandler, the
            // scheduled VideoStopRunnable among them.
            this.pauseHandler.removeCallbacksAndMessages(null);
        }
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.videoView.pause();
        }
    }

    @Override
    public final void onDestroy() {
        if (this.delayedStartRunnable != null) {
            this.handler.removeCallbacks(this.delayedStartRunnable);
            this.delayedStartRunnable = null;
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
     * Starts the VideoView and posts the stop runnable after the clip length or 5000 ms, whichever
     * is shorter: a 12000 ms clip stops at 5000 ms and a 3000 ms clip at 3000 ms. If the player
     * reports no duration (-1), the delay is -1 and the runnable is posted to run at once. The
     * completion listener is then attached to the same MediaPlayer.
     */
    public final void playVideo(MediaPlayer mediaPlayer) {
        this.videoView.start();
        this.videoStopRunnable = new VideoStopRunnable(this, mediaPlayer, ZERO);
        this.pauseHandler.postDelayed(this.videoStopRunnable, Math.min(mediaPlayer.getDuration(), 5000L));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this, mediaPlayer));
    }

    /**
     * Switches to the apply layout. It hides the button row and status label, shows the apply
     * button with black text on a white 14 dp rounded background, and shows the help button only
     * while AppUiHelper.isAlwaysEnabled is false. The label is looked up again on each call, and a
     * missing label or help button is skipped.
     */
    public final void showApplyState() {
        View captionText = findViewById(R.id.status_label);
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
}
