/*
 * Runs one of several deferred tasks chosen by an integer kind, each casting the target object to
 * the type that kind expects. The tasks are drag auto-scroll for an ItemTouchHelper, a surface
 * render frame, a once-per-second clock tick, a badge refresh, a fast-scroller hide, an app-set ID
 * expiry check, a background widget load, a realtime-config connection start, drawer theming, a
 * voice-assistant check chain, a search popup, and a staggered-grid gap check for any other kind.
 * Several kinds repost this same instance, so one object drives a repeating loop until its stop
 * condition holds. Kinds that touch private library state go through LibraryAccess, with class and
 * member names held as strings.
 */
package app.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;
import zennotec.launcher.orbitui.ui.receivers.OrbitNotificationListenerService;

import app.shortcut.MergeCallback;
import app.widget.clock.ClockWeatherFragment;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;

import listeners.ThemeItemClickListener;
import render.SurfaceRenderLoop;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import util.IntentUtils;
import reflect.LibraryAccess;

/**
 * Each instance is fixed to one kind and one target. A target of the wrong type for its kind fails
 * with ClassCastException when run.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(). Values 0 to 10 each have their own case, and any other value
     * runs the default staggered-grid check.
     */
    public final int kind;
    /**
     * Object that the chosen branch casts and works on; its required type depends on kind.
     */
    public final Object target;

    // Served libraries' classes whose members these kinds reach by their real names.
    private static final String ITEM_TOUCH_HELPER = "androidx.recyclerview.widget.ItemTouchHelper";
    private static final String FAST_SCROLLER = "androidx.recyclerview.widget.FastScroller";
    private static final String APP_SET_CLIENT = "com.google.android.gms.internal.appset.zzl";

    public ActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The default label sits among the cases, but Java still takes it only when kind matches
        // none of them.
        switch (kind) {
            case 0: {
                // The popup shows only while the fragment has both its stored context and an
                // activity. The long-press haptic below runs either way, on the shared static
                // section container.
                AppSearchFragment f = (AppSearchFragment) target;
                if (f.appContext != null && f.getActivity() != null) {
                    PopupHolder.show(f.getActivity(), AppSearchFragment.sectionContainer, AppSearchFragment.pendingCount,
                            AppSearchFragment.scale, AppSearchFragment.density, AppSearchFragment.defaultTitle,
                            AppSearchFragment.defaultSubtitle, AppSearchFragment.defaultHint,
                            false, false, false, null);
                }
                AppSearchFragment.sectionContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return;
            }
            case 10: {
                // ItemTouchHelper's drag auto-scroll; its state is package-private or private, so
                // each field is reached by its real name.
                ItemTouchHelper f = (ItemTouchHelper) target;
                // A null selection means no item is held, so the loop stops here without reposting
                // itself.
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) LibraryAccess.get(ITEM_TOUCH_HELPER, "mSelected", f);
                if (holder == null) return;
                // Wall-clock milliseconds, compared with the stored start time to measure how long
                // the current edge scroll has run.
                long time = System.currentTimeMillis();
                long startTime = (Long) LibraryAccess.get(ITEM_TOUCH_HELPER, "mDragScrollStartTimeInMs", f);
                RecyclerView recycler = (RecyclerView) LibraryAccess.get(ITEM_TOUCH_HELPER, "mRecyclerView", f);
                float startX = (Float) LibraryAccess.get(ITEM_TOUCH_HELPER, "mSelectedStartX", f);
                float deltaX = (Float) LibraryAccess.get(ITEM_TOUCH_HELPER, "mDx", f);
                float startY = (Float) LibraryAccess.get(ITEM_TOUCH_HELPER, "mSelectedStartY", f);
                float deltaY = (Float) LibraryAccess.get(ITEM_TOUCH_HELPER, "mDy", f);
                // Long.MIN_VALUE marks that no edge scroll is in progress and yields an elapsed
                // time of 0 ms. The real start time is stamped only once a nonzero scroll is
                // applied below.
                long timeDiffMs = startTime == Long.MIN_VALUE ? 0L : time - startTime;
                RecyclerView.LayoutManager mActiveSnapLayoutManager = recycler.getLayoutManager();
                // Creates the helper's scratch Rect on first use so later runs reuse it.
                // calculateItemDecorationsForChild then overwrites it with the held item's
                // decoration insets.
                if (LibraryAccess.get(ITEM_TOUCH_HELPER, "mTmpRect", f) == null) LibraryAccess.set(ITEM_TOUCH_HELPER, "mTmpRect", f, new Rect());
                Rect visibleRect = (Rect) LibraryAccess.get(ITEM_TOUCH_HELPER, "mTmpRect", f);

                // Decoration insets of the held item.
                int dx = 0;
                int dy = 0;
                View targetView = holder.itemView;
                Rect rect = visibleRect;
                mActiveSnapLayoutManager.calculateItemDecorationsForChild(targetView, rect);

                // Only calculate the distance to move when horizontally scrolling
                if (mActiveSnapLayoutManager.canScrollHorizontally()) {
                    // Worked example: startX 100 and deltaX -150 put the left edge at -50, and
                    // with zero inset and padding, dx -50 is kept because the drag goes left.
                    // startX 900, deltaX 50, item width 200 and a 1000 px list without padding
                    // give 950 + 200 - 1000 = 150. A left drag still inside the list, or a deltaX
                    // of 0, ends at dx 0.
                    int snapPos = (int) (startX + deltaX);
                    dx = snapPos - visibleRect.left - recycler.getPaddingLeft();
                    // A negative distance while moving left is kept as it is
                    if (!(deltaX < 0f && dx < 0)) {
                        if (deltaX > 0f) {
                            dx = snapPos + holder.itemView.getWidth() + visibleRect.right -
                                    (recycler.getWidth() - recycler.getPaddingRight());
                            if (dx <= 0) dx = 0;
                        } else {
                            dx = 0;
                        }
                    }
                }
                // Only calculate the distance to move when vertically scrolling
                if (mActiveSnapLayoutManager.canScrollVertically()) {
                    // Same rule on the vertical axis, using the top and bottom insets, the
                    // paddings and the item height.
                    int snapPos = (int) (startY + deltaY);
                    dy = snapPos - visibleRect.top - recycler.getPaddingTop();
                    // A negative distance while moving up is kept as it is
                    if (!(deltaY < 0f && dy < 0)) {
                        if (deltaY > 0f) {
                            dy = snapPos + holder.itemView.getHeight() + visibleRect.bottom -
                                    (recycler.getHeight() - recycler.getPaddingBottom());
                            if (dy <= 0) dy = 0;
                        } else {
                            dy = 0;
                        }
                    }
                }

                // The helper's callback turns the raw overshoot into this frame's scroll amount.
                // It also receives the elapsed edge-scroll time, so the step can depend on how
                // long the item has stayed past the edge.
                ItemTouchHelper.Callback scroller = (ItemTouchHelper.Callback) LibraryAccess.get(ITEM_TOUCH_HELPER, "mCallback", f);
                if (dx != 0) {
                    int width = holder.itemView.getWidth();
                    dx = scroller.interpolateOutOfBoundsScroll(recycler, width, dx, recycler.getWidth(), timeDiffMs);
                }
                if (dy != 0) {
                    int height = holder.itemView.getHeight();
                    dy = scroller.interpolateOutOfBoundsScroll(recycler, height, dy, recycler.getHeight(), timeDiffMs);
                }
                // With nothing to scroll, the start time is reset to the sentinel so the next edge
                // contact times from zero, and the loop is not reposted.
                if (dx == 0 && dy == 0) {
                    LibraryAccess.set(ITEM_TOUCH_HELPER, "mDragScrollStartTimeInMs", f, Long.MIN_VALUE);
                    return;
                }
                // Only the first scrolling frame stamps the start time, so timeDiffMs keeps
                // growing across the frames of one continuous edge scroll.
                if (startTime == Long.MIN_VALUE) LibraryAccess.set(ITEM_TOUCH_HELPER, "mDragScrollStartTimeInMs", f, time);
                recycler.scrollBy(dx, dy);
                // The selection is read again after scrollBy instead of reusing the earlier
                // holder, and moveIfNecessary runs only while it is still set.
                holder = (RecyclerView.ViewHolder) LibraryAccess.get(ITEM_TOUCH_HELPER, "mSelected", f);
                if (holder != null) LibraryAccess.call(ITEM_TOUCH_HELPER, "moveIfNecessary", f, new Class<?>[] {RecyclerView.ViewHolder.class}, holder);

                // If more scrolling is necessary, continue in the next frame.
                recycler.removeCallbacks((Runnable) LibraryAccess.get(ITEM_TOUCH_HELPER, "mScrollRunnable", f));
                // The helper's own scroll runnable is removed first so that only this instance is
                // queued, and this instance is then posted for the next animation frame.
                recycler.postOnAnimation(this);
                return;
            }
            default: {
                // StaggeredGridLayoutManager's gap check: on an idle scroll state its public
                // onScrollStateChanged runs the package-private checkForGaps().
                ((StaggeredGridLayoutManager) target).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
                return;
            }
            case 8: {
                // Each run draws one frame, and only when a surface holder exists and lockCanvas
                // returns a canvas. It then schedules itself 16 ms later while the running flag
                // stays true, so clearing the flag ends the loop after the current frame.
                SurfaceRenderLoop f = (SurfaceRenderLoop) target;
                SurfaceHolder holder = f.getSurfaceHolder();
                if (holder != null) {
                    Canvas canvas = null;
                    try {
                        canvas = holder.lockCanvas();
                        if (canvas != null) f.renderer.drawFrame(canvas);
                    } finally {
                        // The finally block posts the canvas even when drawFrame throws, so the
                        // surface is not left locked. Exceptions from unlockCanvasAndPost itself
                        // are swallowed.
                        if (canvas != null) {
                            try { holder.unlockCanvasAndPost(canvas); } catch (Exception ignored) {}
                        }
                    }
                }
                if (f.running) f.handler.postDelayed(this, 16L);
                return;
            }
            case 4: {
                // Updates the clock and reschedules itself one second later only while the
                // fragment is added. Once the fragment is detached, nothing reposts and the chain
                // ends.
                ClockWeatherFragment f = (ClockWeatherFragment) target;
                if (f.isAdded()) {
                    ClockWeatherFragment.updateTime(f.requireContext());
                    f.handler.postDelayed(this, 1000);
                }
                return;
            }
            case 5: {
                OrbitNotificationListenerService service = (OrbitNotificationListenerService) target;
                // Runs under the service's syncLock, so the flag and hashes change as one step for
                // any code holding the same lock. Clearing syncScheduled lets a new sync be
                // queued. Badges refresh only when the pending hash differs from the last synced
                // one, and lastSyncTime uses the elapsed-realtime clock.
                synchronized (service.syncLock) {
                    service.syncScheduled = false;
                    if (service.pendingHash != service.lastHash) {
                        v4.BadgeRefresher.refreshBadges(service.getApplicationContext());
                        service.lastSyncTime = SystemClock.elapsedRealtime();
                        service.lastHash = service.pendingHash;
                    }
                }
                return;
            }
            case 9: {
                // RecyclerView's FastScroller hide (package-private class): state and animator
                // are reached by their real field names.
                Object f = target;
                // The state is read once. State 0, or any value other than 1 or 2, leaves the
                // scroller untouched.
                int state = (Integer) LibraryAccess.get(FAST_SCROLLER, "mAnimationState", f);
                ValueAnimator animator = (ValueAnimator) LibraryAccess.get(FAST_SCROLLER, "mShowHideAnimator", f);
                switch (state) {
                    case 0: break;
                    case 1:
                        // There is no break after cancel, so state 1 stops the running animation
                        // and falls through to the state 2 path.
                        animator.cancel();
                    case 2:
                        // State 3 is stored, then the animator reruns from its current animated
                        // value down to 0 over 500 ms. A partly finished animation therefore
                        // continues from where it stopped.
                        LibraryAccess.set(FAST_SCROLLER, "mAnimationState", f, 3);
                        animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0f);
                        animator.setDuration(500);
                        animator.start();
                }
                return;
            }
            case 7: {
                // play-services-appset's expiry check on its client; context and prefs are private.
                Object manager = target;
                // A stored time of -1, which is also the default when the key is absent, means no
                // expiry is computed and nothing is cleared. Otherwise the expiry is that time
                // plus the fixed offset, compared against the wall clock.
                long lastVisitTime = ((SharedPreferences) LibraryAccess.call(APP_SET_CLIENT, "zzf", null, new Class<?>[] {Context.class},
                        (Context) LibraryAccess.get(APP_SET_CLIENT, "zzb", manager)))
                        .getLong("app_set_id_last_used_time", -1L);
                long expirationTime =
                        lastVisitTime != -1 ? lastVisitTime + 33696000000L : -1L;
                if (expirationTime != -1 && System.currentTimeMillis() > expirationTime) {
                    // Both removals use commit, which writes synchronously and returns false on
                    // failure. Each failure is only logged with the package name and does not stop
                    // the other removal.
                    Context context = (Context) LibraryAccess.get(APP_SET_CLIENT, "zzb", manager);
                    // Clear Set Id
                    if (!((SharedPreferences) LibraryAccess.call(APP_SET_CLIENT, "zzf", null, new Class<?>[] {Context.class}, context)).edit()
                            .remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ?
                                "Failed to clear app set ID generated for App ".concat(packageName) :
                                new String("Failed to clear app set ID generated for App "));
                    }
                    // Clear Last Used Time
                    if (!context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE)
                            .edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ?
                                "Failed to clear app set ID last used time for App ".concat(packageName) :
                                new String("Failed to clear app set ID last used time for App "));
                    }
                }
                return;
            }
            case 3: {
                // The owner fragment is reached through the listener held in target, and without a
                // context nothing starts. Each run starts a separate plain thread for the
                // WidgetLoadTask built with 3, keeping its work off the caller's thread.
                AppDrawerFragment f = ((ToolbarClickListener) target).owner;
                if (f.context != null) {
                    // Async compute
                    WidgetLoadTask task = new WidgetLoadTask(f, 3);
                    new Thread(task).start();
                }
                return;
            }
            case 6: {
                ConfigRealtimeHttpClient scheduler = (ConfigRealtimeHttpClient) target;
                // Returns without scheduling a retry when a stream connection cannot be made now.
                if (!scheduler.canMakeHttpStreamConnection()) return;
                ConfigMetadataClient.RealtimeBackoffMetadata syncConfig = scheduler.metadataClient.getRealtimeBackoffMetadata();
                // While the realtime backoff has not ended, a retry waits for its end and no tasks run.
                if (new Date(System.currentTimeMillis()).before(syncConfig.getBackoffEndTime())) {
                    scheduler.retryHttpConnectionWhenBackoffEnds();
                    return;
                }
                // Requests the installation auth token without forcing a refresh, and the
                // installation ID, in parallel. whenAll completes when both finish, and
                // MergeCallback then runs on the client's scheduled executor with both tasks.
                FirebaseInstallationsApi session = (FirebaseInstallationsApi) scheduler.firebaseInstallations;
                Task firstTask = session.getToken(false);
                Task secondTask = session.getId();
                Task bothTasks = Tasks.whenAll(firstTask, secondTask);
                MergeCallback continuation =
                        new MergeCallback(scheduler, firstTask, secondTask, 10);
                ScheduledExecutorService executor = scheduler.scheduledExecutorService;
                Task merged = bothTasks.continueWith(executor, continuation);
                Task allMerges =
                        Tasks.whenAll(merged);
                // The success listener also runs on that executor and receives the merged task.
                allMerges.addOnSuccessListener(executor,
                        new ThemeItemClickListener(scheduler, 19, merged));
                return;
            }
            case 2: {
                // Nothing happens unless the fragment has a context and is added. A custom theme
                // is applied through ThemeManager; otherwise the stored colour slots tint the
                // drawer views.
                AppDrawerFragment f = (AppDrawerFragment) target;
                if (f.context != null && f.isAdded()) {
                    if (ThemeManager.getInstance(f.context).isCustomThemeActive()) {
                        ThemeManager.getInstance(f.context).applyTheme(f);
                        f.emptyLabel.setTypeface(AppUiHelper.getTypeface(f.context));
                        if (f.adapter != null) f.adapter.notifyDataSetChanged();
                    } else {
                        // The tinting, typeface and adapter refresh in this block all depend on
                        // backButton being set. The top, bottom and edit images below are updated
                        // regardless.
                        if (f.backButton != null) {
                            Resources resources = f.getResources();
                            Drawable drawable = resources.getDrawable(R.drawable.ic_back, null);
                            f.backButton.setImageDrawable(drawable);
                            if (drawable != null) {
                                // MULTIPLY blends the slot colour with the drawable's own pixels.
                                // The SRC_IN filters below instead paint the icons white while
                                // keeping their shapes.
                                drawable.setColorFilter(
                                        AppUiHelper.getColor1(f.context), PorterDuff.Mode.MULTIPLY);
                            }
                            if (f.leftImage != null) {
                                if (f.leftImage.getDrawable() != null) {
                                    f.leftImage.getDrawable().setColorFilter(
                                            AppUiHelper.getColor2(f.context), PorterDuff.Mode.MULTIPLY);
                                }
                                // Each side image is tinted and then hidden, so its tint only
                                // shows once it is made visible again.
                                f.leftImage.setVisibility(View.GONE);
                            }
                            if (f.rightImage != null) {
                                if (f.rightImage.getDrawable() != null) {
                                    f.rightImage.getDrawable().setColorFilter(
                                            AppUiHelper.getColor3(f.context), PorterDuff.Mode.MULTIPLY);
                                }
                                f.rightImage.setVisibility(View.GONE);
                            }
                            // pageOverlay is static, so this tints the overlay shared by every
                            // drawer instance.
                            if (AppDrawerFragment.pageOverlay != null
                                    && AppDrawerFragment.pageOverlay.getBackground() != null) {
                                AppDrawerFragment.pageOverlay.getBackground().setColorFilter(
                                        AppUiHelper.getColor3(f.context), PorterDuff.Mode.MULTIPLY);
                            }
                            f.emptyLabel.setTypeface(AppUiHelper.getTypeface(f.context));
                            if (f.adapter != null) f.adapter.notifyDataSetChanged();
                        }
                        if (f.topImage != null) {
                            f.topImage.setImageResource(R.drawable.outline_check_circle_24);
                            f.topImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        }
                        if (f.bottomImage != null) {
                            f.bottomImage.setImageResource(R.drawable.ic_premium);
                            f.bottomImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                        }
                        if (f.editButton != null) {
                            f.editButton.setImageResource(R.drawable.outline_volunteer_activism_24);
                            f.editButton.setColorFilter(
                                    AppUiHelper.getColor2(f.context), PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
                return;
            }
            case 1: {
                // Resets the clear icon's scale to 1 on both axes, then walks a chain of
                // voice-assistant checks. Each later step runs only while launched is still false.
                SettingsClickListener h = (SettingsClickListener) target;
                h.fragment.clearIcon.animate().scaleY(1f);
                h.fragment.clearIcon.animate().scaleX(1f);

                Context ctx = h.fragment.appContext;

                // Prefer ACTION_VOICE_ASSIST (voice assist), then ACTION_ASSIST, both of the
                // assistant chosen in Settings when there is one, then its ACTION_VOICE_COMMAND
                String chosenAssistant = MainActivity.getSharedPreferences(ctx).getString("assistant_pkg", "");
                boolean launched = false;
                // An empty assistant_pkg preference becomes a null package, so the first two
                // intents may match any app. A stored package restricts both intents to that
                // package.
                final Intent voiceAssistIntent = new Intent(Intent.ACTION_VOICE_ASSIST).setPackage(TextUtils.isEmpty(chosenAssistant) ? null : chosenAssistant);
                // Each step below records its outcome in launched from the result of
                // IntentUtils.canResolve.
                if (IntentUtils.canResolve(ctx, voiceAssistIntent)) {

                    launched = true;
                }
                if (!launched) {
                    final Intent assistIntent = new Intent(Intent.ACTION_ASSIST).setPackage(voiceAssistIntent.getPackage());
                    if (IntentUtils.canResolve(ctx, assistIntent)) {

                        launched = true;
                    }
                }
                // Settings also lists apps answering ACTION_VOICE_COMMAND; a chosen one starts so.
                if (!launched && !TextUtils.isEmpty(chosenAssistant)) {
                    launched = IntentUtils.canResolve(ctx, new Intent(Intent.ACTION_VOICE_COMMAND).setPackage(chosenAssistant));
                }

                if (!launched) {
                    // Try the device's assistant component from Settings
                    android.content.ComponentName assistantComp = null;
                    try {
                        // This secure setting holds a flattened component name. When it is empty
                        // or does not parse, voice_interaction_service is tried the same way, and
                        // any exception while reading leaves assistantComp null.
                        String val = Settings.Secure.getString(ctx.getContentResolver(), "assistant");
                        if (!TextUtils.isEmpty(val)) {
                            assistantComp = android.content.ComponentName.unflattenFromString(val);
                        }
                        if (assistantComp == null) {
                            // Fall back to the voice interaction service key
                            String viService = Settings.Secure.getString(ctx.getContentResolver(), "voice_interaction_service");
                            if (!TextUtils.isEmpty(viService)) {
                                assistantComp = android.content.ComponentName.unflattenFromString(viService);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    // The component counts only if an ACTION_MAIN intent aimed at it, carrying
                    // FLAG_ACTIVITY_NEW_TASK, resolves.
                    if (assistantComp != null && IntentUtils.canResolve(ctx, new Intent(Intent.ACTION_MAIN)
                            .setComponent(assistantComp).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {

                        launched = true;
                    }
                }

                if (!launched) {
                    // Try Google Assistant explicitly
                    boolean hasGoogleAssistant = IntentUtils.isPackageInstalled(ctx, "com.google.android.googlequicksearchbox");

                    // Then Samsung Bixby apps and Huawei's assistant
                    boolean hasSamsungAssistant = !hasGoogleAssistant && (
                            IntentUtils.isPackageInstalled(ctx, "com.samsung.android.bixby.agent") ||
                            IntentUtils.isPackageInstalled(ctx, "com.samsung.android.app.spage") ||
                            IntentUtils.isPackageInstalled(ctx, "com.huawei.intelligent"));

                    if (hasGoogleAssistant || hasSamsungAssistant) {

                        launched = true;
                    }
                }

                if (!launched) {
                    // Try speech recognizer as fallback
                    final Intent recIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    if (!TextUtils.isEmpty("")) recIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
                    // A free-form speech recognizer is the next candidate, followed by any app
                    // answering ACTION_WEB_SEARCH.
                    if (IntentUtils.canResolve(ctx, recIntent)) {

                        launched = true;
                    }
                }

                if (!launched) {
                    // Fallback to web search voice intent
                    final Intent websearch = new Intent(Intent.ACTION_WEB_SEARCH);
                    if (IntentUtils.canResolve(ctx, websearch)) {

                        launched = true;
                    }
                }

                if (!launched) {
                    // As a last resort, inform the user and open voice input settings
                    Toast.makeText(ctx, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();
                    final Intent voiceInputSettings = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
                    IntentUtils.canResolve(ctx, voiceInputSettings);
                }
            }
        }
    }
}
