/*
 * Runs one of many deferred actions, chosen by an integer code fixed at construction, on a single
 * target object, so that one Runnable class can be posted to handlers and executors for unrelated
 * jobs. Most cases call public methods directly. Others reach named fields and methods of
 * AndroidX, Material, Firebase and OkHttp classes through LibraryAccess, passing the class name,
 * the member name and, for calls, the parameter types. The emoji font load is kept in its own
 * helper because it has the most steps. Codes 0 through 28 have their own case, and any other code
 * drives the web socket frame writer at the end of run.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.FullyDrawnReporter;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.ProcessLifecycleOwner;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainBroadcastReceiver;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.AppsUpdateReceiver;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

import app.category.view.CategoryFragment;
import app.category.view.CategoryViewHolder;
import app.category.view.FragmentReceiver;
import parallax.ParallaxWallpaperEngine;
import prefs.PrefsWriter;
import reflect.LibraryAccess;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;

public final class DispatchRunnable
	implements Runnable
{
	/**
	 * Selects the action in run. Values 0 to 28 match a case, and every other value, negatives
	 * included, falls through to the web socket writer.
	 */
	public final int type;
	/**
	 * Each case casts this to the class it needs, so a code paired with the wrong kind of object
	 * throws ClassCastException only when run executes.
	 */
	public final Object target;
	
	public DispatchRunnable(int type, Object target)
	{
		this.type = type;
		this.target = target;
	}
	
	/** The served emoji2 loader whose createMetadata body kind 14 runs. */
	private static final String FONT_LOADER = "androidx.emoji2.text.FontRequestEmojiCompatConfig$FontRequestMetadataLoader";
	
	/**
	 * Loads the emoji font off the main thread and reports exactly once to the callback under the
	 * lock, then calls cleanUp on both success and failure. The target is emoji2's
	 * FontRequestMetadataLoader, whose members are reached by their real names.
	 */
	private final void buildEmojiTypeface()
	{
		Object state = target;
		// The callback is first checked under the loader's lock. With no callback there is nobody
		// to report to, so the font is never fetched.
		synchronized (LibraryAccess.get(FONT_LOADER, "mLock", state))
		{
			if (LibraryAccess.get(FONT_LOADER, "mCallback", state) == null)
			{
				return;
			}
		}
		try
		{
			// Fetching the font info happens outside the lock. Only the status handling and the
			// reporting steps below take it.
			FontsContractCompat.FontInfo result = (FontsContractCompat.FontInfo) LibraryAccess.call(FONT_LOADER, "retrieveFontInfo", state, new Class<?>[0]);
			int status = result.getResultCode();
			if (status == 2)
			{
				Object lock = LibraryAccess.get(FONT_LOADER, "mLock", state);
				// With a retry policy giving a non-negative delay, a retry is scheduled instead;
				// otherwise status 2 is rejected by the check below.
				synchronized (lock)
				{
					FontRequestEmojiCompatConfig.RetryPolicy retryPolicy = (FontRequestEmojiCompatConfig.RetryPolicy) LibraryAccess.get(FONT_LOADER, "mRetryPolicy", state);
					if (retryPolicy != null)
					{
						long delayMs = retryPolicy.getRetryDelay();
						if (delayMs >= 0)
						{
							LibraryAccess.call(FONT_LOADER, "scheduleRetry", state, new Class<?>[] { Uri.class, long.class }, result.getUri(), delayMs);
							return;
						}
					}
				}
			}
			// Only status 0 goes on to build the typeface. Any other code, for example 3, throws
			// "fetchFonts result is not OK. (3)", which the catch below hands to onFailed.
			if (status != 0)
			{
				throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
			}
			MetadataRepo repo;
			try
			{
				// The trace section is closed in the finally block, so it ends even when the file
				// can't be opened and the exception leaves this block.
				Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
				Context context = (Context) LibraryAccess.get(FONT_LOADER, "mContext", state);
				FontsContractCompat.FontInfo[] fontInfos = { result };
				// MetadataRepo.create needs both the typeface and a mapped buffer of the same font
				// URI, so if either one comes back null the load fails.
				Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fontInfos, 0);
				java.nio.ByteBuffer buffer = TypefaceCompatUtil.mmap(context, null, result.getUri());
				if ((buffer == null) || (typeface == null))
				{
					throw new RuntimeException("Unable to open file.");
				}
				repo = MetadataRepo.create(typeface, buffer);
			}
			finally
			{
				Trace.endSection();
			}
			// The callback is read again under the lock, not reused from the first check, because
			// the fetch and the build ran without holding the lock. A null callback at this point
			// drops the result.
			synchronized (LibraryAccess.get(FONT_LOADER, "mLock", state))
			{
				EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) LibraryAccess.get(FONT_LOADER, "mCallback", state);
				if (callback != null)
				{
					callback.onLoaded(repo);
				}
			}
			// cleanUp runs after the callback has been told and after the lock is released, on the
			// success path.
			LibraryAccess.call(FONT_LOADER, "cleanUp", state, new Class<?>[0]);
			return;
		}
		catch (Throwable error)
		{
			// Any failure while loading is reported to the callback
			synchronized (LibraryAccess.get(FONT_LOADER, "mLock", state))
			{
				EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) LibraryAccess.get(FONT_LOADER, "mCallback", state);
				if (callback != null)
				{
					callback.onFailed(error);
				}
			}
			// The failure path also ends with cleanUp, so both outcomes release the loader's
			// resources the same way.
			LibraryAccess.call(FONT_LOADER, "cleanUp", state, new Class<?>[0]);
		}
	}
	
	@Override
	public final void run()
	{
		// Only case 2 assigns this, using it to carry the key snapshot out of its synchronized
		// block.
		Map map = null;
		switch (type)
		{
		case 0: 
		{
			// Datatransport's WorkInitializer: every active transport context is scheduled again,
			// on its own executor.
			WorkInitializer initRunnable = (WorkInitializer)target;
			initRunnable.ensureContextsScheduled();
			return;
		}
		case 1: 
		{
			Activity activity = (Activity)target;
			// A finishing activity is left alone, since recreating it would bring back a screen
			// that is closing.
			if (activity.isFinishing()) {
				return;
			}
			// From API 28 the activity recreates itself; before it, ActivityCompat relaunches it
			// through the activity thread by reflection (API 26 and 27 through the hidden relaunch
			// method) and falls back to a plain recreate.
			ActivityCompat.recreate(activity);
			return;
		}
		case 2: 
		{
			// Crashlytics' UserMetadata.SerializeableKeysMap and its UserMetadata, reached by their
			// real member names.
			String keysMapClass = "com.google.firebase.crashlytics.internal.metadata.UserMetadata$SerializeableKeysMap";
			Object cache = target;
			((AtomicReference)LibraryAccess.get(keysMapClass, "queuedSerializer", cache)).set(null);
			synchronized (cache)
			{
				AtomicMarkableReference keysRef = (AtomicMarkableReference)LibraryAccess.get(keysMapClass, "map", cache);
				// The mark flags keys that have not been written yet. The snapshot is taken and
				// the mark is cleared under the same lock, so no change can land between the two.
				// When there is no mark, map stays null and nothing is written.
				if (keysRef.isMarked())
				{
					Object keys = keysRef.getReference();
					// getKeys gives an unmodifiable copy, so the write below runs outside both locks.
					map = (Map)LibraryAccess.call("com.google.firebase.crashlytics.internal.metadata.KeysMap", "getKeys", keys, new Class<?>[0]);
					keysRef.set(keysRef.getReference(), false);
				}
			}
			if (map != null)
			{
				String metadataClass = "com.google.firebase.crashlytics.internal.metadata.UserMetadata";
				Object owner = LibraryAccess.get(keysMapClass, "this$0", cache);
				Object store = LibraryAccess.get(metadataClass, "metaDataStore", owner);
				// Writes the snapshot to the outer UserMetadata's store for its session
				// identifier, passing the keys map's isInternal flag as the boolean argument.
				LibraryAccess.call("com.google.firebase.crashlytics.internal.metadata.MetaDataStore", "writeKeyData", store, new Class<?>[] { String.class, Map.class, boolean.class }, LibraryAccess.get(metadataClass, "sessionIdentifier", owner), map, LibraryAccess.get(keysMapClass, "isInternal", cache));
			}
			return;
		}
		case 3: 
			// Recomputes the carousel's keyline state by calling the member by name on the layout
			// manager.
			LibraryAccess.call(CarouselLayoutManager.class.getName(), "refreshKeylineState", (CarouselLayoutManager)target, new Class<?>[0]);
			return;
		case 4: 
		{
			ProcessLifecycleOwner state = (ProcessLifecycleOwner)target;
			// No resumed component left: pause first, then stop only when no started one is left
			// either.
			state.dispatchPauseIfNeeded$lifecycle_process_release();
			state.dispatchStopIfNeeded$lifecycle_process_release();
			return;
		}
		case 5: 
		{
			int flag = IconPackActivity2.DEFAULT_FLAG;
			((IconPackActivity2)target).applySettings();
			return;
		}
		case 6: 
			// The receiver holds the activity that receives the shared setup.
			MainActivity.shareSetupFromStatic(((MainBroadcastReceiver)target).activity);
			return;
		case 7: 
		{
			PopupWindow popup = (PopupWindow)target;
			try
			{
				// The popup is dismissed only while it is showing. Any exception is printed and
				// swallowed so that this posted task can't end the thread.
				if (popup.isShowing()) {
					popup.dismiss();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		}
		case 8: 
			// Fragment.getActivity returns null once the fragment is detached, and that value is
			// passed on unchanged.
			RecentAppsFragment.updateSections(((AppsUpdateReceiver)target).fragment.getActivity());
			return;
		case 9: 
			LibraryAccess.call("com.google.android.material.timepicker.RadialViewGroup", "updateLayoutParams", target, new Class<?>[0]);
			return;
		case 10: 
		{
			PrefsWriter writer = (PrefsWriter)target;
			// The whole queue is joined while its lock is held, so other code that locks the same
			// queue waits until the string has been stored. Each entry is followed by the
			// separator: entries a and b with separator "," are saved as "a,b,".
			synchronized ((ArrayDeque) writer.queue)
			{
				SharedPreferences.Editor editor = ((SharedPreferences) writer.prefs).edit();
				String key = (String) writer.key;
				StringBuilder builder = new StringBuilder();
				for (String entry : (ArrayDeque<String>) writer.queue)
				{
					builder.append(entry);
					builder.append((String) writer.separator);
				}
				// commit writes synchronously on this thread, and its boolean result is not
				// checked.
				editor.putString(key, builder.toString()).commit();
			}
			return;
		}
		case 11: 
		{
			// Firebase messaging's WithinAppServiceConnection.BindRequest.
			String bindRequestClass = "com.google.firebase.messaging.WithinAppServiceConnection$BindRequest";
			Object service = target;
			// Logs the action of the request's intent first, then finishes the request.
			Log.w("FirebaseMessaging", "Service took too long to process intent: " + ((android.content.Intent)LibraryAccess.get(bindRequestClass, "intent", service)).getAction() + " finishing.");
			LibraryAccess.call(bindRequestClass, "finish", service, new Class<?>[0]);
			return;
		}
		case 12: 
		{
			// androidx.activity's ComponentActivity.ReportFullyDrawnExecutorApi16Impl.
			String executorClass = "androidx.activity.ComponentActivity$ReportFullyDrawnExecutorApi16Impl";
			Object holder = target;
			// The stored runnable runs at most once, because it is cleared right after running. A
			// null value means there is nothing to run.
			Runnable runnable = (Runnable)LibraryAccess.get(executorClass, "mRunnable", holder);
			if (runnable != null)
			{
				runnable.run();
				LibraryAccess.set(executorClass, "mRunnable", holder, null);
			}
			return;
		}
		case 13: 
			// androidx.activity's FullyDrawnReporter: runs its posted report (clears reportPosted and
			// reports fully drawn once no reporter is left).
			((Runnable)LibraryAccess.get(FullyDrawnReporter.class.getName(), "reportRunnable", (FullyDrawnReporter)target)).run();
			return;
		case 14: 
			buildEmojiTypeface();
			return;
		case 15: 
		{
			TextView view = (TextView)target;
			// Makes the view at least square. For a 40 by 24 view, both minimums become 40. A zero
			// width or height means the view has no size yet, so nothing changes.
			int measuredWidth = view.getWidth();
			int measuredHeight = view.getHeight();
			if ((measuredWidth > 0) && (measuredHeight > 0))
			{
				int value = Math.max(measuredWidth, measuredHeight);
				
				view.setMinWidth(value);
				view.setMinHeight(value);
			}
			return;
		}
		case 16: 
		{
			// Material's SideSheetBehavior.StateSettlingTracker and its behavior.
			String trackerClass = "com.google.android.material.sidesheet.SideSheetBehavior$StateSettlingTracker";
			String behaviorClass = SideSheetBehavior.class.getName();
			Object holder = target;
			// The posted flag is cleared before any call below that may settle further.
			LibraryAccess.set(trackerClass, "isContinueSettlingRunnablePosted", holder, false);
			SideSheetBehavior behavior = (SideSheetBehavior)LibraryAccess.get(trackerClass, "this$0", holder);
			ViewDragHelper helper = (ViewDragHelper)LibraryAccess.get(behaviorClass, "viewDragHelper", behavior);
			int targetState = (Integer)LibraryAccess.get(trackerClass, "targetState", holder);
			// While the drag helper is still settling, settling continues toward targetState. Once
			// it stops, a behavior still in state 2 is moved straight to targetState. Otherwise
			// nothing changes.
			if ((helper != null) && (helper.continueSettling(true))) {
				LibraryAccess.call(trackerClass, "continueSettlingToState", holder, new Class<?>[] { int.class }, targetState);
			} else if (behavior.getState() == 2) {
				LibraryAccess.call(behaviorClass, "setStateInternal", behavior, new Class<?>[] { int.class }, targetState);
			}
			return;
		}
		case 17: 
		{
			ParallaxWallpaperEngine engine = (ParallaxWallpaperEngine)target;
			Log.d("ParallaxService", "Delayed reload after visibility change (200ms delay)");
			// Only reloads the engine. The delay named in the log comes from whoever posted this
			// task.
			engine.reload();
			return;
		}
		case 18: 
			((ThemeManager)target).notifyThemeChange();
			return;
		case 19: 
		{
			PremiumThemesActivity activity = (PremiumThemesActivity)target;
			// Resets the shared ThemeManager for this activity to its default theme.
			ThemeManager.getInstance(activity).resetToDefault(activity);
			return;
		}
		case 20: 
			((WallpaperContainerActivity)target).syncAllSciFiTabsFromViewPager();
			return;
		case 21: 
			// Runs the clear-text icon animation with true as its argument.
			LibraryAccess.call("com.google.android.material.textfield.ClearTextEndIconDelegate", "animateIcon", target, new Class<?>[] { boolean.class }, true);
			return;
		case 22: 
		{
			// Material's DropdownMenuEndIconDelegate.
			String dropdownClass = "com.google.android.material.textfield.DropdownMenuEndIconDelegate";
			Object list = target;
			// Both the checked state of the end icon and the popup dirty flag take the current
			// popup visibility. For example, a closed popup sets both to false.
			boolean popupShowing = ((android.widget.AutoCompleteTextView)LibraryAccess.get(dropdownClass, "autoCompleteTextView", list)).isPopupShowing();
			LibraryAccess.call(dropdownClass, "setEndIconChecked", list, new Class<?>[] { boolean.class }, popupShowing);
			LibraryAccess.set(dropdownClass, "dropdownPopupDirty", list, popupShowing);
			return;
		}
		case 23: 
			((TextInputLayout)target).getEditText().requestLayout();
			return;
		case 24: 
			((CategoryViewHolder)target).cross.setVisibility(View.GONE);
			return;
		case 25: 
		{
			CategoryFragment fragment = (CategoryFragment)target;
			// Nothing happens when the list is missing or the fragment is not added. Otherwise
			// each attached child stops its running animation and is reset to full opacity, no
			// vertical offset and unit scale.
			if ((fragment.recyclerView != null) && (fragment.isAdded()))
			{
				int childCount = fragment.recyclerView.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					View child = fragment.recyclerView.getChildAt(i);
					if (child != null)
					{
						// The animation is cancelled first so that it can't overwrite the values
						// set next.
						child.animate().cancel();
						child.setAlpha(1.0F);
						child.setTranslationY(0.0F);
						child.setScaleX(1.0F);
						child.setScaleY(1.0F);
					}
				}
			}
			return;
		}
		case 26: 
			((FragmentReceiver)target).fragment.adapter.notifyDataSetChanged();
			return;
		case 27: 
			((CategoryFullViewActivity)target).finish();
			return;
		case 28: 
			((RealConnectionPool)target).cleanup(System.nanoTime());
			return;
		}
		// Only reached when type is outside 0 to 28.
		RealWebSocket webSocket = (RealWebSocket)target;
		// Writes queued frames until none is left; a write failure fails the socket.
		try
		{
			while (webSocket.writeOneFrame$okhttp()) {}
		}
		catch (java.io.IOException e)
		{
			// A failed write hands the IOException to failWebSocket with no response attached.
			webSocket.failWebSocket(e, null);
		}
	}
}
