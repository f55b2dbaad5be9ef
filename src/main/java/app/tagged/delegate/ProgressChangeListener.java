/*
 * One class plays many callback roles: the kind fixed at construction decides what the single
 * delegate object is, and each role's methods cast delegate to the type they need. Constructors
 * either build the delegate (a container, an eight-byte buffer, a gesture detector, a
 * handler-backed executor) or take it as given. Many methods cast without checking kind, so
 * calling one that does not fit the instance's role throws ClassCastException. Roles include Glide
 * loader factories and a cache-key updater, a Lottie network-response parser with a temp-file
 * cache, Volley response delivery, task completion bridges, consent-source bookkeeping, media
 * widget arc callbacks and campaign/session preferences. Private reflection helpers reach library
 * members that are not public and wrap any reflective failure in IllegalStateException.
 */
package app.tagged.delegate;

import tasks.RetryAction;

import app.tasks.ConfigKeys;
import app.tasks.ConsentSource;
import app.tasks.ConsentType;
import app.tasks.EventHook;
import app.tasks.EventLogger;
import app.tasks.IconPackHelper;
import app.tasks.MeasurementPrefs;
import app.tasks.PulseSettingsFragment;
import app.tasks.WorkerScheduler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.airbnb.lottie.utils.Logger;
import com.airbnb.lottie.utils.Utils;

import core.CategoryFragment;
import crash.IconUtils;

import app.tasks2.DelayedAnimRunnable;

import com.android.volley.Request;
import com.android.volley.Response;

import com.bumptech.glide.load.Option;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

import analytics.AnalyticsEventListener;

import javax.inject.Provider;

import callbacks.IndexCallback;
import callbacks.SettingChangeListener;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.network.FileExtension;
import com.airbnb.lottie.network.LottieNetworkFetcher;
import com.airbnb.lottie.network.NetworkCache;

import com.airbnb.lottie.animation.content.TrimPathContent;

import com.bumptech.glide.gifdecoder.GifHeaderParser;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.ResultKt;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import adsclient.AdsConfig;

import com.bumptech.glide.util.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;

import app.billing.BillingManager;

import zennotec.launcher.orbitui.ui.customs.ItemCallback;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import com.google.android.gms.internal.ads.C7;
import com.google.android.gms.internal.ads.Kt;
import com.google.android.gms.internal.ads.x7;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public final class ProgressChangeListener implements EventHook, AnalyticsEventListener, UriLoader.LocalUriFetcherFactory, AssetUriLoader.AssetFetcherFactory, ModelLoaderFactory, Option.CacheKeyUpdater, IndexCallback, OnCompleteListener, Provider, SettingChangeListener, ItemCallback {
   /**
    * Role selector, fixed for the object's life; the shown code uses 0 (network cache), 2 (consent
    * map), 8 (executor), 11 (gesture detector), 13 (asset loader), 18 (provider), 20 (GIF parser
    * pool), 23 (latch), 26 (volume arc), among others.
    */
   public final int kind;
   /**
    * Single backing object whose runtime type depends on kind; it is public and mutable, and stays
    * null when the (int, boolean) constructor is used.
    */
   public Object delegate;

   /**
    * Builds an empty delegate for the kinds listed; any other kind gets an ArrayList, which is the
    * list setCie reads as trim paths.
    */
   public ProgressChangeListener(int kind) {
      this.kind = kind;
      switch(kind) {
      case 2:
         this.delegate = new EnumMap<>(ConsentType.class);
         return;
      case 14:
         this.delegate = new HashMap<>();
         return;
      case 17:
         this.delegate = ByteBuffer.allocate(8);
         return;
      case 20: {
         // If the reflective read fails, IllegalStateException aborts construction of a kind 20
         // instance.
         char[] chars = (char[])readField(Util.class, null, "HEX_CHAR_ARRAY");
         // This deque is the pool that recycle() offers GifHeaderParser objects into; capacity 0
         // just means it grows on the first offer.
         this.delegate = new ArrayDeque<>(0);
         return;
      }
      case 28:
         // The true flag gives access order, so iteration runs from least to most recently read or
         // written entry, as an LRU cache needs.
         this.delegate = new LinkedHashMap<>(0, 0.75F, true);
         return;
      default:
         this.delegate = new ArrayList<>();
         return;
      }
   }

   /**
    * The caller must pass a delegate whose type fits the role of the given kind, since later casts
    * are not checked.
    */
   public ProgressChangeListener(int kind, Object delegate) {
      this.kind = kind;
      this.delegate = delegate;
   }

   public ProgressChangeListener(int kind, boolean flag) {
      this.kind = kind;
   }

   /**
    * Kind 0 keeps the NetworkCache that parseAnimation and its helpers write cache files into.
    */
   public ProgressChangeListener(NetworkCache prefs, LottieNetworkFetcher action) {
      this.kind = 0;
      this.delegate = prefs;
   }

   public ProgressChangeListener(Provider entry) {
      this.kind = 18;
      this.delegate = (Provider)entry;
   }

   public ProgressChangeListener(Context context, GestureDetector.OnGestureListener listener) {
      this.kind = 11;
      // With a null Handler the detector uses the constructing thread's Looper, so this must run
      // on a thread that has one.
      this.delegate = new GestureDetector(context, listener, null);
   }

   public ProgressChangeListener(Handler handler) {
      this.kind = 8;
      // Each Runnable given to this executor is posted to the handler, so deliverResponse runs its
      // work on the handler's thread; post's boolean result is dropped.
      this.delegate = (Executor)handler::post;
   }

   /**
    * Copying into a fresh EnumMap keeps later setConsent calls from changing the caller's map;
    * entries keyed by another enum type would make putAll throw.
    */
   public ProgressChangeListener(EnumMap sources) {
      this.kind = 2;
      EnumMap copy = new EnumMap<>(ConsentType.class);
      this.delegate = copy;
      copy.putAll(sources);
   }

   @Override
   public void reportEvent(String origin, String name, Bundle params) {
      // Only a null or empty origin is accepted; any other origin throws before anything is
      // logged.
      boolean empty = TextUtils.isEmpty(origin);
      EventLogger logger = (EventLogger)this.delegate;
      if(!empty) {
         throw new IllegalStateException("Unexpected call on client side");
      }

      // The event is logged under origin "auto" as "_err", stamped with the current wall-clock
      // time in milliseconds.
      logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis());
   }

   @Override
   public Object get() {
      // Delegates to the wrapped provider and rejects null, as dependency-injection code does for
      // a @Provides method not marked @Nullable.
      Object instance = ((Provider)this.delegate).get();
      if(instance == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return instance;
      }
   }

   /**
    * Cache-key update for a Long option: the digest gets the key bytes, then the value's eight
    * bytes in the buffer's default big-endian order, so a value of 1 adds 00 00 00 00 00 00 00 01.
    */
   @Override
   public void update(byte[] keyBytes, Object value, MessageDigest digest) {
      Long number = (Long)value;
      // A null value passes this line and then throws NullPointerException at longValue, after the
      // key bytes were already digested.
      digest.update(keyBytes);
      // The eight-byte buffer is shared by every call on this instance, so the lock keeps two
      // threads from writing it at once.
      synchronized((ByteBuffer)this.delegate) {
         ((Buffer)(ByteBuffer)this.delegate).position(0);
         // Position was reset to 0 first; without it the second putLong would find no room and
         // throw BufferOverflowException.
         digest.update(((ByteBuffer)this.delegate).putLong(number.longValue()).array());
      }
   }

   @Override
   public void onFinished() {
      // The volume arc (kind 26) already applied its value while moving.
      if(this.kind == 26) {
         return;
      }

      MediaWidgetActivity activity = (MediaWidgetActivity)this.delegate;
      // Nothing is seeked unless a controller is active and it reports metadata.
      MediaController controller = activity.activeController;
      if(controller != null && controller.getMetadata() != null) {
         // Seek to the same percentage of the track as the progress arc shows
         long position = activity.activeController.getMetadata().getLong("android.media.metadata.DURATION") * activity.progressArc.getProgress() / 100L;
         // Multiplying before dividing keeps precision: a 240000 ms track with the arc at 25 seeks
         // to 240000 * 25 / 100 = 60000 ms.
         activity.activeController.getTransportControls().seekTo(position);
      }

   }

   /**
    * Applies every visible trim path in the delegate list to the given path, converting start and
    * end percentages to 0..1 fractions and the offset in degrees to a fraction of a turn.
    */
   public void setCie(Path path) {
      ArrayList trimPaths = (ArrayList)this.delegate;

      // Walks the list from last to first; null and hidden entries are skipped.
      for(int i = trimPaths.size() - 1; i >= 0; --i) {
         TrimPathContent trimPath = (TrimPathContent)trimPaths.get(i);
         Matrix matrix = null;
         if(trimPath != null && !trimPath.isHidden()) {
            // For example start 10, end 60 and offset 90 become 0.1, 0.6 and 0.25 of the path.
            Utils.applyTrimPathIfNeeded(path, ((FloatKeyframeAnimation)trimPath.getStart()).getFloatValue() / 100.0F, ((FloatKeyframeAnimation)trimPath.getEnd()).getFloatValue() / 100.0F, ((FloatKeyframeAnimation)trimPath.getOffset()).getFloatValue() / 360.0F);
         }
      }

   }

   /**
    * Parses a downloaded animation by its format; with a cacheKey the stream is first copied to a
    * temp cache file and parsed from there, and without one it is parsed straight from the stream
    * with no cache key.
    */
   public LottieResult parseAnimation(Context context, String url, InputStream stream, String contentType, String cacheKey) throws IOException {
      if(contentType == null) {
         contentType = "application/json";
      }

      // Zip wins when the content type is a zip type or the url's path, without its query, ends in
      // ".lottie"; gzip follows for gzip types or ".tgs"; anything else is JSON, so
      // ".../anim.tgs?v=2" sent as text/plain is read as gzip.
      boolean zipType = contentType.contains("application/zip");
      NetworkCache prefs = (NetworkCache)this.delegate;
      CacheFileType fileType;
      LottieResult result;
      // The format comes from the content type or, failing that, the URL's extension
      if(!zipType && !contentType.contains("application/x-zip") && !contentType.contains("application/x-zip-compressed")
            && !url.split("\\?")[0].endsWith(".lottie")) {
         if(!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
               && !url.split("\\?")[0].endsWith(".tgs")) {
            Logger.debug("Received json response.");
            fileType = CacheFileType.JSON;
            // writeTempFile reads the stream to its end, so from here the animation can only be
            // parsed from the file copy.
            if(cacheKey != null) {
               File file = writeTempFile(prefs, url, stream, fileType);
               result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(file.getAbsolutePath()), url);
            } else {
               result = LottieCompositionFactory.fromJsonInputStreamSync(stream, null);
            }
         } else {
            Logger.debug("Handling gzip response.");
            fileType = CacheFileType.GZIP;
            if(cacheKey != null) {
               File file = writeTempFile(prefs, url, stream, fileType);
               // The file holds the raw compressed bytes, so decompression wraps the file stream
               // rather than the original one.
               result = LottieCompositionFactory.fromJsonInputStreamSync(new GZIPInputStream(new FileInputStream(file)), url);
            } else {
               result = LottieCompositionFactory.fromJsonInputStreamSync(new GZIPInputStream(stream), null);
            }
         }
      } else {
         Logger.debug("Handling zip response.");
         fileType = CacheFileType.ZIP;
         if(cacheKey != null) {
            File file = writeTempFile(prefs, url, stream, fileType);
            result = LottieCompositionFactory.fromZipStreamSync(context, new ZipInputStream(new FileInputStream(file)), url);
         } else {
            result = LottieCompositionFactory.fromZipStreamSync(context, new ZipInputStream(stream), null);
         }
      }

      // A successful parse turns the temporary cache file into the final one
      if(cacheKey != null && result.getValue() != null) {
         String fileName = fileNameFor(url, fileType, true);
         File tempFile = new File(cacheDir(prefs), fileName);
         // The final path is the temp file's path with ".temp" removed.
         String finalPath = tempFile.getAbsolutePath().replace(".temp", "");
         File finalFile = new File(finalPath);
         boolean renamed = tempFile.renameTo(finalFile);
         finalFile.toString();
         Logger.debug("Copying temp file to real file (" + finalFile + ")");
         // A failed rename only logs a warning; the parsed result is still returned.
         if(!renamed) {
            Logger.warning("Unable to rename cache file " + tempFile.getAbsolutePath() + " to " + finalFile.getAbsolutePath()
                  + ".");
         }
      }

      return result;
   }

   @Override
   public DataFetcher build(Uri uri) {
      // Glide local-URI fetcher factory: each Uri gets a file-descriptor fetcher reading through
      // the ContentResolver held in delegate.
      return new AssetFileDescriptorLocalUriFetcher((ContentResolver)this.delegate, uri);
   }

   /**
    * Locking the handler makes concurrent crashes queue up here one at a time while each is handed
    * to the worker and waited for.
    */
   public void handleUncaughtException(settings.DialogDismissListener settingsProvider, Thread thread, Throwable error) {
      CategoryFragment handler = (CategoryFragment)this.delegate;
      synchronized(handler) {
         String message = "Handling uncaught exception \"" + error + "\" from thread " + thread.getName();
         // Level 3 is Log.DEBUG, so the message is only written when that tag allows debug output.
         if(Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
         }

         long currentTimeMillis = System.currentTimeMillis();
         CategoryFragment.Worker queue = handler.executors.worker;
         IconUtils task = new IconUtils(handler, currentTimeMillis, error, thread, settingsProvider);
         Task tail;
         synchronized(queue.lock) {
            // Chaining onto the current tail and storing the new tail under the queue's lock keeps
            // tasks running in the order they were submitted.
            tail = queue.tail = queue.tail.continueWith(queue.executor, new RetryAction(10, task));
         }

         try {
            // This blocks the crashing thread; a TimeoutException means it gave up waiting, and
            // every failure is logged rather than rethrown.
            crash.LayoutFragment.await(tail);
         } catch (TimeoutException timeout) {
            Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
         } catch (Exception failure) {
            Log.e("FirebaseCrashlytics", "Error handling uncaught exception", failure);
         }
      }
   }

   public void deliverResponse(Request request, Response result, DelayedAnimRunnable callback) {
      // The request is marked delivered before the response is posted, so it already counts as
      // delivered when the runnable runs on the executor.
      request.markDelivered();

      request.addMarker("post-response");
      ((Executor)this.delegate).execute((Runnable)construct("com.android.volley.ExecutorDelivery$ResponseDeliveryRunnable", new Class[]{Request.class, Response.class, Runnable.class}, request, result, callback));
   }

   /**
    * Kind 23 counts the latch down whatever the task's outcome, so a waiter wakes on success,
    * failure or cancellation alike.
    */
   @Override
   public void onComplete(Task task) {
      switch(this.kind) {
      case 23:
         ((CountDownLatch)this.delegate).countDown();
         return;
      default: {
         // The exception is checked first: a failed task resumes the continuation with a failure
         // result, a cancelled one cancels it, and only a successful one resumes with the task's
         // result.
         Exception error = task.getException();
         if(error == null) {
            if(task.isCanceled()) {
               ((CancellableContinuation)this.delegate).cancel(null);
            } else {
               ((CancellableContinuation)this.delegate).resumeWith(task.getResult());
            }
         } else {
            ((CancellableContinuation)this.delegate).resumeWith(ResultKt.createFailure(error));
         }

         return;
      }
      }
   }

   @Override
   public void logAdEvent(Bundle params) {
      ((AnalyticsConnector)this.delegate).logEvent("clx", "_ae", params);
   }

   @Override
   public void onPositionChanged(int position) {
      // Only the volume arc (kind 26) reacts; other kinds ignore position changes.
      switch(this.kind) {
      case 26:
         // The volume arc runs from 0 to the music stream's maximum, so its position is the
         // stream volume itself.
         ((MediaWidgetActivity)this.delegate).audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, position, 0);
         return;
      default:
         return;
      }
   }

   /**
    * Synchronized because the pool deque is shared; clearing rawData and header keeps a pooled
    * parser from holding the last GIF's data, and a null item throws before anything is offered.
    */
   public synchronized void recycle(GifHeaderParser item) {
      writeField(GifHeaderParser.class, item, "rawData", null);
      writeField(GifHeaderParser.class, item, "header", null);
      ((ArrayDeque)this.delegate).offer(item);
   }

   @Override
   public ModelLoader build(MultiModelLoaderFactory state) {
      switch(this.kind) {
      case 13:
         return new AssetUriLoader((AssetManager)this.delegate, this);
      default:
         return new UriLoader(this);
      }
   }

   @Override
   public void teardown() {
   }

   /**
    * Codes map as -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION; any
    * other code, such as 10, stores UNSET.
    */
   public void setConsentFromCode(ConsentType type, int code) {
      // Map the numeric source code onto its enum value; unknown codes stay UNSET
      ConsentSource source = ConsentSource.UNSET;
      if(code != -30) {
         if(code != -20) {
            if(code == -10) {
               source = ConsentSource.MANIFEST;
            } else if(code != 0) {
               if(code == 30) {
                  source = ConsentSource.INITIALIZATION;
               }
            } else {
               source = ConsentSource.API;
            }
         } else {
            source = ConsentSource.API;
         }
      } else {
         source = ConsentSource.TCF;
      }

      ((EnumMap)this.delegate).put(type, source);
   }

   /**
    * Overwrites any earlier source for the type; a null source is stored as given and read back by
    * toString as UNSET.
    */
   public void setConsent(ConsentType type, ConsentSource source) {
      ((EnumMap)this.delegate).put(type, source);
   }

   @Override
   public DataFetcher buildFetcher(AssetManager manager, String path) {
      // Used by the asset loader built for kind 13 to stream the asset at the given path.
      return new StreamAssetPathFetcher(manager, path);
   }

   public void setCampaignParams(Bundle params, String origin) {
      PulseSettingsFragment fragment = (PulseSettingsFragment)this.delegate;
      WorkerScheduler scheduler = fragment.scheduler;
      // The scheduler is checked first and this must run on its thread, before any preference is
      // touched.
      PulseSettingsFragment.checkScheduler(scheduler);
      scheduler.checkOnThread();
      // While restricted, nothing is stored.
      if(!fragment.isRestricted()) {
         String encoded;
         // An empty bundle leaves encoded null, so any stored campaign parameters stay as they
         // were.
         if(params.isEmpty()) {
            encoded = null;
         } else {
            // Encode the parameters as a URI with the origin as its path
            String path = origin.isEmpty() ? "auto" : origin;
            Uri.Builder builder = new Uri.Builder();
            builder.path(path);
            for(String key : params.keySet()) {
               // Each key is read as a string, so origin "" with utm_source "ads" encodes as
               // "auto?utm_source=ads".
               builder.appendQueryParameter(key, params.getString(key));
            }

            encoded = builder.build().toString();
         }

         if(!TextUtils.isEmpty(encoded)) {
            MeasurementPrefs prefs = fragment.prefs;
            PulseSettingsFragment.checkPrefs(prefs);
            prefs.campaignParams.set(encoded);
            PulseSettingsFragment.checkPrefs(prefs);
            long currentTimeMillis = System.currentTimeMillis();
            // Storing the campaign also restarts the session clock, so hasStoredTimestamp turns
            // true from here on.
            prefs.sessionStart.set(currentTimeMillis);
         }
      }
   }

   public void onOverlayEvent(Kt event) {
      BillingManager billing = (BillingManager)this.delegate;
      String placementId = event.b;
      if(!TextUtils.isEmpty(placementId)) {
         x7 flag = C7.bb;
         if(!(Boolean)AdsConfig.instance.flags.a(flag)) {
            billing.context = placementId;
         }
      }

      int code = event.a;
      // Codes 8152, 8153 and 8155 log opened, clicked and closed with no details; 8157 clears the
      // billing session's context, pending tokens and connection flag; 8160 to 8162 log a failed
      // open with the code as "error"; other codes do nothing.
      switch(code) {
      case 8152:
         billing.logEvent("onLMDOverlayOpened", new HashMap<>());
         break;
      case 8153:
         billing.logEvent("onLMDOverlayClicked", new HashMap<>());
         break;
      case 8155:
         billing.logEvent("onLMDOverlayClose", new HashMap<>());
         break;
      case 8157:
         billing.context = null;
         billing.pendingTokens = null;
         billing.connected = false;
         break;
      case 8160:
      case 8161:
      case 8162: {
         HashMap details = new HashMap<>();
         details.put("error", String.valueOf(code));
         billing.logEvent("onLMDOverlayFailedToOpen", details);
         break;
      }
      default:
         break;
      }

   }

   /**
    * A stored start of 0 or below counts as no session.
    */
   public boolean hasStoredTimestamp() {
      MeasurementPrefs prefs = ((PulseSettingsFragment)this.delegate).prefs;
      PulseSettingsFragment.checkPrefs(prefs);
      return prefs.sessionStart.get() > 0L;
   }

   /**
    * False without a stored session; otherwise true only when the elapsed milliseconds strictly
    * exceed the configured timeout, so start 1000, now 1801000 and timeout 1800000 give 1800000,
    * which is not greater, so false.
    */
   public boolean isSessionExpired() {
      if(!this.hasStoredTimestamp()) {
         return false;
      }

      PulseSettingsFragment fragment = (PulseSettingsFragment)this.delegate;
      long currentTimeMillis = System.currentTimeMillis();
      MeasurementPrefs prefs = fragment.prefs;
      PulseSettingsFragment.checkPrefs(prefs);
      long elapsed = currentTimeMillis - prefs.sessionStart.get();
      IconPackHelper timeoutKey = ConfigKeys.sessionTimeout;
      return elapsed > fragment.config.getLong(null, timeoutKey);
   }

   @Override
   public String toString() {
      // Kind 2 prints "1" followed by one source code per consent type in enum order, with missing
      // entries written as UNSET's code; other kinds use Object's form.
      switch(this.kind) {
      case 2: {
         // A leading "1" followed by one source code per consent type
         StringBuilder builder = new StringBuilder("1");
         for(ConsentType type : ConsentType.values()) {
            ConsentSource source = (ConsentSource)((EnumMap)this.delegate).get(type);
            if(source == null) {
               source = ConsentSource.UNSET;
            }

            builder.append(source.code);
         }

         return builder.toString();
      }
      default:
         return super.toString();
      }
   }

   /**
    * The animation cache writes the stream to its temporary file, in the cache's own directory
    * under the cache's own file name, and hands the file back.
    */
   private static File writeTempFile(NetworkCache cache, String url, InputStream stream, CacheFileType type) throws IOException {
      File file = new File(cacheDir(cache), fileNameFor(url, type, true));
      java.io.OutputStream output = new java.io.FileOutputStream(file);
      try {
         byte[] buffer = new byte[1024];
         int read;
         // Copies in 1 KB chunks until read returns -1, leaving the caller's stream fully consumed
         // but open.
         while((read = stream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }
         output.flush();
      } finally {
         // Closing in finally releases the file handle even when a read or write throws; a partial
         // file may then remain.
         output.close();
      }
      return file;
   }

   /**
    * The cache's file name for the url (NetworkCache.filenameForUrl), carrying this type's
    * extension.
    */
   private static String fileNameFor(String url, CacheFileType type, boolean temp) {
      // Asks the cache for its non-temp JSON name for the url, cuts off the JSON extension and
      // appends this type's own, so a name N.json becomes N plus the type's extension.
      String jsonName = (String)invoke(NetworkCache.class, null, "filenameForUrl", new Class[]{String.class, FileExtension.class, boolean.class}, url, FileExtension.JSON, false);
      String base = jsonName.substring(0, jsonName.length() - FileExtension.JSON.extension.length());
      return base + (temp ? type.tempExtension() : type.extension);
   }

   /** The cache's directory (NetworkCache.parentDir), made when missing. */
   private static File cacheDir(NetworkCache cache) {
      // Calls the cache instance's private parentDir method.
      return (File)invoke(NetworkCache.class, cache, "parentDir", new Class[0]);
   }

   /**
    * Calls a declared method even when private; a null target suits static methods, and any
    * reflective failure, including an exception thrown by the method itself, surfaces as
    * IllegalStateException naming owner and method.
    */
   private static Object invoke(Class<?> owner, Object target, String name, Class<?>[] types, Object... args) {
      try {
         Method method = owner.getDeclaredMethod(name, types);
         method.setAccessible(true);
         return method.invoke(target, args);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(owner.getName() + "." + name, e);
      }
   }

   /**
    * Reads a declared field even when private, with a null target for static fields; failures
    * surface as IllegalStateException.
    */
   private static Object readField(Class<?> owner, Object target, String name) {
      try {
         Field field = owner.getDeclaredField(name);
         field.setAccessible(true);
         return field.get(target);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(owner.getName() + "." + name, e);
      }
   }

   /**
    * Sets a declared field even when private; failures surface as IllegalStateException.
    */
   private static void writeField(Class<?> owner, Object target, String name, Object value) {
      try {
         Field field = owner.getDeclaredField(name);
         field.setAccessible(true);
         field.set(target, value);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(owner.getName() + "." + name, e);
      }
   }

   /**
    * Loads the class by binary name, where "$" separates a nested class, and calls the constructor
    * matching the given parameter types.
    */
   private static Object construct(String className, Class<?>[] types, Object... args) {
      try {
         Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
         constructor.setAccessible(true);
         return constructor.newInstance(args);
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(className, e);
      }
   }
}
