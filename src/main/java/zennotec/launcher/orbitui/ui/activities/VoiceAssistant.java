/*
 * Runs a full-screen voice assistant. onCreate builds the views, reads the mute state, sets
 * weather units, starts text-to-speech and a speech recognizer, and then either asks for the
 * microphone permission or schedules a delayed start. Recognized speech comes back through the
 * RecognitionListener callbacks: partial hypotheses update the text view, and the top final match
 * is sent as a "prompt" to a Firebase callable whose reply goes to an AssistantPickListener.
 * handleCommand carries out device actions named by a command string and JSON parameters. greet
 * and speakResponse either speak through TTS or, when muted, post a delayed follow-up runnable.
 * onDestroy releases the recognizer and TTS and resets static views held by HomeFragment2.
 */
package zennotec.launcher.orbitui.ui.activities;

import app.tasks.ReflectiveRegistry;
import tasks.AdCallback;
import tasks.ViewPostAction;

import services.SettingsHost;

import androidx.core.app.ActivityCompat;

import delegates.AssistantPickListener;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableReference;

import app.launcher.tasks.CallbackRunnable;

import window.WindowLayoutHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.fragments.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import app.orbit.callbacks.VoiceAssistantRunnable;
import app.orbit.callbacks.TtsInitListener;
import app.orbit.callbacks.VoiceClickListener;

import org.json.JSONObject;

import app.home.HomeFragment2;


import androidx.core.content.ContextCompat;


import com.airbnb.lottie.model.KeyPath;


import weather.VoiceContext;

/**
 * Implements RecognitionListener itself, so the recognizer created in onCreate delivers its
 * callbacks straight to the methods at the end of this class.
 */
public class VoiceAssistant extends BaseActivity implements RecognitionListener {

    public static final int INITIAL_STATE = 0;
    /**
     * Address of the assistant backend's callable; the system property orbit.assistant.base_url
     * points it elsewhere, for example at a server on 127.0.0.1 during a test.
     */
    public static final String ASSISTANT_BASE_URL = System.getProperty("orbit.assistant.base_url", "https://assistant.example/");

    public SpeechRecognizer speechRecognizer;
    public TextToSpeech tts;
    /**
     * Built once in onCreate and reused unchanged by every startListening call.
     */
    public Intent recognizerIntent;

    public TextView responseText;
    public LottieAnimationView waveAnimation;
    public View introView;

    /**
     * Chooses between TTS output and a delayed runnable in greet and speakResponse.
     */
    public boolean isMuted = false;
    /**
     * Set true only by startListening; onResults, onError and onDestroy clear it.
     */
    public boolean isListening = false;

    /**
     * Its holder field is cast to FirebaseFunctions in onResults to reach the assistant callable.
     */
    public ReflectiveRegistry assistantApi;
    public OpenWeatherMapHelper weatherHelper;

    /**
     * Filled in onCreate with seven strings; greet picks one of them at random each time.
     */
    public String[] greetings;

    /**
     * Shared by the typewriter effect; typeOutText removes every pending callback on it before
     * posting new ones.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final java.util.Random random = new java.util.Random();
    /**
     * greet reads this flag. While it is false, greet only shows a "getting ready" text and sets
     * greetingPending instead of speaking.
     */
    public boolean isInitialized = false;
    public boolean greetingPending = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_assistant);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Window blur needs Android 12 (API 31). The flag is added, the attributes are adjusted by
        // the helper and written back with setAttributes so the window applies them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowLayoutHelper.applyBlurBehind(lp);
            getWindow().setAttributes(lp);
        }

        greetings = new String[]{
                getString(R.string.voice_greeting_1),
                getString(R.string.voice_greeting_2),
                getString(R.string.voice_greeting_3),
                getString(R.string.voice_greeting_4),
                getString(R.string.voice_greeting_5),
                getString(R.string.voice_greeting_6),
                getString(R.string.voice_greeting_7)
        };

        responseText = findViewById(R.id.responseText);
        waveAnimation = findViewById(R.id.waveAnimation);
        // Override colors in Lottie animation
        if (waveAnimation != null) {
            android.graphics.ColorFilter colorFilter = com.airbnb.lottie.LottieProperty.COLOR_FILTER;
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white. SRC_ATOP paints it over every drawn
            // pixel while keeping each pixel's alpha, so the wave becomes solid white.
            com.airbnb.lottie.value.LottieValueCallback<android.graphics.ColorFilter> lambdaCallback = new com.airbnb.lottie.value.LottieValueCallback<>(new android.graphics.PorterDuffColorFilter(-1, android.graphics.PorterDuff.Mode.SRC_ATOP));
            // The "**" key path matches every layer and nested content, so the filter reaches the
            // whole animation.
            waveAnimation.addValueCallback(new KeyPath("**"), colorFilter, lambdaCallback);
        }
        introView = findViewById(R.id.introView);
        ImageView closeBtn = findViewById(R.id.closeBtn);
        ImageView retryBtn = findViewById(R.id.retryBtn);
        
        // Typography
        if (responseText != null)
            responseText.setTypeface(AppUiHelper.getTypeface(this));

        // Each button gets its own VoiceClickListener bound to this activity; the listeners differ
        // only in the integer passed.
        waveAnimation.setOnClickListener(new VoiceClickListener(this, 0));

        if (closeBtn != null)
            closeBtn.setOnClickListener(new VoiceClickListener(this, 1));

        if (retryBtn != null)
            retryBtn.setOnClickListener(new VoiceClickListener(this, 2));

        ImageView settingsBtn = findViewById(R.id.settingsBtn);
        if (settingsBtn != null) {
            settingsBtn.setOnClickListener(new VoiceClickListener(this, 3));
        }

        android.widget.TextView welcomeText = findViewById(R.id.welcomeText);
        if (welcomeText != null) {
            welcomeText.setTypeface(AppUiHelper.getTypeface(this));
            int c2 = AppUiHelper.getColor2(this);
            // A 20 px shadow radius with zero offset makes a glow around the text in the theme's
            // second color.
            welcomeText.setShadowLayer(20f, 0, 0, c2);
            
            // Alpha runs from 0.4 to 1.0 over 1500 ms and then back in reverse, forever, so one
            // full fade out and back in takes 3 s.
            android.animation.ObjectAnimator pulse = android.animation.ObjectAnimator.ofFloat(welcomeText, "alpha", 0.4f, 1.0f);
            pulse.setDuration(1500);
            pulse.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
            pulse.setRepeatMode(android.animation.ObjectAnimator.REVERSE);
            pulse.start();
        }

        android.widget.TextView getHelpText = findViewById(R.id.getHelpText);
        if (getHelpText != null) {
            getHelpText.setTypeface(AppUiHelper.getTypeface(this));
            getHelpText.setOnClickListener(new VoiceClickListener(this, 4));
        }

        // Mute button
        ImageView muteBtn = findViewById(R.id.muteBtn);
        if (muteBtn != null) {
            // Mute state is read only when muteBtn exists; otherwise isMuted stays false. It is
            // stored in "VoiceAssistantPrefs" under "is_muted", defaulting to false; with the
            // voice sound switched off in Settings the assistant starts muted.
            android.content.SharedPreferences prefs = getSharedPreferences("VoiceAssistantPrefs", MODE_PRIVATE);
            isMuted = prefs.getBoolean("is_muted", false) || !MainActivity.getSharedPreferences(this).getBoolean("isVoiceAssistantSoundOn", true);
            muteBtn.setImageResource(isMuted ? R.drawable.ic_mic_off : R.drawable.ic_mic_on);

            // The listener gets the button and the same prefs, so it can swap the icon and store
            // the new mute state.
            muteBtn.setOnClickListener(new MultiActionClickListener(this, muteBtn, prefs, 2));
        }

        // Init backend
        assistantApi = new ReflectiveRegistry(18);
        weatherHelper = new OpenWeatherMapHelper(AppUiHelper.KEY_HASH);

        // A true result (Fahrenheit chosen) selects imperial units; false selects metric.
        if (AppUiHelper.isCelsiusFar(this)) {
            weatherHelper.setUnits("imperial");
        } else {
            weatherHelper.setUnits("metric");
        }

        // TextToSpeech starts up asynchronously and reports when it is ready to the
        // TtsInitListener.
        tts = new TextToSpeech(this, new TtsInitListener(this));

        // Already on the UI thread here, so runOnUiThread runs the callback at once rather than
        // queueing it.
        runOnUiThread(new AdCallback(5));

        // Speech setup
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, java.util.Locale.getDefault());
        // Partial results must be enabled for onPartialResults to receive interim text while the
        // user is still speaking.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        // Request code 100 is matched in onRequestPermissionsResult. That path calls greet
        // directly, while an already granted permission goes through the 400 ms delayed runnable
        // below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
        } else {
            // Permission already granted: continue after a short delay
            new Handler().postDelayed(new VoiceAssistantRunnable(this, 3), 400);
        }
    }



    /**
     * The view starts fully transparent and 50 px below its place, then rises and fades in over
     * 500 ms, slowing toward the end.
     */
    public final void showIntro() {
        if (introView != null) {
            introView.setAlpha(0f);
            introView.setTranslationY(50f);
            introView.setVisibility(View.VISIBLE);

            // Animate intro view sliding up and fading in
            introView.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(500)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Each character posts the prefix up to and including it, 30 ms apart, and a follow-up
     * runnable fires after the last one. For "Hi!": "H" at 0 ms, "Hi" at 30 ms, "Hi!" at 60 ms,
     * follow-up at 90 ms. With an empty text only the follow-up is posted, at 0 ms. Starting a new
     * call cancels any unfinished typing from the previous one.
     */
    public final void typeOutText(final String fullText) {
        mainHandler.removeCallbacksAndMessages(null);

        responseText.setText("");
        // Typewriter effect - 30ms per char
        for (int i = 0; i < fullText.length(); i++) {
            final int idx = i;
            mainHandler.postDelayed(new ViewPostAction(this, 27, fullText.substring(0, idx + 1)), i * 30L);
        }
        mainHandler.postDelayed(new VoiceAssistantRunnable(this, 1), fullText.length() * 30L);
    }

    /**
     * Commands that match no case are ignored without any feedback.
     */
    public final void handleCommand(String command, JSONObject params) {
        switch (command) {
            case "GET_WEATHER":
                // optString returns an empty string for a missing key, so a missing location takes
                // the same fallback as an empty one.
                String location = params.optString("location");
                // Empty or "current", in any letter case, uses the saved weather city; if none is
                // saved, the fixed city is used.
                if (location == null || location.isEmpty() || location.equalsIgnoreCase("current")) {
                    location = AppUiHelper.getWeatherCity(this);
                    if (location == null || location.isEmpty()) {
                        location = "New Delhi"; // Fallback
                    }
                }
                // The weather reply arrives asynchronously in a VoiceContext that holds the
                // location name.
                weatherHelper.getCurrentWeatherByCityName(location, new VoiceContext(this, location, 6, false));
                break;

            case "FLASHLIGHT":
                try {
                    android.hardware.camera2.CameraManager camManager = (android.hardware.camera2.CameraManager) getSystemService(android.content.Context.CAMERA_SERVICE);
                    // Uses the first camera id. With no cameras the array index throws, and a
                    // camera without a flash makes setTorchMode throw; both reach the catch and
                    // are spoken as the flashlight error. This case only switches the torch on.
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    speakResponse(getString(R.string.voice_flashlight_error));
                }
                break;

            case "OPEN_APP":
                String query = params.optString("package");

                android.content.pm.PackageManager packageManager = getPackageManager();
                java.util.List<android.content.pm.ApplicationInfo> apps = packageManager.getInstalledApplications(android.content.pm.PackageManager.GET_META_DATA);
                String targetPackage = null;

                // A query containing a dot is taken as a package name as it is. Any other query is
                // compared with the installed apps' labels.
                if (query.contains(".")) {
                    targetPackage = query;
                } else {
                    for (android.content.pm.ApplicationInfo app : apps) {
                        String appName = packageManager.getApplicationLabel(app).toString();
                        // The first label that equals the query or contains it, ignoring case,
                        // wins; "cam" matches "Camera". An empty query is contained in every
                        // label, so the first app in the list is picked.
                        if (appName.equalsIgnoreCase(query) ||
                                appName.toLowerCase().contains(query.toLowerCase())) {
                            targetPackage = app.packageName;
                            break;
                        }
                    }
                }

                if (targetPackage != null) {
                    // Null when the package has no launchable activity or is not installed; the
                    // user then hears the query inside the not-installed message.
                    android.content.Intent launchIntent = packageManager.getLaunchIntentForPackage(targetPackage);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        speakResponse(getString(R.string.app_extract_error) + query + getString(R.string.voice_app_not_installed));
                    }
                } else {
                    speakResponse(getString(R.string.voice_cant_find_app) + query);
                }
                break;

            case "WALLPAPER":
                try {
                    android.app.WallpaperManager wallpaperManager = android.app.WallpaperManager.getInstance(this);
                    // A fixed 1080x1920 bitmap is filled with a vertical gradient from theme color
                    // 1 at the top to color 2 at the bottom. CLAMP holds the end colors past the
                    // gradient's ends.
                    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);

                    int c1 = AppUiHelper.getColor1(this);
                    int c2 = AppUiHelper.getColor2(this);

                    android.graphics.LinearGradient gradient = new android.graphics.LinearGradient(
                            0, 0, 0, 1920,
                            c1, c2,
                            android.graphics.Shader.TileMode.CLAMP
                    );
                    android.graphics.Paint paint = new android.graphics.Paint();
                    paint.setShader(gradient);
                    canvas.drawRect(0, 0, 1080, 1920, paint);

                    // setBitmap can throw, for example an IOException; the catch speaks the
                    // wallpaper error, so the toast only shows on success.
                    wallpaperManager.setBitmap(bitmap);
                    Toast.makeText(this, R.string.voice_wallpaper_success, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    speakResponse(getString(R.string.voice_wallpaper_error));
                }
                break;

            case "PLAY_MUSIC":
                // A missing platform reads as an empty string and falls through to the YouTube
                // search branch.
                String platform = params.optString("platform");
                String songQuery = params.optString("query");
                try {
                    android.content.Intent intent = null;
                    if ("spotify".equalsIgnoreCase(platform)) {
                        intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(android.net.Uri.parse("spotify:search:" + songQuery));
                        intent.setPackage("com.spotify.music");
                    } else if ("youtube_music".equalsIgnoreCase(platform)) {
                        intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(android.net.Uri.parse("https://music.youtube.com/search?q=" + songQuery));
                        intent.setPackage("com.google.android.apps.youtube.music");
                    } else {
                        // Default fallback to YouTube main
                        intent = new android.content.Intent(android.content.Intent.ACTION_SEARCH);
                        intent.setPackage("com.google.android.youtube");
                        intent.putExtra("query", songQuery);
                        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    // When no installed app handles the intent, the matching web search address is
                    // opened instead. Any exception from startActivity is caught and spoken as the
                    // music error.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        // If app isn't installed, use web URI fallback
                        if ("spotify".equalsIgnoreCase(platform)) {
                            startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://open.spotify.com/search/" + songQuery)));
                        } else if ("youtube_music".equalsIgnoreCase(platform)) {
                            startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://music.youtube.com/search?q=" + songQuery)));
                        } else {
                            startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.youtube.com/results?search_query=" + songQuery)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    speakResponse(getString(R.string.voice_music_error));
                }
                break;

            case "SETTINGS":
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;

        }
    }

    public final void greet() {
        if (!isInitialized) {
            // Not ready yet: remember to greet later
            greetingPending = true;
            responseText.setText(R.string.voice_getting_ready);
            return;
        }
        // nextInt(7) gives an index from 0 to 6, so each of the seven greetings is equally likely.
        String greet = greetings[random.nextInt(greetings.length)];
        setVisualState(4);
        responseText.setText(greet);
        if (isMuted) {
            // Muted: continue after a short delay instead of speaking
            new Handler().postDelayed(new VoiceAssistantRunnable(this, 2), 1500);
        } else {
            // QUEUE_FLUSH drops any speech still queued. The utterance id tells this greeting
            // apart from the "UtteranceId" used by speakResponse.
            tts.speak(greet, TextToSpeech.QUEUE_FLUSH, null, "GREETING_ID");
        }
    }

    public final void speakResponse(String text) {
        if (isMuted) {
            // Muted: show text on screen with visual delay instead of TTS
            setVisualState(4);
            // Calculate display time based on text length (~50ms per char, min 1s, max 5s)
            int displayTime = Math.min(Math.max(text.length() * 50, 1000), 5000);
            new Handler().postDelayed(new VoiceAssistantRunnable(this, 0), displayTime);
            return;
        }
        // When unmuted and tts is null, nothing is spoken and the visual state stays as it was.
        if (tts != null) {
            setVisualState(4);
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "UtteranceId");
        }
    }

    /**
     * Does nothing if the recognizer was never created. Otherwise the reused intent is passed, so
     * the language and partial-results settings apply every time.
     */
    public final void startListening() {
        if (speechRecognizer != null) {
            speechRecognizer.startListening(recognizerIntent);
            isListening = true;
            setVisualState(2);
        }
    }

    /**
     * Applies the given visual state on the UI thread.
     */
    public final void setVisualState(int state) {
        // The CallbackRunnable applies the state; runOnUiThread makes calls from any thread take
        // effect on the main thread.
        runOnUiThread(new CallbackRunnable(state, 3, this));
    }

    /**
     * The recognizer and TTS are cleaned up in separate try blocks, so a failure while releasing
     * the recognizer does not stop TTS from being shut down.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Clean up STT
        try {
            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
                isListening = false;
                setVisualState(3);
            }

            if (speechRecognizer != null)
                speechRecognizer.destroy();
        } catch (Exception ignored) {
        }

        // Cleanup TTS
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception ignored) {
        }

        // Restore Home Launcher UI states if they were hidden
        if (HomeFragment2.homeContainer != null) {
            // Resets the home screen's static views to fully visible and full size; the center
            // badge goes back to 0.8 alpha rather than 1.
            HomeFragment2.homeContainer.setVisibility(android.view.View.VISIBLE);
            HomeFragment2.homeContainer.setAlpha(1f);
            HomeFragment2.homeContainer.setScaleX(1f);
            HomeFragment2.homeContainer.setScaleY(1f);
        }
        if (HomeFragment2.topBackgroundView != null) {
            HomeFragment2.topBackgroundView.setAlpha(1f);
            HomeFragment2.topBackgroundView.setTranslationY(0f);
        }
        if (HomeFragment2.centerBadge != null) {
            HomeFragment2.centerBadge.setAlpha(0.8f);
        }
    }

    // ── SpeechRecognizer callbacks ──

    @Override
    public final void onReadyForSpeech(Bundle params) {
        android.util.Log.d("VoiceAssistant", "Ready for speech");
    }

    @Override
    public final void onBeginningOfSpeech() {
        android.util.Log.d("VoiceAssistant", "Beginning of speech");
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
        android.util.Log.d("VoiceAssistant", "End of speech");
        // Moves the visuals out of the listening state as soon as the user stops talking, before
        // the final results arrive.
        setVisualState(3);
    }

    @Override
    public final void onError(int error) {
        // Each known recognizer error code gets a fixed English message; any other code gets the
        // generic retry text.
        String msg;
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                msg = "Audio recording error";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                msg = "Client side error";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                msg = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                msg = "Network error";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                msg = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                msg = "No match";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                msg = "RecognitionService busy";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                msg = "Error from server";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                msg = "No speech input";
                break;
            default:
                msg = "Didn't understand, please try again.";
                break;
        }
        android.util.Log.e("VoiceAssistant", "Error: " + msg);
        responseText.setText(msg);
        // Listening does not restart after an error; the message stays on screen until the user
        // starts again.
        isListening = false;
    }

    @Override
    public final void onResults(Bundle results) {
        isListening = false;
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && !matches.isEmpty()) {
            // The first match is the recognizer's best hypothesis; the other hypotheses are
            // ignored.
            String recognizedText = matches.get(0);
            responseText.setText(getString(R.string.voice_you_said) + recognizedText);
            setVisualState(3);

            // Send the recognized text to the assistant backend
            AssistantPickListener pickCallback = new AssistantPickListener(24, this);

            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("prompt", recognizedText);

            FirebaseFunctions holder = (FirebaseFunctions) assistantApi.holder;
            // The callable's address is the one setting orbit.assistant.base_url, so a run can
            // point it at a local server. The call waits for the client set-up, sends the prompt
            // and hands the reply (or the failure) to pickCallback.
            HttpsCallableReference callable;
            try {
                callable = holder.getHttpsCallableFromUrl(new java.net.URL(ASSISTANT_BASE_URL));
            } catch (java.net.MalformedURLException e) {
                responseText.setText(R.string.voice_dont_understand_retry);
                isListening = false;
                return;
            }
            // The call is asynchronous, so onResults returns before the reply; the reply is
            // handled only through the completion listener.
            callable.call(dataMap).addOnCompleteListener(new SettingsHost(16, pickCallback));

        } else {
            // An empty or missing result list shows the retry text and sends nothing to the
            // backend.
            responseText.setText(R.string.voice_dont_understand_retry);
        }
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        ArrayList<String> matches = partialResults
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && !matches.isEmpty()) {
            // Shows the current best interim hypothesis; onResults later replaces it with the "you
            // said" text.
            responseText.setText(matches.get(0));
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty grantResults array means the request was interrupted, which is handled like
            // a denial: a toast is shown and listening never starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                greet();
            } else {
                Toast.makeText(this, R.string.voice_mic_permission_required, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
