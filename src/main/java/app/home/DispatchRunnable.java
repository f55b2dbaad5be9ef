/*
 * Runs one of many unrelated deferred jobs from a single Runnable: taskId picks a branch in run(),
 * and payload is cast to the type that branch expects, so a mismatched pair throws
 * ClassCastException when it runs rather than when it is built. The jobs cover theme refresh,
 * activity restart, badge refresh, view visibility and clipping, storage usage, accent colour
 * loading, dialog dismissal and Lottie updates. Branches share nothing; each reads only its
 * payload and static or host state. The storage and accent branches pass their results on through
 * runOnUiThread and a Handler, so they work from a worker thread.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.AppIconLoader;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;

import com.google.android.material.imageview.ShapeableImageView;

import com.airbnb.lottie.model.layer.CompositionLayer;
import app.launcher.tasks.CallbackRunnable;
import com.airbnb.lottie.utils.Utils;
import broadcast.LocalBroadcaster;
import app.widget.clock.ClockWeatherFragment;
import app.widget.clock.ProgressUpdateTask;
import accent.AccentColorLoader;
import com.airbnb.lottie.LottieTask;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.utils.LottieValueAnimator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;

import reflect.LibraryAccess;

public final class DispatchRunnable implements Runnable {
    public final int taskId;
    /**
     * Unchecked here; its required type depends on taskId, and only branches 2 and 8 test it for
     * null.
     */
    public final Object payload;

    public DispatchRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object obj = payload;
        // Any taskId outside 0 to 11 falls to default, which requires a LottieTask payload.
        switch (taskId) {
            default:
                // LottieTask's posted listener notification, its private lambda$notifyListeners$0.
                LibraryAccess.call("com.airbnb.lottie.LottieTask", "lambda$notifyListeners$0", (LottieTask) obj, new Class<?>[0]);
                return;
            // Clears Glide's in-memory cache first, then refreshes widget colours, then shows
            // secondButton, so the refresh runs against an empty memory cache.
            case 0: {
                ThemeButtonsFragment themeButtonsFragment = (ThemeButtonsFragment) obj;
                com.bumptech.glide.Glide.get(themeButtonsFragment.context).clearMemory();
                WidgetRefresher.refreshColors(themeButtonsFragment.context);
                themeButtonsFragment.secondButton.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                FontsActivity fontsActivity = (FontsActivity) obj;
                int i = FontsActivity.NO_FLAGS;
                Intent intent = new Intent(fontsActivity, (Class<?>) MainActivity.class);
                // CLEAR_TASK only takes effect together with NEW_TASK; the pair replaces the whole
                // task with a new MainActivity, and finish() then drops the fonts screen itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fontsActivity.startActivity(intent);
                fontsActivity.finish();
                return;
            }
            case 2: {
                ShapeableImageView shapeableImageView = (ShapeableImageView) obj;
                if (shapeableImageView != null) {
                    shapeableImageView.setImageResource(R.drawable.ic_add_button);
                    return;
                }
                return;
            }
            case 3: {
                // Walks the direct children of the home grid's inner group and refreshes each app
                // or folder badge in place; if findInnerGroup returns null nothing runs, including
                // the dialog refresh at the end.
                HomeFragment homeFragment = ((LauncherBroadcastReceiver) obj).host;
                ViewGroup viewGroup = HomeFragment.findInnerGroup();
                if (viewGroup != null) {
                    for (int i5 = 0; i5 < viewGroup.getChildCount(); i5++) {
                        View childAt = viewGroup.getChildAt(i5);
                        if ("HOME_APPS_STILL_TAG".equals(childAt.getTag()) && (childAt instanceof RelativeLayout)) {
                            RelativeLayout relativeLayout = (RelativeLayout) childAt;
                            String str = (String) relativeLayout.getContentDescription();
                            if (str != null && str.startsWith("FOLDER_APPS://")) {
                                homeFragment.updateFolderBadge(relativeLayout, str.substring(14));
                            } else if (str != null && !str.isEmpty()) {
                                Object tag = relativeLayout.getTag(R.id.app_user_id_tag);
                                // The user comes from the String stored under app_user_id_tag;
                                // without one, the process's own user is assumed.
                                UserHandle userHandle = tag instanceof String ? AppUiHelper.findUserHandleOrDefault(homeFragment.context, (String) tag) : android.os.Process.myUserHandle();
                                View badgeView = relativeLayout.findViewWithTag("BADGE_VIEW");
                                if (badgeView != null) {
                                    badgeView.setVisibility(View.GONE);
                                }
                                // first image child that is not the badge itself
                                ImageView imageView = null;
                                for (int i6 = 0; i6 < relativeLayout.getChildCount(); i6++) {
                                    View childAt2 = relativeLayout.getChildAt(i6);
                                    if ((childAt2 instanceof ImageView) && !"BADGE_VIEW".equals(childAt2.getTag())) {
                                        imageView = (ImageView) childAt2;
                                        break;
                                    }
                                }
                                // An item with no plain ImageView child is skipped, and its badge
                                // stays hidden.
                                if (imageView != null) {
                                    AppIconLoader.refreshBadge(relativeLayout, imageView, str, userHandle);
                                }
                            }
                        }
                    }
                    // The open dialog's list is rebound too, but only while that dialog is
                    // showing; a dismissed dialog or a missing adapter is left alone.
                    if (homeFragment.dialogAdapter != null) {
                        Dialog dialog = homeFragment.currentDialog;
                        if (dialog != null && dialog.isShowing()) {
                            homeFragment.dialogAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            }
            case 4: {
                // Hides the payload layout with INVISIBLE, which unlike GONE keeps its space in
                // the layout.
                int i2 = HomeFragment2.screenWidth;
                ((RelativeLayout) obj).setVisibility(View.INVISIBLE);
                return;
            }
            case 5: {
                HomePagerFragment homePagerFragment = (HomePagerFragment) obj;
                ViewGroup pager = homePagerFragment.pager;
                // Only the pager's first child is touched, and only when it is a RecyclerView; a
                // null or empty pager is skipped. Clipping to children and to padding is switched
                // back on for it.
                if (pager != null && pager.getChildCount() != 0) {
                    View firstChild = homePagerFragment.pager.getChildAt(0);
                    if (firstChild instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) firstChild;
                        recyclerView.setClipChildren(true);
                        recyclerView.setClipToPadding(true);
                    }
                }
                return;
            }
            // Asks the receiver's owner to rebuild its recent-apps list.
            case 6:
                ((ThemeChangeReceiver2) obj).owner.updateRecentApps();
                return;
            case 7: {
                ClockWeatherFragment clockWeatherFragment = (ClockWeatherFragment) obj;
                Context context = clockWeatherFragment.context;
                long externalAvailable;
                long externalTotal;
                long internalAvailable;
                long internalTotal;
                // a second external files dir selects the external storage figures, otherwise the data partition is used
                boolean hasSecondaryStorage;
                try {
                    // getExternalFilesDirs can return null entries for volumes that are not
                    // available, hence the null test on index 1; any exception counts as having no
                    // second volume.
                    File[] externalFilesDirs = context.getExternalFilesDirs(null);
                    hasSecondaryStorage = externalFilesDirs != null && externalFilesDirs.length > 1 && externalFilesDirs[1] != null;
                } catch (Exception unused) {
                    hasSecondaryStorage = false;
                }
                // Only one pair of figures is filled and the other pair is zero, so the sums below
                // equal the chosen volume's numbers. Bytes are block count times block size, and
                // the Long getters avoid int overflow on large volumes.
                if (hasSecondaryStorage) {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                    externalAvailable = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                    File externalStorageDirectory2 = Environment.getExternalStorageDirectory();
                    StatFs statFs2 = new StatFs(externalStorageDirectory2.getPath());
                    externalTotal = statFs2.getBlockCountLong() * statFs2.getBlockSizeLong();
                    internalAvailable = 0L;
                    internalTotal = 0L;
                } else {
                    File dataDirectory = Environment.getDataDirectory();
                    StatFs statFs3 = new StatFs(dataDirectory.getPath());
                    internalAvailable = statFs3.getAvailableBlocksLong() * statFs3.getBlockSizeLong();
                    File dataDirectory2 = Environment.getDataDirectory();
                    StatFs statFs4 = new StatFs(dataDirectory2.getPath());
                    internalTotal = statFs4.getBlockCountLong() * statFs4.getBlockSizeLong();
                    externalAvailable = 0L;
                    externalTotal = 0L;
                }
                // Every figure passes through scaleBytes before it is summed, so used and percent
                // are in its units, not raw bytes.
                long scaledExternalTotal = ClockWeatherFragment.scaleBytes(externalTotal);
                long total = ClockWeatherFragment.scaleBytes(internalTotal) + scaledExternalTotal;
                long scaledExternalAvailable = ClockWeatherFragment.scaleBytes(externalAvailable);
                long used = total - (ClockWeatherFragment.scaleBytes(internalAvailable) + scaledExternalAvailable);
                // used * 100 / total is long division, truncated before it becomes a double: a
                // scaled total of 128 with 32 available gives used 96 and 75.0, while total 300
                // with used 100 gives 33.0. A zero total yields 0.0 instead of dividing by zero.
                double percent = total > 0L ? used * 100L / total : 0.0d;
                Activity activity = clockWeatherFragment.getActivity();
                // The result is posted only while the fragment still has an activity and is added,
                // so a detached fragment is never updated.
                if (activity != null && clockWeatherFragment.isAdded()) {
                    activity.runOnUiThread(new ProgressUpdateTask(clockWeatherFragment, percent));
                }
                return;
            }
            case 8: {
                Dialog dialog = (ProgressDialog) obj;
                // Tolerates a null or already closed dialog; dismiss runs only while it is
                // showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 9: {
                AccentColorLoader loader = (AccentColorLoader) obj;
                int color = loader.accentColor;
                try {
                    // Reads at most 16 bytes in one call and parses them as a decimal int after
                    // trimming. A missing file, an empty file (read returns -1) or unparsable text
                    // keeps loader.accentColor.
                    FileInputStream inputStream = loader.context.openFileInput("neural_accent_color");
                    byte[] buffer = new byte[16];
                    int read = inputStream.read(buffer);
                    inputStream.close();
                    if (read > 0) {
                        color = Integer.parseInt(new String(buffer, 0, read, StandardCharsets.US_ASCII).trim());
                    }
                } catch (Exception ignored) {
                }
                // The colour, loaded or default, is always handed to CallbackRunnable with action
                // 7 through the loader's handler, so the callback runs on that handler's thread.
                loader.handler.post(new CallbackRunnable(color, 7, loader));
                return;
            }
            case 10:
                // Lottie closes the JSON stream a composition was read from.
                Utils.closeQuietly((ByteArrayInputStream) obj);
                return;
            case 11: {
                // LottieDrawable's progress update: its lock, layer and animator are private fields.
                LottieDrawable themeDrawable = (LottieDrawable) obj;
                Semaphore semaphore = (Semaphore) LibraryAccess.get("com.airbnb.lottie.LottieDrawable", "setProgressDrawLock", themeDrawable);
                CompositionLayer stateListener = (CompositionLayer) LibraryAccess.get("com.airbnb.lottie.LottieDrawable", "compositionLayer", themeDrawable);
                // A null compositionLayer means nothing is updated and the lock is never taken.
                if (stateListener != null) {
                    try {
                        // Progress is copied from the animator's absolute animated value while the
                        // semaphore is held, and the finally block releases it even when
                        // setProgress throws.
                        semaphore.acquire();
                        stateListener.setProgress(((LottieValueAnimator) LibraryAccess.get("com.airbnb.lottie.LottieDrawable", "animator", themeDrawable)).getAnimatedValueAbsolute());
                    } catch (InterruptedException e) {
                    } finally {
                        semaphore.release();
                    }
                }
                return;
            }
        }
    }
}
