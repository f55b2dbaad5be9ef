package webview.feature;

import app.anim.NewsAdapter;
import app.image.load.CrossFadeTarget;
import app.image.load.ImageCallback;
import app.image.load.ImageTransitions;
import app.image.load.TransitionFactory;
import app.tagged.delegate.OptionsHolder;
import app.tagged.delegate.ProgressChangeListener;
import app.tasks.ConsentCodes;
import app.tasks.EventLogger;
import app.tasks.HomeRefreshTask;
import app.tasks.PeerFactory;
import app.tasks.ServiceContext;
import app.tasks.ValueBox;
import app.tasks2.BillingResultBuilder;

import ads.AdClient;

import adsession.SessionRegistry;

import appbar.PanelWindowCallback;
import appbar.ToolbarPanel;

import async.CompletionListener;
import async.PendingResult;
import async.PendingResultImpl;
import async.ResultContinuation;

import callbacks.ResultCallback;

import collections.SizedCache;

import core.CategoryFragment;
import core.ReportSession;

import iid.TokenStore;

import input.EditTextHelper;

import keys.KeyUpdater;

import layout.LayoutParamsInfo;

import loader.CachedLoader;
import loader.CategoryState;
import loader.DelayedAction;
import loader.IconLoadTask;
import loader.LayoutFragment;
import loader.LoaderCache;
import loader.LoaderFactory;
import loader.ResourceLoader;

import menu.MenuCallback;
import menu.MenuModel;

import menuview.OverflowPresenter;

import options.SdkOptions;

import panel.InsetsTracker;

import ports.PortHolder;

import providers.DialogDismissListener;

import reflect.BoundaryProxy;

import settings.AppSettings;

import taskutil.TaskUtils;

import util.Checks;

import values.ValueSource;

import viewcompat.CategoryItem;
import viewcompat.InsetsInfo;
import viewcompat.MenuListener;
import viewcompat.ViewCompatCache;

import wrappers.WrappedValue;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.S_2;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.models.NewsResponse;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.google.android.gms.internal.ads.gs;
import com.google.android.gms.internal.ads.lw;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.tq;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.InvocationHandler;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shared callback object; {@code kind} selects which of the implemented roles is in use. */
public class MultiAdapter implements WebMessageListenerBoundaryInterface,
		CategoryItem, CompletionListener, ValueSource,
		LoaderFactory, LayoutFragment, lw, KeyUpdater,
		DialogDismissListener, ResultContinuation, MenuCallback, TransitionFactory,
		ResultCallback, Callback {

	/**
	 * kind picks the role. Each method casts target to the type its role expects, so a kind paired
	 * with the wrong target fails with ClassCastException.
	 */
	public final int kind;
	public Object target;

	/**
	 * Kind 13 gets a LoaderCache for build(). Kind 17 gets a four-byte buffer, enough for the
	 * single int that update() writes. Every other kind gets a SizedCache.
	 */
	public MultiAdapter(int kind) {
		this.kind = kind;
		switch (kind) {
			case 13:
				target = new LoaderCache(7);
				return;
			case 17:
				target = ByteBuffer.allocate(4);
				return;
			default:
				target = new SizedCache(5);
				return;
		}
	}

	public MultiAdapter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Leaves target null. getTransition and hideKeyboard both handle a null target.
	 */
	public MultiAdapter(int kind, boolean unused) {
		this.kind = kind;
	}

	/**
	 * The cast to B_2 happens here, so a wrong delegate fails at construction.
	 */
	public MultiAdapter(ProgressChangeListener wrapper) {
		kind = 7;
		target = (B_2) wrapper.delegate;
	}

	public MultiAdapter(ReportSession sessionData, String unusedFlag) {
		kind = 6;
		target = sessionData;
	}

	public MultiAdapter(Context context) {
		kind = 12;
		target = new ProgressChangeListener(12, context);
	}

	public MultiAdapter(EditText editText) {
		kind = 21;
		target = new EditTextHelper(editText);
	}

	/**
	 * Only a one-character string is mapped through ConsentCodes. Null, empty or longer input such
	 * as "ab" gives UNINITIALIZED.
	 */
	public static MultiAdapter fromString(String v) {
		return new MultiAdapter(2,
				TextUtils.isEmpty(v) || v.length() > 1 ?
						HomeRefreshTask.UNINITIALIZED : ConsentCodes.fromCode(v.charAt(0)));
	}

	@Override
	public Object getValue() {
		return ((ValueBox) target).value;
	}

	@Override
	public WrappedValue a_6() {
		AdClient ads = (AdClient) target;
		return (WrappedValue) ads.requestAd(ads.config, null,
				"BANNER", null, null, 0, null, new Bundle(), null)
				.holder.unwrap();
	}

	/**
	 * A null object adds nothing to the digest. Otherwise the digest gets data and then the int's
	 * four big-endian bytes, e.g. 1 adds 00 00 00 01.
	 */
	@Override
	public void update(byte[] data, Object object,
	                   MessageDigest messageDigest) {
		Integer target1 = (Integer) object;
		if (target1 != null) {
			messageDigest.update(data);
			// The buffer is shared by every call. The lock keeps one caller's reset and write
			// together.
			synchronized (((ByteBuffer) target)) {
				((Buffer) (ByteBuffer) target).position(0);
				messageDigest.update(((ByteBuffer) target).putInt(target1).array());
			}
		}
	}

	/**
	 * Setting 5 gets the no-op transition. Any other setting creates one CrossFadeTarget on first
	 * use and reuses it after that.
	 */
	@Override
	public ImageCallback getTransition(int settings) {
		ImageCallback result;
		if (settings == 5) {
			result = ImageTransitions.NO_OP;
		} else {
			if ((CrossFadeTarget) target == null) {
				target = new CrossFadeTarget();
			}
			result = (CrossFadeTarget) target;
		}
		return result;
	}

	/**
	 * Does nothing when no view is held.
	 */
	public void hideKeyboard() {
		View rootView = (View) target;
		if (rootView != null) {
			((InputMethodManager) rootView.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
	}

	/**
	 * target must be a ContentResolver.
	 */
	@Override
	public com.bumptech.glide.load.data.e_2 createFetcher(Uri uri) {
		return new com.bumptech.glide.load.data.a_2(
				(ContentResolver) target, uri, 1);
	}

	public EventLogger getLogger() {
		EventLogger logger = ServiceContext.forService((Service) target, null, null).logger;
		ServiceContext.checkReady(logger);
		return logger;
	}

	@Override
	public Object get() {
		SdkOptions options = (SdkOptions) ((OptionsHolder) target).value;
		Checks.notNull("options", options);
		return options.settings;
	}

	@Override
	public InsetsInfo onApplyInsets(View view, InsetsInfo windowInsets) {
		switch (kind) {
			case 4: {
				CoordinatorLayout layout = (CoordinatorLayout) target;
				// Insets equal to the stored ones skip all work, so a repeated dispatch does not
				// request another layout.
				if (!Objects.equals(layout.J, windowInsets)) {
					layout.J = windowInsets;
					boolean z = windowInsets.getTopInset() > 0;
					layout.K = z;
					// The layout draws itself only when it has a top inset or a background.
					layout.setWillNotDraw(!z && layout.getBackground() == null);
					if (!windowInsets.impl.isConsumed()) {
						int childCount = layout.getChildCount();
						for (int i = 0; i < childCount; i++) {
							View childAt = layout.getChildAt(i);
							WeakHashMap weakHashMap = ViewCompatCache.tags;
							if (childAt.getFitsSystemWindows()
									&& ((LayoutParamsInfo) childAt.getLayoutParams()).behavior != null
									&& windowInsets.impl.isConsumed()) {
								break;
							}
						}
					}
					layout.requestLayout();
				}
				return windowInsets;
			}
			default: {
				// Copies the left, right and bottom insets and reapplies padding. The top inset is
				// not copied. The insets are returned unchanged.
				int left = windowInsets.getLeftInset();
				InsetsTracker listener = (InsetsTracker) target;
				listener.leftInset = left;
				listener.rightInset = windowInsets.getRightInset();
				listener.bottomInset = windowInsets.getBottomInset();
				listener.updatePadding();
				return windowInsets;
			}
		}
	}

	/**
	 * Wraps each port, reads the payload, then sends "startSession" and "finishSession" messages
	 * to the session registry.
	 */
	@Override
	public void onPostMessage(WebView webView, InvocationHandler invocationHandler,
	                            Uri uri, boolean isMainFrame,
	                            InvocationHandler jsReplyProxyHandler) {
		WebMessageBoundaryInterface webMessageBoundary =
				(WebMessageBoundaryInterface) BoundaryProxy.cast(
						WebMessageBoundaryInterface.class, invocationHandler);
		InvocationHandler[] portHandlers = webMessageBoundary.getPorts();
		PortHolder[] webMessagePorts = new PortHolder[portHandlers.length];
		for (int i = 0; i < portHandlers.length; i++) {
			InvocationHandler handler = portHandlers[i];
			PortHolder portHolder = new PortHolder(8);
			portHolder.port = (WebMessagePortBoundaryInterface) BoundaryProxy.cast(
					WebMessagePortBoundaryInterface.class, handler);
			webMessagePorts[i] = portHolder;
		}
		BillingResultBuilder builder;
		// Typed payloads are read only when MESSAGE_PAYLOAD is supported. Otherwise the plain
		// string data is used.
		if (SettingChangeListener.MESSAGE_PAYLOAD.isSupported()) {
			WebMessagePayloadBoundaryInterface payload =
					(WebMessagePayloadBoundaryInterface) BoundaryProxy.cast(
							WebMessagePayloadBoundaryInterface.class,
							webMessageBoundary.getMessagePayload());
			int type = payload.getType();
			if (type == 0) {
				String data = payload.getAsString();
				builder = new BillingResultBuilder(data);
			} else if (type != 1) {
				// A payload type other than 0 (string) or 1 (array buffer) leaves builder null, so
				// the message is ignored.
				builder = null;
			} else {
				byte[] bytes = payload.getAsArrayBuffer();
				// Array buffers get responseCode 1, which makes the check below throw
				// IllegalStateException.
				builder = new BillingResultBuilder();
				Objects.requireNonNull(bytes);
				builder.debugMessage = null;
				builder.responseCode = 1;
			}
		} else {
			String data = webMessageBoundary.getData();
			builder = new BillingResultBuilder(data);
		}
		if (builder != null) {
			JsReplyProxyBoundaryInterface jsReplyProxy =
					(JsReplyProxyBoundaryInterface) BoundaryProxy.cast(
							JsReplyProxyBoundaryInterface.class, jsReplyProxyHandler);
			ReplyProxy webMessageReplyProxy = (ReplyProxy) jsReplyProxy.getOrCreatePeer(
					new PeerFactory(5, jsReplyProxy));
			tq sessionService = (tq) target;
			int responseCode = builder.responseCode;
			// Only string messages, code 0, go on to parsing.
			if (responseCode != 0) {
				throw new IllegalStateException(
						"Wrong data accessor type detected. " +
								(responseCode != 0 ? (responseCode != 1 ? "Unknown" : "ArrayBuffer") : "String") +
								" expected, but got " + "String");
			}
			String debugMessage = builder.debugMessage;
			try {
				// Expects {"method": ..., "data": {"adSessionId": ...}}. A missing key or bad JSON
				// throws JSONException, which is logged here and not rethrown.
				JSONObject message = new JSONObject(debugMessage);
				String method = message.getString("method");
				String sessionId = message.getJSONObject("data").getString("adSessionId");
				boolean equals = method.equals("startSession");
				SessionRegistry registry = (SessionRegistry) sessionService.w;
				if (equals) {
					SessionRegistry.startSession(registry, sessionId);
				} else if (method.equals("finishSession")) {
					// An unknown id does nothing. A known session is finished first and then
					// removed.
					ms session = (ms) ((HashMap) registry.sessions).get(sessionId);
					if (session != null) {
						session.a();
						((HashMap) registry.sessions).remove(sessionId);
					}
				}
			} catch (JSONException e) {
				gs.q("Error parsing JS message in JavaScriptSessionService.", e);
			}
		}
	}

	@Override
	public boolean onItemSelected(MenuModel menuBuilder, MenuItem menuItem) {
		switch (kind) {
			case 23: return false;
			default: {
				MultiAdapter n0 = ((Toolbar) target).n0;
				return false;
			}
		}
	}

	@Override
	public void onMenuChanged(MenuModel menuBuilder) {
		switch (kind) {
			// If the overflow is showing, the panel is closed. Otherwise it opens only when
			// onPreparePanel returns true.
			case 23: {
				ToolbarPanel panelFeatureState = (ToolbarPanel) target;
				boolean isOverflowMenuShowing = panelFeatureState.host.bar.isOverflowShowing();
				PanelWindowCallback windowCallback = panelFeatureState.callback;
				if (isOverflowMenuShowing) {
					windowCallback.onPanelClosed(108, menuBuilder);
				} else if (windowCallback.onPreparePanel(0, null, menuBuilder)) {
					windowCallback.onMenuOpened(108, menuBuilder);
				}
				break;
			}
			default: {
				Toolbar toolbar = (Toolbar) target;
				OverflowPresenter presenter = toolbar.h_3.P;
				// Listeners hear the change only while the presenter is absent or not showing.
				if (presenter == null || !presenter.isShowing()) {
					for (MenuListener listener : (CopyOnWriteArrayList<MenuListener>) toolbar.f0.listeners) {
						((S_2) listener).a.s(menuBuilder);
					}
				}
				// The toolbar's own n0 is passed the call whether or not listeners were notified.
				MultiAdapter n0 = toolbar.n0;
				if (n0 != null) {
					n0.onMenuChanged(menuBuilder);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Loading is cleared first in every case. A non-empty list shows the articles. An empty list
	 * or invalid data shows the guide with a message. A failed response shows the guide with
	 * "Error: <code>", e.g. "Error: 404".
	 */
	@Override
	public void onResponse(Call call, Response response) {
		int flags = NewsActivity.flags;
		NewsActivity newsActivity = (NewsActivity) target;
		newsActivity.setLoading(false);
		// A successful status with a null body is treated as a failed response.
		if (response.isSuccessful() && response.body() != null) {
			NewsResponse newsResponse = (NewsResponse) response.body();
			StringBuilder sb = new StringBuilder("Fetch Success: ");
			sb.append(newsResponse.isSuccess());
			sb.append(", Data size: ");
			sb.append(newsResponse.getData() != null ? newsResponse.getData().size() : "null");
			Log.d("NewsActivity", sb.toString());
			if (newsResponse.isSuccess() && newsResponse.getData() != null) {
				List<NewsArticle> articles = newsResponse.getData();
				if (articles.isEmpty()) {
					Log.w("NewsActivity", "Received empty article list");
					newsActivity.guideView.setVisibility(View.VISIBLE);
					newsActivity.newsList.setVisibility(View.INVISIBLE);
					newsActivity.countryText.setText(2131952378);
				} else {
					newsActivity.guideView.setVisibility(View.GONE);
					newsActivity.newsList.setVisibility(View.VISIBLE);
					NewsAdapter adapter = newsActivity.adapter;
					adapter.articles = articles;
					adapter.refresh();
				}
			} else {
				Log.e("NewsActivity", "API Success but data invalid");
				newsActivity.guideView.setVisibility(View.VISIBLE);
				newsActivity.newsList.setVisibility(View.INVISIBLE);
				newsActivity.countryText.setText(2131952376);
			}
		} else {
			StringBuilder sb2 = new StringBuilder("Response failed: ");
			sb2.append(response.code());
			sb2.append(", Body: ");
			sb2.append(response.errorBody());
			Log.e("NewsActivity", sb2.toString());
			newsActivity.guideView.setVisibility(View.VISIBLE);
			newsActivity.newsList.setVisibility(View.INVISIBLE);
			StringBuilder sb3 = new StringBuilder("Error: ");
			sb3.append(response.code());
			newsActivity.countryText.setText(sb3.toString());
		}
	}

	/**
	 * Timeouts and unknown hosts each get their own message. Any other throwable gets the default.
	 * The same text goes into countryText and a toast.
	 */
	@Override
	public void onFailure(Call call, Throwable th) {
		int flags = NewsActivity.flags;
		NewsActivity newsActivity = (NewsActivity) target;
		newsActivity.setLoading(false);
		Log.e("NewsActivity", "Network error", th);
		newsActivity.guideView.setVisibility(View.VISIBLE);
		newsActivity.newsList.setVisibility(View.INVISIBLE);
		String string = newsActivity.getString(2131952375);
		if (th instanceof SocketTimeoutException) {
			string = newsActivity.getString(2131952379);
		} else if (th instanceof UnknownHostException) {
			string = newsActivity.getString(2131952377);
		}
		newsActivity.countryText.setText(string);
		Toast.makeText(newsActivity, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Counts the latch down once, whatever the task's outcome.
	 */
	@Override
	public void onComplete(PendingResult task) {
		TokenStore tokenStore = FirebaseInstanceId.j;
		((CountDownLatch) target).countDown();
	}

	/**
	 * Null settings give an already completed task. Otherwise the task joins sending pending
	 * reports and the upload through TaskUtils.allOf.
	 */
	@Override
	public PendingResult then(Object result) {
		PendingResultImpl task;
		if ((AppSettings) result == null) {
			Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
			task = TaskUtils.completed(null);
		} else {
			CategoryFragment reporter = ((ReportSession) target).reporter;
			task = TaskUtils.allOf((List) Arrays.asList(new PendingResult[]{
					CategoryFragment.sendPendingReports(reporter),
					reporter.uploader.upload(null, reporter.executors.common)}));
		}
		return task;
	}

	@Override
	public String[] getSupportedFeatures() {
		return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
	}

	/**
	 * Kind 13 wraps the held cache. Kind 14 builds a Uri-to-AssetFileDescriptor loader and pairs
	 * it with the held Resources. Every other kind returns a DelayedAction on this adapter.
	 */
	@Override
	public IconLoadTask build(CategoryState loadAction) {
		switch (kind) {
			case 13: {
				LoaderCache cache = (LoaderCache) target;
				return new CachedLoader(1, cache);
			}
			case 14: {
				IconLoadTask forClass = loadAction.build(Uri.class, AssetFileDescriptor.class);
				Resources resources = (Resources) target;
				return new ResourceLoader(resources, forClass);
			}
			default:
				return new DelayedAction(this);
		}
	}
}
