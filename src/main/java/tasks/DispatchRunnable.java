package tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.G_2;
import androidx.lifecycle.u_2;

import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainActivityRef;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.customs.AppsUpdateReceiver;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;

import background.BackgroundExecutor;
import cache.ResultCache;
import app.category.view.CategoryFragment;
import app.category.view.CategoryViewHolder;
import app.category.view.FragmentReceiver;
import compat.TraceTags;
import component.ComponentHost;
import component.DeferredRunnableHolder;
import drag.DragHelper;
import emoji.FontMetadataLoader;
import endicon.ListController;
import endicon.SearchBoxController;
import fontcompat.TypefaceLoader;
import fonts.FontFetchResult;
import metadata.MetadataMap;
import metadata.MetadataStore;
import parallax.ParallaxWallpaperEngine;
import posting.PostedAction;
import prefs.PrefsWriter;
import recreate.ActivityCallbacks;
import recreate.RecreateCompat;
import session.SessionMetadata;
import sheet.SideSheetHolder;
import trace.TraceSection;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.w_2;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;

/**
 * Runs one of many small actions picked by type; target must be the object that case casts to, or
 * run throws ClassCastException. Any type above 28 falls through to the web socket action after
 * the switch.
 */
public final class DispatchRunnable
	implements Runnable
{
	public final int type;
	public final Object target;
	
	public DispatchRunnable(int type, Object target)
	{
		this.type = type;
		this.target = target;
	}
	
	/**
	 * Loads the emoji font off the main thread and reports exactly once to the callback under the
	 * lock, then calls cleanUp on both success and failure.
	 */
	private final void buildEmojiTypeface()
	{
		FontMetadataLoader state = (FontMetadataLoader)target;
		synchronized (state.lock)
		{
			// A null callback means loading was already finished or cancelled, so no font fetch is
			// started.
			if (state.callback == null)
			{
				return;
			}
		}
		try
		{
			FontFetchResult result = state.fetchFonts();
			int status = result.resultCode;
			if (status == 2)
			{
				Object lock = state.lock;
				// Acquiring and releasing the lock with an empty block only waits for any thread
				// holding it; status 2 is still rejected by the check below.
				synchronized (lock) {}
			}
			if (status != 0)
			{
				throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
			}
			w_2 repo;
			try
			{
				int traceTag = TraceTags.tag;
				Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
				Context context = state.context;
				FontFetchResult[] fontInfos = { result };
				WidgetRefresher typefaceHolder = TypefaceLoader.impl;
				TraceSection.begin("TypefaceCompat.createFromFontInfo");
				Typeface typeface;
				try
				{
					typeface = TypefaceLoader.impl.createTypeface(context, fontInfos, 0);
				}
				finally
				{
					Trace.endSection();
				}
				// Both the mapped font file and the typeface are needed to build the metadata
				// repo; either missing ends in onFailed through the catch.
				MappedByteBuffer buffer = com.bumptech.glide.c_2.n(state.context, result.uri);
				if ((buffer == null) || (typeface == null))
				{
					throw new RuntimeException("Unable to open file.");
				}
				try
				{
					Trace.beginSection("EmojiCompat.MetadataRepo.create");
					repo = new w_2(typeface, com.bumptech.glide.d_2.z(buffer));
				}
				finally
				{
					Trace.endSection();
				}
			}
			finally
			{
				// Closes the outer buildTypeface trace section opened above, even when building
				// throws.
				int traceTag = TraceTags.tag;
				Trace.endSection();
			}
			synchronized (state.lock)
			{
				WidgetRefresher callback = state.callback;
				if (callback != null)
				{
					callback.onLoaded(repo);
				}
			}
			// Runs outside the lock so cleanup cannot block threads waiting on it.
			state.cleanUp();
			return;
		}
		catch (Throwable error)
		{
			// Any failure while loading is reported to the callback
			synchronized (state.lock)
			{
				WidgetRefresher callback = state.callback;
				if (callback != null)
				{
					callback.onFailed(error);
				}
			}
			state.cleanUp();
		}
	}
	
	@Override
	public final void run()
	{
		Map map = null;
		switch (type)
		{
		case 0: 
		{
			DeferredTask initRunnable = (DeferredTask)target;
			// The task is wrapped in a retry action with a count of 3 before it goes to the
			// executor.
			RetryAction retry = new RetryAction(3, initRunnable);
			((BackgroundExecutor) initRunnable.executor).execute(retry);
			return;
		}
		case 1: 
		{
			Activity activity = (Activity)target;
			// A finishing activity is never recreated.
			if (activity.isFinishing()) {
				return;
			}
			int sdk = Build.VERSION.SDK_INT;
			if (sdk >= 28)
			{
				Class threadClass = RecreateCompat.threadClass;
				
				activity.recreate();
			}
			else
			{
				Class threadClass = RecreateCompat.threadClass;
				
				// On API 26 and 27 the activity is relaunched through the activity thread by reflection
				boolean relaunch = (sdk == 26) || (sdk == 27);
				Method relaunchMethod = RecreateCompat.relaunchMethod;
				attempt:
				if (((!relaunch) || (relaunchMethod != null)) && ((RecreateCompat.stopMethodLegacy != null) || (RecreateCompat.stopMethod != null))) {
					try
					{
						Object token = RecreateCompat.tokenField.get(activity);
						// Without the activity token or its thread there is nothing to relaunch
						// through, so this also falls back to a plain recreate.
						if (token == null) {
							break attempt;
						}
						Object activityThread = RecreateCompat.mainThreadField.get(activity);
						if (activityThread == null) {
							break attempt;
						}
						Application application = activity.getApplication();
						ActivityCallbacks callbacks = new ActivityCallbacks(activity);
						application.registerActivityLifecycleCallbacks(callbacks);
						Handler handler = RecreateCompat.mainHandler;
						// Callbacks are registered before the relaunch and unregistered by the
						// post in finally, so they stay only while the activity is remade.
						handler.post(new PostedAction(callbacks, 15, token));
						try
						{
							if (relaunch)
							{
								Integer intValue = 0;
								// The nine arguments must match the hidden relaunch method's
								// signature exactly, or invoke throws and the catch falls back.
								relaunchMethod.invoke(activityThread, new Object[] { token, null, null, intValue, Boolean.valueOf(false), null, null, Boolean.valueOf(false), Boolean.valueOf(false) });
							}
							else
							{
								activity.recreate();
							}
						}
						finally
						{
							handler.post(new PostedAction(application, 16, callbacks));
						}
						return;
					}
					catch (Throwable e)
					{
						// falls back to a plain recreate below
					}
				}
				activity.recreate();
			}
			return;
		}
		case 2: 
		{
			ResultCache cache = (ResultCache)target;
			((AtomicReference)cache.pendingTask).set(null);
			synchronized (cache)
			{
				// The mark means the keys changed since the last write; copying them and clearing
				// the mark under the lock keeps each change written once.
				if (((AtomicMarkableReference)cache.keysRef).isMarked())
				{
					MetadataMap keys = (MetadataMap)((AtomicMarkableReference)cache.keysRef).getReference();
					synchronized (keys)
					{
						// An unmodifiable copy lets the write below run outside both locks.
						map = Collections.unmodifiableMap(new HashMap(keys.entries));
					}
					AtomicMarkableReference keysRef = (AtomicMarkableReference)cache.keysRef;
					keysRef.set((MetadataMap)keysRef.getReference(), false);
				}
			}
			if (map != null)
			{
				SessionMetadata owner = (SessionMetadata)cache.owner;
				((MetadataStore)owner.store).writeKeys((String)owner.sessionId, map, cache.internal);
			}
			return;
		}
		case 3: 
			((CarouselLayoutManager)target).s0();
			return;
		case 4: 
		{
			G_2 state = (G_2)target;
			int startCount = state.w;
			u_2 registry = state.B;
			// No started component left: pause first, then stop only when the other count is also
			// zero.
			if (startCount == 0)
			{
				state.y = true;
				registry.e(androidx.lifecycle.l_2.ON_PAUSE);
			}
			if ((state.h == 0) && (state.y))
			{
				registry.e(androidx.lifecycle.l_2.ON_STOP);
				state.z = true;
			}
			return;
		}
		case 5: 
		{
			int flag = IconPackActivity2.DEFAULT_FLAG;
			((IconPackActivity2)target).applySettings();
			return;
		}
		case 6: 
			MainActivity.shareSetupFromStatic(((MainActivityRef)target).activity);
			return;
		case 7: 
		{
			PopupWindow popup = (PopupWindow)target;
			try
			{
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
			RecentAppsFragment.updateSections(((AppsUpdateReceiver)target).fragment.getActivity());
			return;
		case 9: 
			((com.google.android.material.timepicker.e_2)target).l();
			return;
		case 10: 
		{
			PrefsWriter writer = (PrefsWriter)target;
			// Holds the queue lock while joining so the stored string matches one state of the
			// queue; each entry is followed by the separator, so "a","b" with "," gives "a,b,".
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
				// commit writes synchronously, unlike apply.
				editor.putString(key, builder.toString()).commit();
			}
			return;
		}
		case 11: 
		{
			com.google.firebase.messaging.G_2 service = (com.google.firebase.messaging.G_2)target;
			Log.w("FirebaseMessaging", "Service took too long to process intent: " + service.a.getAction() + " finishing.");
			// Finishes the pending work with a null result after the timeout so the service can
			// stop.
			service.b.d(null);
			return;
		}
		case 12: 
		{
			DeferredRunnableHolder holder = (DeferredRunnableHolder)target;
			Runnable runnable = holder.pending;
			if (runnable != null)
			{
				runnable.run();
				// Cleared after running, so if the runnable throws it stays set and would run
				// again.
				holder.pending = null;
			}
			return;
		}
		case 13: 
			ComponentHost.runPosted((ComponentHost)target);
			return;
		case 14: 
			buildEmojiTypeface();
			return;
		case 15: 
		{
			TextView view = (TextView)target;
			int measuredWidth = view.getWidth();
			int measuredHeight = view.getHeight();
			// A view not yet laid out has zero size and is skipped; otherwise both minimums take
			// the larger side, so 40 by 24 becomes at least 40 by 40.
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
			SideSheetHolder holder = (SideSheetHolder)target;
			// Cleared first so a new settle can be posted while this one runs.
			holder.settlingPosted = false;
			SideSheetBehavior behavior = (SideSheetBehavior)holder.behavior;
			DragHelper helper = behavior.i;
			// Keeps settling, posting again, while the drag helper is still moving; once done and
			// still in state 2, the target state is applied.
			if ((helper != null) && (helper.continueSettling())) {
				holder.settleTo(holder.targetState);
			} else if (behavior.h == 2) {
				behavior.w(holder.targetState);
			}
			return;
		}
		case 17: 
		{
			ParallaxWallpaperEngine engine = (ParallaxWallpaperEngine)target;
			Log.d("ParallaxService", "Delayed reload after visibility change (200ms delay)");
			engine.reload();
			return;
		}
		case 18: 
			ThemeManager.dispatchNotifyThemeChange((ThemeManager)target);
			return;
		case 19: 
		{
			PremiumThemesActivity activity = (PremiumThemesActivity)target;
			ThemeManager.getInstance(activity.context).resetToDefault(activity.context);
			return;
		}
		case 20: 
			WallpaperContainerActivity.syncAllSciFiTabs((WallpaperContainerActivity)target);
			return;
		case 21: 
			((SearchBoxController)target).updateIcon(true);
			return;
		case 22: 
		{
			ListController list = (ListController)target;
			boolean popupShowing = list.dropdown.isPopupShowing();
			list.updateIcon(popupShowing);
			// The showing state is kept to compare on the next update.
			list.popupShowing = popupShowing;
			return;
		}
		case 23: 
			((TextInputLayout)target).z.requestLayout();
			return;
		case 24: 
			((CategoryViewHolder)target).cross.setVisibility(8);
			return;
		case 25: 
		{
			CategoryFragment fragment = (CategoryFragment)target;
			// Skipped when the view is gone or the fragment is detached.
			if ((fragment.recyclerView != null) && (fragment.isAdded()))
			{
				int childCount = fragment.recyclerView.getChildCount();
				for (int i = 0; i < childCount; i++)
				{
					View child = fragment.recyclerView.getChildAt(i);
					if (child != null)
					{
						// Cancelling first stops a running animation from overwriting the reset
						// values.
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
			RealConnectionPool.a((RealConnectionPool)target);
			return;
		}
		RealWebSocket.a((RealWebSocket)target);
	}
}
