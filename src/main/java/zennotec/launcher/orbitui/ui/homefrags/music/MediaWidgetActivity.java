/*
 * Media control screen that binds to the first active media session the system reports for the
 * app's notification listener, and shows that session's title, artist, album art and play state on
 * arcs and panels sized as fractions of the screen. onCreate binds the views and wires the control
 * listeners. It then either shows the fallback panel, when the listener is not enabled, or calls
 * initLayout. initLayout calls connectToActiveSession, which moves the shared sessionCallback to
 * the new controller, refreshes the metadata and play icon, and posts metadataRunnable on the
 * shared handler. onResume reruns initLayout when a pending flag is set, and onDestroy clears
 * isActive and unregisters the callback.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import tasks.AdCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.ArcLayout;
import zennotec.launcher.orbitui.ui.customs.ArcSeekBar;
import zennotec.launcher.orbitui.ui.customs.ArcTextView;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService;

import com.makeramen.roundedimageview.RoundedImageView;

import base.BaseActivity;

import app.tagged.delegate.ProgressChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.home.HomeFragment2;

import media.SessionLoadTask;

import music.AppPickerItemClickListener;
import music.AppPickerAdapter;
import music.ControlClickListener;
import music.MetadataUpdateRunnable;
import music.SessionCallback;
import music.SessionRetryRunnable;
import music.ViewClickListener;

/**
 * Helper listeners and runnables are all built with this instance; the integer passed with it
 * tells apart instances of the same helper class, for example ControlClickListener gets 0 for the
 * fallback panel and 1 to 6 for the five transport buttons and the album art.
 */
public class MediaWidgetActivity extends BaseActivity {

    public RelativeLayout rootLayout;
    public ImageView musicIcon;
    public ArcSeekBar progressArc;
    public ArcSeekBar volumeArc;
    public ImageButton playPauseButton,
            previousButton, rewindButton, fastForwardButton, nextButton;
    public RoundedImageView albumArt;
    public ArcTextView titleText;
    public TextView artistText;
    public TextView positionText;
    public TextView remainingText;
    public TextView hintText;

    public RelativeLayout backgroundView;
    public RelativeLayout centerPanel;
    public RelativeLayout bottomPanel;

    public LinearLayout topPanel;
    public int screenWidth, screenHeight;

    /**
     * Null until connectToActiveSession finds a session, and every method here that reads it
     * checks for null first.
     */
    public MediaController activeController;

    public AudioManager audioManager;
    /**
     * Assigned to this in onCreate before any view is created from it, so methods that use it must
     * run after onCreate has reached that point.
     */
    public MediaWidgetActivity context;

    public LinearLayout fallbackPanel;
    public RelativeLayout albumContainer;
    public ArcLayout arcLayout;
    public Button fallbackButton;

    public ImageView logoView;

    /**
     * A single shared handler, so the removeCallbacks calls on reconnect and in onDestroy can
     * cancel the metadataRunnable posted here.
     */
    public final Handler handler = new Handler();
    /**
     * When true, the next onResume checks the listener permission again and either shows the
     * fallback or rebuilds the layout, then clears the flag.
     */
    public boolean pendingRestart = false;
    /**
     * One callback object reused across controllers, so the old controller can be unregistered
     * with the same reference before a new one is registered.
     */
    public final SessionCallback sessionCallback = new SessionCallback(this);
    /**
     * The runnable posted after each successful connection; instance 0 of the same class is posted
     * separately on the root layout in initLayout.
     */
    public final MetadataUpdateRunnable metadataRunnable = new MetadataUpdateRunnable(this, 1);
    /**
     * True from onCreate until onDestroy; updateMetadata starts Glide loads only while it is true,
     * so no image request targets a destroyed activity.
     */
    public boolean isActive = false;

    /**
     * When true, the next onResume runs initLayout once more and clears the flag.
     */
    public boolean pendingRefresh = false;

    /**
     * getActiveSessions only answers for an enabled notification listener component and throws
     * SecurityException otherwise; initLayout catches that exception.
     */
    public final void connectToActiveSession() {
        ComponentName cn = new ComponentName(context, OrbitNotificationListenerService.class);
        MediaSessionManager msm =
                (MediaSessionManager) context.getSystemService(MEDIA_SESSION_SERVICE);
        List<MediaController> sessions = msm.getActiveSessions(cn);
        // Only the first controller in the returned list is used; an empty list leads to a delayed
        // retry instead.
        if (!sessions.isEmpty()) {
            // Unregistering from the previous controller and removing the pending runnable first
            // keeps the shared callback on a single controller and the runnable posted at most
            // once.
            if (activeController != null) activeController.unregisterCallback(sessionCallback);
            handler.removeCallbacks(metadataRunnable);
            activeController = sessions.get(0);
            activeController.registerCallback(sessionCallback);
            String pkgName = activeController.getPackageName();
            // Starts as the package name, so the log line still has a name when the label lookup
            // throws NameNotFoundException.
            String sourceAppName = pkgName;
            try {
                final PackageManager pm = context.getPackageManager();
                sourceAppName = pm.getApplicationLabel(pm.getApplicationInfo(pkgName,
                        0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.d("ActiveMusicApp", "Package: " + pkgName + ", Name: " + sourceAppName);
            // Metadata and play state are refreshed at once, before the periodic runnable is
            // posted, so the screen does not wait for its first run.
            updateMetadata();
            updatePlaybackState(activeController.getPlaybackState());
            handler.post(metadataRunnable);
        } else {
            // No active session yet, try again later
            new Handler().postDelayed(new SessionRetryRunnable(this), 3500);
        }
    }

    /**
     * Runs from onCreate and again from onResume. A SecurityException gets the notification-access
     * message and any other exception shows its message, but the layout below is built in every
     * case.
     */
    public final void initLayout() {
        try {
            connectToActiveSession();
        } catch (SecurityException e) {
            Toast.makeText(context, context.getString(R.string.noNotifS), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Unexpected error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Started after the connection attempt whatever its outcome.
        SessionLoadTask sessionLoadTask = new SessionLoadTask(this);
        sessionLoadTask.execute();
        rootLayout.setVisibility(View.VISIBLE);
        musicIcon.setOnClickListener(new ViewClickListener(this, 2));

        // Sizes are integer percentages of the screen. On a 1080 by 2340 screen, the top panel is
        // 702 px wide with a top margin of 748 px.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                screenWidth * 65 / 100,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        topParams.setMargins(0, screenHeight * 32 / 100, 0, 0);
        topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topPanel.setLayoutParams(topParams);

        // The center and bottom panels are both 60% by 50% of the width, 648 by 540 px on a 1080
        // px width, with a 585 px margin on 2340 px height, top for one and bottom for the other.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                screenWidth * 60 / 100,
                screenWidth * 50 / 100
        );
        centerParams.setMargins(0, screenHeight * 25 / 100, 0, 0);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerPanel.setLayoutParams(centerParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                screenWidth * 60 / 100,
                screenWidth * 50 / 100
        );
        bottomParams.setMargins(0, 0, 0, screenHeight * 25 / 100);
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomPanel.setLayoutParams(bottomParams);

        // The progress arc is moved down 12% of the height (280 px on 2340) and the volume arc up
        // 8% (187 px).
        progressArc.setTranslationY(screenHeight * 12 / 100);
        volumeArc.setTranslationY(-(screenHeight * 8 / 100));

        // A square half the screen width, 540 px on a 1080 px screen, centered in its parent.
        RelativeLayout.LayoutParams albumPlace = new RelativeLayout.LayoutParams(
                (int) (screenWidth * 0.5),
                (int) (screenWidth * 0.5)
        );
        albumPlace.addRule(RelativeLayout.CENTER_IN_PARENT);
        albumContainer.setLayoutParams(albumPlace);
        albumContainer.setAlpha(0.8f);
        albumContainer.setTranslationY(screenHeight * 2 / 100);

        // A full-width square placed below the album container. A 30% radius (324 px on 1080) with
        // start 180 and sweep -180 lays the children on a half circle. scaleY 0.65 flattens it,
        // and the upward shift of 25% of the height pulls it back over the album.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                screenWidth,
                screenWidth
        );
        iconParams.addRule(RelativeLayout.BELOW, albumContainer.getId());
        arcLayout.setLayoutParams(iconParams);
        arcLayout.setRadius(screenWidth * 30 / 100);
        arcLayout.setSweepAngle(-180);
        arcLayout.setStartAngle(180);
        arcLayout.setScaleY(0.65f);
        arcLayout.setTranslationY(screenHeight * -25 / 100);

        // Elapsed time sits at the bottom start corner and remaining time at the bottom end, both
        // 1% of the height above the bottom (23 px on 2340).
        RelativeLayout.LayoutParams bottomRightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        bottomRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRightParams.setMargins(0, 0, 0, screenHeight / 100);
        positionText.setLayoutParams(bottomRightParams);

        RelativeLayout.LayoutParams bottomRightParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        bottomRightParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        bottomRightParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRightParams2.setMargins(0, 0, 0, screenHeight / 100);
        remainingText.setLayoutParams(bottomRightParams2);

        titleText.setTranslationY(screenHeight * 3 /100);
        // The cast requires every child of the arc layout to be an ImageButton; any other child
        // type would throw ClassCastException here.
        for (int i = 0; i < arcLayout.getChildCount(); i++) {
            ImageButton button = (ImageButton) arcLayout.getChildAt(i);
            button.setScaleY(2f);
        }

        // The root starts fully transparent; instance 0 of MetadataUpdateRunnable is queued on the
        // root view, so it runs after this method returns.
        rootLayout.setAlpha(0f);
        rootLayout.post(new MetadataUpdateRunnable(this, 0));
        int width = getResources().getDisplayMetrics().widthPixels;
        // The interstitial is requested only when AppUiHelper.isAlwaysEnabled returns false.
        if (!AppUiHelper.isAlwaysEnabled(context)) {
            InterstitialAdHelper.showAd(
                    this,
                    new AdCallback(9),
                    "ca-app-pub-0000000000000000/0000000000"
            );
        }
    }

    /**
     * Builds a label list for display and a label-to-entry map for the click listener. Entries
     * that do not split into exactly two parts, or whose package is not installed, are dropped.
     * For example, "com.x.player//com.x.player.Main" maps its label to that same string. When two
     * packages share a label, both appear in the list, but the map keeps the later entry.
     */
    public final void showAppPicker(MediaWidgetActivity context, ArrayList<String> allApps) {
        ArrayList<String> appNamesList = new ArrayList<>();
        HashMap<String, String> appNameToDataMap = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();

        // Entries have the form "package//activity"
        for (String resolveInfo : allApps) {
            String[] packageActivityPair = resolveInfo.split("//");
            if (packageActivityPair.length == 2) {
                String packageName1 = packageActivityPair[0];
                String activityName = packageActivityPair[1];

                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName1, 0);
                    // The label is converted to a plain String, whatever CharSequence it is.
                    String appName = String.valueOf(packageManager.getApplicationLabel(appInfo));
                    appNamesList.add(appName);
                    appNameToDataMap.put(appName, packageName1 + "//" + activityName);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }

        // When nothing usable remains, only a toast is shown and no dialog is built.
        if (appNamesList.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.noValidMusicPlayerFound), Toast.LENGTH_SHORT).show();
            return;
        }
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_app_picker, null);
        LinearLayout rootLayout = dialogView.findViewById(R.id.picker_root);
        // The corner radius is 2% of the screen width, 21 px on a 1080 px screen.
        Drawable roundedBg = AppUiHelper.createRoundedBackground(context, screenWidth * 2 / 100, true);
        rootLayout.setBackground(roundedBg);
        TextView pickerTitle = dialogView.findViewById(R.id.picker_title);
        pickerTitle.setTypeface(AppUiHelper.getTypeface(context));
        ListView listView = dialogView.findViewById(R.id.appListView);
        listView.setAdapter(new AppPickerAdapter(context, appNamesList, AppUiHelper.getTypeface(context)));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();
        // The listener gets the list and map together, so a clicked position resolves to a label
        // and then to its "package//activity" string; the dialog is passed so the listener can act
        // on it.
        listView.setOnItemClickListener(new AppPickerItemClickListener(this, appNamesList, appNameToDataMap, context, dialog));
        dialog.show();
    }

    /**
     * Does nothing when the layout has no fallback panel. One listener instance handles both the
     * panel and its button, so tapping either does the same thing.
     */
    public final void showFallback() {
        if (fallbackPanel != null) {
            hintText.setTypeface(AppUiHelper.getTypeface(context));
            fallbackButton.setTypeface(AppUiHelper.getTypeface(context));
            fallbackPanel.setTranslationY(screenHeight * 2 / 100);
            fallbackPanel.setVisibility(View.VISIBLE);

            ControlClickListener clickListener = new ControlClickListener(this, 0);
            fallbackPanel.setOnClickListener(clickListener);
            fallbackButton.setBackground(AppUiHelper.createTintedBackground(context));
            fallbackButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Returns early with no controller or no metadata, which leaves the previous title and art on
     * screen. Title and artist are joined into the single arc title, since the artist view is
     * hidden in onCreate.
     */
    public final void updateMetadata() {
        if (activeController == null) return;
        android.media.MediaMetadata metadata = activeController.getMetadata();
        if (metadata == null) return;
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(
                metadata.getString(android.media.MediaMetadata.METADATA_KEY_TITLE) + ", " +
                        metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        );
        titleText.setTextColor(Color.WHITE);

        Bitmap artBitmap = metadata.getBitmap(android.media.MediaMetadata.METADATA_KEY_ALBUM_ART);
        // NONE keeps Glide from writing the in-memory bitmap or drawable to its disk cache.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
        if (artBitmap != null) {
            if (isActive) {
                Glide
                        .with(this)
                        .as(Drawable.class)
                        .load(artBitmap)
                        .apply(new RequestOptions().diskCacheStrategy(diskCacheStrategy))
                        .transform(new CenterCrop())
                        .into(albumArt);
            }
        } else {
            if (isActive) {
                // When the session gives no album art, a bundled music drawable is multiplied with
                // the app color and loaded in its place.
                Drawable defaultArt = getResources().getDrawable(R.drawable.noun_music_3528504, null);
                if (defaultArt != null) {
                    defaultArt.setColorFilter(AppUiHelper.getColor1(context), PorterDuff.Mode.MULTIPLY);
                    Glide
                            .with(this)
                            .as(Drawable.class)
                            .load(defaultArt)
                            .apply(new RequestOptions().diskCacheStrategy(diskCacheStrategy))
                            .into(albumArt);
                }
            }
        }

        // The play icon and fonts are refreshed on every metadata update, not only on state
        // callbacks.
        updatePlaybackState(activeController.getPlaybackState());
        Typeface typeface = AppUiHelper.getTypeface(context);
        titleText.setTypeface(typeface);
        artistText.setTypeface(typeface);
        positionText.setTypeface(typeface);
        remainingText.setTypeface(typeface);
    }

    /**
     * Only STATE_PLAYING shows the pause icon; paused, buffering, stopped and every other state
     * show play. A null state changes nothing.
     */
    public final void updatePlaybackState(final PlaybackState state) {
        if (state == null) return;
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            playPauseButton.setImageResource(R.drawable.noun_pause_6885253);
        } else {
            playPauseButton.setImageResource(R.drawable.noun_play_444324);
        }
    }

    /**
     * Static and takes the activity explicitly. Percent uses integer division, so a position of
     * 90,000 ms in a 240,000 ms track gives 37, "1:30" and "-2:30". A duration of 0, which getLong
     * returns when the key is absent, updates nothing. getPosition is the position at the
     * session's last state update.
     */
    public static void updateProgress(MediaWidgetActivity activity) {
        if (activity.activeController == null) return;
        MediaMetadata metadata = activity.activeController.getMetadata();
        PlaybackState playbackState = activity.activeController.getPlaybackState();

        if (metadata == null || playbackState == null) return;

        long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        long position = playbackState.getPosition();

        if (duration > 0) {
            int progressInPercent = (int) ((position * 100) / duration);
            activity.progressArc.setProgress(progressInPercent);
            activity.positionText.setText(String.format("%d:%02d", (int) (position / 1000) / 60, (int) (position / 1000) % 60));
            activity.remainingText.setText("-" + String.format("%d:%02d", (int) ((duration - position) / 1000) / 60, (int) ((duration - position) / 1000) % 60));
        }
    }

    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // isActive is set before any view work so updateMetadata can load art during this same
        // call. animateGlow(true) here is paired with animateGlow(false) in onDestroy.
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.activity_media);
        HomeFragment2.animateGlow(true);
        context = MediaWidgetActivity.this;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        rootLayout = findViewById(R.id.rootLayout);
        // The whole root is shifted up 2% of the height and enlarged by 10% on both axes.
        rootLayout.setTranslationY(screenHeight * -2 / 100);
        rootLayout.setScaleX(1.1f);
        rootLayout.setScaleY(1.1f);
        rootLayout.setOnClickListener(new ViewClickListener(this, 0));

        backgroundView = findViewById(R.id.backgroundView);
        // Created in code and tagged "music_icon", the tag that animateChildren searches for; it
        // is a different view from logoView, which is bound to the layout's R.id.music_icon.
        musicIcon = new ImageView(context);
        musicIcon.setTag("music_icon");

        centerPanel = findViewById(R.id.centerPanel);
        albumArt = findViewById(R.id.album_art);
        titleText = findViewById(R.id.title);
        artistText = findViewById(R.id.artist);
        artistText.setVisibility(View.GONE);
        positionText = findViewById(R.id.positionText);
        remainingText = findViewById(R.id.remainingText);
        playPauseButton = findViewById(R.id.btn_play_pause);
        previousButton = findViewById(R.id.btn_skip_to_start);
        rewindButton = findViewById(R.id.btn_rewind);
        logoView = findViewById(R.id.music_icon);
        fastForwardButton = findViewById(R.id.btn_fastforward);
        nextButton = findViewById(R.id.btn_skip_to_end);
        progressArc = findViewById(R.id.left_seek_bar);
        volumeArc = findViewById(R.id.vol_seek_bar);
        bottomPanel = findViewById(R.id.bottomPanel);
        fallbackPanel = findViewById(R.id.fallback_panel);
        hintText = findViewById(R.id.hint_text);
        albumContainer = findViewById(R.id.album_container);
        arcLayout = findViewById(R.id.arc_layout);
        fallbackButton = findViewById(R.id.fallback_button);
        topPanel = findViewById(R.id.topPanel);

        // A 10% width square, 108 px on a 1080 px screen, with a 38% height top margin and a 15%
        // width end margin. The outline stroke is width/300 (3 px) and the padding 2% (21 px).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.setMargins(0, screenHeight * 38 / 100, screenWidth * 15 / 100, 0);
        musicIcon.setLayoutParams(layoutParams);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(screenWidth / 300, Color.WHITE);
        musicIcon.setBackground(circle);
        musicIcon.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        musicIcon.setImageResource(R.drawable.outline_graphic_eq_24);
        musicIcon.setScaleX(0.8f);
        musicIcon.setScaleY(0.8f);
        rootLayout.addView(musicIcon);

        logoView.setTranslationY(screenHeight * 5 / 100);
        logoView.setTranslationX(screenWidth * 2 / 100);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume arc uses the music stream's own scale, from 0 to its maximum, and starts at
        // the current level.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeArc.setMax(maxVolume);
        volumeArc.setProgress(currentVolume);
        // The codes 26 and 27 tell apart the two ProgressChangeListener instances, one for the
        // volume arc and one for the progress arc below.
        volumeArc.setOnArcSeekBarChangeListener(new ProgressChangeListener(26, this));

        playPauseButton.setOnClickListener(new ControlClickListener(this, 1));
        previousButton.setOnClickListener(new ControlClickListener(this, 2));
        rewindButton.setOnClickListener(new ControlClickListener(this, 3));
        fastForwardButton.setOnClickListener(new ControlClickListener(this, 4));
        nextButton.setOnClickListener(new ControlClickListener(this, 5));

        albumArt.setScaleX(0.6f);
        albumArt.setScaleY(0.6f);
        albumArt.setOnClickListener(new ControlClickListener(this, 6));

        progressArc.setOnArcSeekBarChangeListener(new ProgressChangeListener(27, this));

        backgroundView.setOnClickListener(new ViewClickListener(this, 1));

        // Without an enabled listener, the root is hidden and only the fallback is shown, so
        // initLayout and its session lookup are skipped.
        if (!OrbitNotificationListenerService.isListenerEnabled(context)) {
            showFallback();
            rootLayout.setVisibility(View.GONE);
        } else {
            initLayout();
        }

        // Applied after initLayout, and over the root layout's tree only.
        applyTypeface(rootLayout, AppUiHelper.getTypeface(context));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        int width = getResources().getDisplayMetrics().widthPixels;
        // Clearing isActive stops later metadata updates from starting Glide loads for this
        // activity.
        isActive = false;
        if (activeController != null) activeController.unregisterCallback(sessionCallback);
        handler.removeCallbacks(metadataRunnable);
        HomeFragment2.animateGlow(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // If the listener is still disabled, this branch returns early, so a set pendingRefresh
        // stays set for a later resume. If both flags are set and the listener is enabled,
        // initLayout runs twice.
        if (pendingRestart) {
            pendingRestart = false;
            if (!OrbitNotificationListenerService.isListenerEnabled(context)) {
                showFallback();
                rootLayout.setVisibility(View.GONE);
                return;
            } else {
                rootLayout.setVisibility(View.VISIBLE);
                fallbackPanel.setVisibility(View.GONE);
                initLayout();
            }
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            initLayout();
        }
    }

    /**
     * Each child starts at zero scale and alpha and grows to 0.95, delayed 100 ms per index, so
     * the third child starts at 200 ms. The index restarts inside every nested group, so the
     * delays are counted per level.
     */
    public static void animateChildren(ViewGroup group) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = group.getChildAt(i);
            child.setScaleX(0f);
            child.setScaleY(0f);
            child.setAlpha(0f);
            child.animate().scaleX(0.95f).scaleY(0.95f).alpha(0.95f)
                    .setDuration(300).setStartDelay(i * 100).start();

            // findViewWithTag matches the view itself or any descendant, so the music icon and
            // every group containing it are animated to 0.7 instead. The second animate() call
            // replaces the 0.95 targets just set.
            if (child.findViewWithTag("music_icon") != null) {
                child.animate().scaleX(0.7f).scaleY(0.7f).alpha(0.95f)
                        .setDuration(300).setStartDelay(i * 100).start();
            }
            if (child instanceof ViewGroup) {
                animateChildren((ViewGroup) child);
            }
        }
    }

    /**
     * Recurses through groups and sets the typeface on every TextView it reaches, Buttons
     * included; ImageButtons and other non-text views are left unchanged.
     */
    public static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                applyTypeface(parent.getChildAt(i), typeface);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
    }

    public final ArrayList labels = new ArrayList<String>();
}
