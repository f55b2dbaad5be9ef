/*
 * Acts as one callback object for many unrelated roles, including WebView message listening, Glide
 * loader factories, window-inset handling, menu callbacks, Retrofit news callbacks and Task
 * continuations. The kind chosen by a constructor picks the branch in the methods that switch on
 * it. The target field holds the object each role works on, and every method casts it to the type
 * it needs, so a method only works on an instance built for its role. Private static helpers read
 * and write non-public fields, and call non-public methods of library classes by name, turning
 * reflection failures into IllegalStateException.
 */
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
import app.tasks.ServiceContext;
import app.tasks2.BillingResultBuilder;

import ads.AdClient;

import adsession.SessionRegistry;

import callbacks.ResultCallback;

import core.CategoryFragment;
import core.ReportSession;

import options.SdkOptions;

import settings.AppSettings;

import values.ValueSource;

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
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.DecorToolbar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.webkit.WebMessagePortCompat;
import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebMessagePortImpl;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.models.NewsResponse;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.util.LruCache;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.gs;
import com.google.android.gms.internal.ads.lw;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.tq;
import com.google.android.gms.internal.play_billing.B_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.inject.Provider;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zennotec.launcher.orbitui.R;

/** Shared callback object; {@code kind} selects which of the implemented roles is in use. */
public class MultiAdapter implements WebMessageListenerBoundaryInterface,
		UriLoader.LocalUriFetcherFactory, OnCompleteListener, ValueSource,
		ModelLoaderFactory, OnApplyWindowInsetsListener, lw, Option.CacheKeyUpdater,
		Provider, SuccessContinuation, MenuBuilder.Callback, TransitionFactory,
		ResultCallback, Callback {

	/**
	 * Only onApplyWindowInsets, onMenuItemSelected, onMenuModeChange and
	 * build(MultiModelLoaderFactory) branch on this value. The other methods depend only on the
	 * runtime type of target, and a mismatch fails with ClassCastException.
	 */
	public final int kind;
	/**
	 * This field is not final because getTransition can replace a null value with a
	 * CrossFadeTarget after construction.
	 */
	public Object target;

	/**
	 * Kind 13 gets the data-URL stream decoder of Glide's DataUrlLoader.StreamFactory for build().
	 * Kind 17 gets a four-byte buffer, enough for the single int that update() writes. Every other
	 * kind gets a size-5 LruCache.
	 */
	public MultiAdapter(int kind) {
		this.kind = kind;
		switch (kind) {
			case 13:
				// A fresh StreamFactory is built only so its private "opener" field can be read.
				// If that field is not found on the class or its superclasses, construction throws
				// IllegalStateException.
				target = readField(DataUrlLoader.StreamFactory.class,
						new DataUrlLoader.StreamFactory<>(), "opener");
				return;
			case 17:
				target = ByteBuffer.allocate(4);
				return;
			default:
				target = new LruCache<>(5);
				return;
		}
	}

	/**
	 * The caller must pass a target whose type matches what the methods of the given kind cast it
	 * to.
	 */
	public MultiAdapter(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * This constructor leaves target null. As a result hideKeyboard does nothing, and
	 * getTransition creates its CrossFadeTarget on first use.
	 */
	public MultiAdapter(int kind, boolean unused) {
		this.kind = kind;
	}

	public MultiAdapter(ProgressChangeListener wrapper) {
		kind = 7;
		// The delegate is cast here, so a delegate of another type fails at construction rather
		// than later.
		target = (B_2) wrapper.delegate;
	}

	/**
	 * The session becomes the target that then() reads its reporter from. The string argument is
	 * not read.
	 */
	public MultiAdapter(ReportSession sessionData, String unusedFlag) {
		kind = 6;
		target = sessionData;
	}

	public MultiAdapter(Context context) {
		kind = 12;
		// A new ProgressChangeListener of kind 12 is built for the given context.
		target = new ProgressChangeListener(12, context);
	}

	public MultiAdapter(EditText editText) {
		kind = 21;
		target = new EmojiEditTextHelper(editText);
	}

	/**
	 * Only a string of exactly one character goes through ConsentCodes.fromCode. Null, empty or
	 * longer input becomes UNINITIALIZED, so "1" maps through fromCode('1') while "12" does not.
	 */
	public static MultiAdapter fromString(String v) {
		return new MultiAdapter(2,
				TextUtils.isEmpty(v) || v.length() > 1 ?
						ConsentCodes.UNINITIALIZED : ConsentCodes.fromCode(v.charAt(0)));
	}

	@Override
	public Object getValue() {
		// This requires target to be a ConsentCodes, as set by fromString.
		return ((ConsentCodes) target).value;
	}

	@Override
	public WrappedValue a_6() {
		AdClient ads = (AdClient) target;
		// Requests a "BANNER" using the client's own config and an empty Bundle, and returns the
		// unwrapped holder value.
		return (WrappedValue) ads.requestAd(ads.config, null,
				"BANNER", null, null, 0, null, new Bundle(), null)
				.holder.unwrap();
	}

	@Override
	public void update(byte[] data, Object object,
	                   MessageDigest messageDigest) {
		Integer target1 = (Integer) object;
		// A null object leaves the digest untouched, and data is not added either.
		if (target1 != null) {
			messageDigest.update(data);
			// Locking is needed because one four-byte buffer is shared by every call on this
			// instance. Rewinding to position 0 keeps putInt from overflowing on the second call.
			// For example, object 1 adds the bytes 00 00 00 01 in big-endian order after data.
			synchronized (((ByteBuffer) target)) {
				((Buffer) (ByteBuffer) target).position(0);
				messageDigest.update(((ByteBuffer) target).putInt(target1).array());
			}
		}
	}

	@Override
	public ImageCallback getTransition(int settings) {
		ImageCallback result;
		// Settings 5 selects the no-op transition. Every other value returns one CrossFadeTarget,
		// created lazily and then shared across calls.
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

	public void hideKeyboard() {
		// Target is the view whose window token the keyboard is hidden from. With a null target
		// the call does nothing.
		View rootView = (View) target;
		if (rootView != null) {
			((InputMethodManager) rootView.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
		}
	}

	@Override
	public DataFetcher<ParcelFileDescriptor> build(Uri uri) {
		// This requires a ContentResolver target, as used through UriLoader when
		// build(MultiModelLoaderFactory) takes its default branch.
		return new FileDescriptorLocalUriFetcher(
				(ContentResolver) target, uri);
	}

	public EventLogger getLogger() {
		// checkReady runs on the logger before it is returned, so a logger that is not ready never
		// reaches the caller.
		EventLogger logger = ServiceContext.forService((Service) target, null, null).logger;
		ServiceContext.checkReady(logger);
		return logger;
	}

	@Override
	public Object get() {
		SdkOptions options = (SdkOptions) ((OptionsHolder) target).value;
		// This throws with the name "options" when the holder's value is unset.
		Preconditions.checkNotNull(options, "options");
		return options.settings;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
		// Kind 4 expects target to be a CoordinatorLayout. Any other kind expects a
		// BaseTransientBottomBar.
		switch (kind) {
			case 4: {
				CoordinatorLayout layout = (CoordinatorLayout) target;
				// The work runs only when the insets differ from the stored ones. Repeated equal
				// insets skip the child dispatch and the layout request.
				if (!Objects.equals(readField(CoordinatorLayout.class, layout, "mLastInsets"), windowInsets)) {
					writeField(CoordinatorLayout.class, layout, "mLastInsets", windowInsets);
					// A top inset above zero, such as 24, turns on the status bar background. The
					// view must then draw, so willNotDraw becomes false. With no top inset,
					// willNotDraw is true only if the layout has no background.
					boolean z = windowInsets.getSystemWindowInsetTop() > 0;
					writeField(CoordinatorLayout.class, layout, "mDrawStatusBarBackground", z);
					layout.setWillNotDraw(!z && layout.getBackground() == null);
					if (!windowInsets.isConsumed()) {
						int childCount = layout.getChildCount();
						// Children are visited in index order, and only those that fit system
						// windows and have a Behavior take part. Each behavior receives the insets
						// left by the previous one, and the loop stops once they are consumed.
						for (int i = 0; i < childCount; i++) {
							View childAt = layout.getChildAt(i);
							CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior();
							if (childAt.getFitsSystemWindows() && behavior != null) {
								windowInsets = behavior.onApplyWindowInsets(layout, childAt, windowInsets);
								if (windowInsets.isConsumed()) {
									break;
								}
							}
						}
					}
					layout.requestLayout();
				}
				// These may be the insets as changed by child behaviors, not the ones passed in.
				return windowInsets;
			}
			default: {
				// Copies the left, right and bottom insets and reapplies the margins. The top inset is
				// not copied. The insets are returned unchanged.
				int left = windowInsets.getSystemWindowInsetLeft();
				BaseTransientBottomBar listener = (BaseTransientBottomBar) target;
				writeField(BaseTransientBottomBar.class, listener, "extraLeftMarginWindowInset", left);
				writeField(BaseTransientBottomBar.class, listener, "extraRightMarginWindowInset", windowInsets.getSystemWindowInsetRight());
				writeField(BaseTransientBottomBar.class, listener, "extraBottomMarginWindowInset", windowInsets.getSystemWindowInsetBottom());
				// The margins must be updated after all three writes so that they use the new
				// values. invokeMethod looks only on BaseTransientBottomBar itself, not on
				// superclasses.
				invokeMethod(BaseTransientBottomBar.class, listener, "updateMargins");
				return windowInsets;
			}
		}
	}

	@Override
	public void onPostMessage(WebView webView, InvocationHandler invocationHandler,
	                            Uri uri, boolean isMainFrame,
	                            InvocationHandler jsReplyProxyHandler) {
		// The raw handler is turned into the boundary interface so that ports and data can be read
		// through it.
		WebMessageBoundaryInterface webMessageBoundary =
				(WebMessageBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
						WebMessageBoundaryInterface.class, invocationHandler);
		InvocationHandler[] portHandlers = webMessageBoundary.getPorts();
		WebMessagePortCompat[] webMessagePorts = new WebMessagePortCompat[portHandlers.length];
		for (int i = 0; i < portHandlers.length; i++) {
			InvocationHandler handler = portHandlers[i];
			// Each port handler gets its own WebMessagePortImpl at the same index.
			WebMessagePortImpl portHolder = new WebMessagePortImpl(handler);
			webMessagePorts[i] = portHolder;
		}
		BillingResultBuilder builder;
		// With payload support, the type picks the path: 0 reads a string and 1 reads an array
		// buffer. Any other type leaves builder null, so the message is ignored.
		if (SettingChangeListener.MESSAGE_PAYLOAD.isSupported()) {
			WebMessagePayloadBoundaryInterface payload =
					(WebMessagePayloadBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
							WebMessagePayloadBoundaryInterface.class,
							getMessagePayload(invocationHandler));
			int type = payload.getType();
			if (type == 0) {
				String data = payload.getAsString();
				builder = new BillingResultBuilder(data);
			} else if (type != 1) {
				builder = null;
			} else {
				byte[] bytes = payload.getAsArrayBuffer();
				builder = new BillingResultBuilder();
				// Null array-buffer bytes throw here. Otherwise the builder keeps response code 1
				// and a null message.
				Objects.requireNonNull(bytes);
				builder.debugMessage = null;
				builder.responseCode = 1;
			}
		} else {
			// Without payload support, the message data is always read as a string.
			String data = webMessageBoundary.getData();
			builder = new BillingResultBuilder(data);
		}
		if (builder != null) {
			JsReplyProxyBoundaryInterface jsReplyProxy =
					(JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(
							JsReplyProxyBoundaryInterface.class, jsReplyProxyHandler);
			// The supplier lets the boundary object create the reply proxy peer when it does not
			// have one yet.
			JavaScriptReplyProxyImpl webMessageReplyProxy = (JavaScriptReplyProxyImpl) jsReplyProxy.getOrCreatePeer(
					() -> new JavaScriptReplyProxyImpl(jsReplyProxy));
			tq sessionService = (tq) target;
			int responseCode = builder.responseCode;
			// Only a string payload, with response code 0, gets past this check. An array-buffer
			// payload throws with a message naming ArrayBuffer.
			if (responseCode != 0) {
				throw new IllegalStateException(
						"Wrong data accessor type detected. " +
								(responseCode != 0 ? (responseCode != 1 ? "Unknown" : "ArrayBuffer") : "String") +
								" expected, but got " + "String");
			}
			String debugMessage = builder.debugMessage;
			try {
				// The message is expected to look like {"method": ..., "data": {"adSessionId":
				// ...}}. A missing key or malformed text raises JSONException, which the catch
				// below handles.
				JSONObject message = new JSONObject(debugMessage);
				String method = message.getString("method");
				String sessionId = message.getJSONObject("data").getString("adSessionId");
				boolean equals = method.equals("startSession");
				SessionRegistry registry = (SessionRegistry) sessionService.w;
				// "startSession" starts a session under the id. For "finishSession", a session
				// stored under the id is called and then removed, and an unknown id is ignored.
				// Any other method does nothing.
				if (equals) {
					SessionRegistry.startSession(registry, sessionId);
				} else if (method.equals("finishSession")) {
					ms session = (ms) ((HashMap) registry.sessions).get(sessionId);
					if (session != null) {
						session.a();
						((HashMap) registry.sessions).remove(sessionId);
					}
				}
			} catch (JSONException e) {
				// A parse failure ends handling of this message without propagating.
				gs.q("Error parsing JS message in JavaScriptSessionService.", e);
			}
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
		// Kind 23 never handles item selection. The other kinds forward to the toolbar's own menu
		// callback and return false when none is set.
		switch (kind) {
			case 23: return false;
			default: {
				MenuBuilder.Callback callback = (MenuBuilder.Callback) readField(Toolbar.class, target, "mMenuBuilderCallback");
				return callback != null && callback.onMenuItemSelected(menuBuilder, menuItem);
			}
		}
	}

	@Override
	public void onMenuModeChange(MenuBuilder menuBuilder) {
		switch (kind) {
			case 23: {
				// The panel state's class is read at runtime, so its fields are looked up by name
				// on that class and its superclasses.
				Object panelFeatureState = target;
				boolean isOverflowMenuShowing = ((DecorToolbar) readField(panelFeatureState.getClass(), panelFeatureState, "mDecorToolbar")).isOverflowMenuShowing();
				Window.Callback windowCallback = (Window.Callback) readField(panelFeatureState.getClass(), panelFeatureState, "mWindowCallback");
				// When the overflow menu is showing, the panel is closed. Otherwise it opens only
				// if onPreparePanel agrees.
				if (isOverflowMenuShowing) {
					windowCallback.onPanelClosed(108, menuBuilder);
				} else if (windowCallback.onPreparePanel(0, null, menuBuilder)) {
					windowCallback.onMenuOpened(108, menuBuilder);
				}
				break;
			}
			default: {
				Toolbar toolbar = (Toolbar) target;
				ActionMenuView presenter = (ActionMenuView) readField(Toolbar.class, toolbar, "mMenuView");
				// Menu providers prepare the menu only while the overflow menu is hidden. The
				// CopyOnWriteArrayList is iterated as a snapshot, so providers added during the
				// loop are not visited.
				if (!presenter.isOverflowMenuShowing()) {
					for (MenuProvider listener : (CopyOnWriteArrayList<MenuProvider>) readField(MenuHostHelper.class,
							readField(Toolbar.class, toolbar, "mMenuHostHelper"), "mMenuProviders")) {
						listener.onPrepareMenu(menuBuilder);
					}
				}
				// The toolbar's own menu callback is passed the call whether or not listeners were notified.
				MenuBuilder.Callback n0 = (MenuBuilder.Callback) readField(Toolbar.class, toolbar, "mMenuBuilderCallback");
				if (n0 != null) {
					n0.onMenuModeChange(menuBuilder);
					break;
				}
				break;
			}
		}
	}

	@Override
	public void onResponse(Call call, Response response) {
		int flags = NewsActivity.flags;
		NewsActivity newsActivity = (NewsActivity) target;
		// Loading is cleared first, whatever the outcome.
		newsActivity.setLoading(false);
		// An HTTP failure or an empty body shows the guide with text such as "Error: 404".
		if (response.isSuccessful() && response.body() != null) {
			NewsResponse newsResponse = (NewsResponse) response.body();
			StringBuilder sb = new StringBuilder("Fetch Success: ");
			sb.append(newsResponse.isSuccess());
			sb.append(", Data size: ");
			// The data size is logged, or "null" when there is no data.
			sb.append(newsResponse.getData() != null ? newsResponse.getData().size() : "null");
			Log.d("NewsActivity", sb.toString());
			// A failed success flag or null data shows news_no_articles. An empty list shows the
			// guide with news_select_country instead.
			if (newsResponse.isSuccess() && newsResponse.getData() != null) {
				List<NewsArticle> articles = newsResponse.getData();
				if (articles.isEmpty()) {
					Log.w("NewsActivity", "Received empty article list");
					newsActivity.guideView.setVisibility(View.VISIBLE);
					newsActivity.newsList.setVisibility(View.INVISIBLE);
					newsActivity.countryText.setText(R.string.news_select_country);
				} else {
					newsActivity.guideView.setVisibility(View.GONE);
					newsActivity.newsList.setVisibility(View.VISIBLE);
					NewsAdapter adapter = newsActivity.adapter;
					// The adapter takes the new list directly, and notifyDataSetChanged redraws
					// every row.
					adapter.articles = articles;
					adapter.notifyDataSetChanged();
				}
			} else {
				Log.e("NewsActivity", "API Success but data invalid");
				newsActivity.guideView.setVisibility(View.VISIBLE);
				newsActivity.newsList.setVisibility(View.INVISIBLE);
				newsActivity.countryText.setText(R.string.news_no_articles);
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

	@Override
	public void onFailure(Call call, Throwable th) {
		int flags = NewsActivity.flags;
		NewsActivity newsActivity = (NewsActivity) target;
		// Loading is cleared before the error is shown.
		newsActivity.setLoading(false);
		Log.e("NewsActivity", "Network error", th);
		newsActivity.guideView.setVisibility(View.VISIBLE);
		newsActivity.newsList.setVisibility(View.INVISIBLE);
		String string = newsActivity.getString(R.string.news_load_failed);
		// The text depends on the exception type: a timeout, an unknown host, or the generic
		// load-failed text for anything else. The same text goes to countryText and the toast.
		if (th instanceof SocketTimeoutException) {
			string = newsActivity.getString(R.string.news_timeout);
		} else if (th instanceof UnknownHostException) {
			string = newsActivity.getString(R.string.news_no_connection);
		}
		newsActivity.countryText.setText(string);
		Toast.makeText(newsActivity, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Task task) {
		// With a null owner, the static "store" field is read. The read comes before countDown, so
		// a failed lookup throws before the latch moves.
		Object tokenStore = readField(FirebaseInstanceId.class, null, "store");
		((CountDownLatch) target).countDown();
	}

	@Override
	public Task then(Object result) {
		Task task;
		// Null settings give a Task that is already completed with null, and no reports are sent.
		if ((AppSettings) result == null) {
			Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
			task = Tasks.forResult(null);
		} else {
			CategoryFragment reporter = ((ReportSession) target).reporter;
			// The returned task completes only after both sending pending reports and the upload
			// have completed.
			task = Tasks.whenAll((List) Arrays.asList(new Task[]{
					CategoryFragment.sendPendingReports(reporter),
					reporter.uploader.upload(null, reporter.executors.common)}));
		}
		return task;
	}

	@Override
	public String[] getSupportedFeatures() {
		// These are the two feature names this listener declares to the WebView side.
		return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
	}

	@Override
	public ModelLoader build(MultiModelLoaderFactory loadAction) {
		// Kind 13 wraps the decoder set by the constructor. Kind 14 builds a resource loader on
		// top of the Uri to AssetFileDescriptor loader. Any other kind hands this object to
		// UriLoader as its fetcher factory, which then relies on build(Uri).
		switch (kind) {
			case 13: {
				DataUrlLoader.DataDecoder cache = (DataUrlLoader.DataDecoder) target;
				return new DataUrlLoader(cache);
			}
			case 14: {
				ModelLoader forClass = loadAction.build(Uri.class, AssetFileDescriptor.class);
				Resources resources = (Resources) target;
				return new ResourceLoader(resources, forClass);
			}
			default:
				return new UriLoader(this);
		}
	}

	/** Glide's factories hold nothing to release. */
	@Override
	public void teardown() {
	}

	/**
	 * WebMessageBoundaryInterface.getMessagePayload() of later webkits: called by its name on the
	 * WebView side of the message, since the served boundary interface does not declare it. The
	 * handler (WebView's InvocationHandlerWithDelegateGetter, of WebView's class loader) hands out
	 * the message object through getDelegate().
	 */
	private static InvocationHandler getMessagePayload(InvocationHandler message) {
		try {
			// getMethod finds only public methods, including inherited ones, so both names must be
			// public on the runtime classes.
			Method getDelegate = message.getClass().getMethod("getDelegate");
			getDelegate.setAccessible(true);
			Object delegate = getDelegate.invoke(message);
			Method getPayload = delegate.getClass().getMethod("getMessagePayload");
			getPayload.setAccessible(true);
			return (InvocationHandler) getPayload.invoke(delegate);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a served library's non-public field by its real name, declared on type or a superclass. */
	private static Object readField(Class<?> type, Object owner, String name) {
		try {
			// An owner of null reads a static field.
			return findField(type, name).get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a served library's non-public field by its real name, declared on type or a superclass. */
	private static void writeField(Class<?> type, Object owner, String name, Object value) {
		try {
			// An owner of null sets a static field.
			findField(type, name).set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
		// The search starts at type and moves up through the superclasses, so a field in a
		// subclass hides one with the same name higher up. Once the chain ends,
		// NoSuchFieldException carries the name.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Calls a served library's non-public no-argument method by its real name, declared on type. */
	private static Object invokeMethod(Class<?> type, Object owner, String name) {
		try {
			// getDeclaredMethod sees only methods declared on this exact class, not inherited
			// ones.
			Method method = type.getDeclaredMethod(name);
			method.setAccessible(true);
			return method.invoke(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
