/*
 * Shows a home-screen clock and weather panel. onCreateView finds the time, date, day, memory,
 * battery and weather views and stores them in static fields, so the static updateDate and
 * updateTime can refresh them without an instance. onAttach records the context and screen size
 * that later layout math uses. Each onResume registers two receivers, posts refreshRunnable,
 * redraws time and date, decides whether to refetch weather, fills the memory and battery bars
 * through animateBar and restores the hidden panel pose; onPause removes the receivers and the
 * posted runnable. A city comes from fetchLocation or a BackgroundJob, and saveCity stores it and
 * calls fetchWeather.
 */
package app.widget.clock;

import tasks.RetryAction;

import prefs.PrefsUtil;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.WidgetRefresher;
import zennotec.launcher.orbitui.ui.IconUtils;

import com.bumptech.glide.Glide;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import callbacks.WeatherFetchCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.home.ActionRunnable;
import app.home.DispatchRunnable;
import app.jobs.BackgroundJob;
import androidx.core.content.PermissionChecker;
import broadcast.LocalBroadcaster;

public class ClockWeatherFragment extends Fragment {

   /**
    * These views are static, so they are shared by every instance and keep the views of the last
    * onCreateView; the static methods below read them directly.
    */
   public static TextView timeText;
   public static TextView dateText;
   public static TextView dayText;
   public static TextView memoryText;
   public static TextView statusText;
   public static ArcSeekBar batterySeekBar;
   public static TextView batteryText;
   public static TextView temperatureText;
   public static TextView conditionText;
   public static TextView cityText;
   public static TextView detailText;
   public static TextView amPmText;
   public static ConstraintLayout weatherPanel;

   public Context context;
   public EditText cityInput;
   public TextView messageText;
   public ImageView weatherIcon;
   public RelativeLayout popupLayout;

   public LinearLayout headerLayout;
   public LinearLayout contentLayout;
   /**
    * Bound to the main looper, so anything posted here, such as saveCity from fetchLocation or
    * refreshRunnable, runs on the UI thread even when posted from a worker thread.
    */
   public final Handler handler = new Handler(Looper.getMainLooper());
   /**
    * Posted 500 ms after each onResume and removed in onPause, so it is pending only while the
    * fragment is resumed.
    */
   public final ActionRunnable refreshRunnable = new ActionRunnable(4, this);
   /**
    * Registered on the context in onResume and unregistered in onPause; applyChangeReceiver is
    * paired the same way, but through LocalBroadcaster.
    */
   public final AssistantPickListener weatherReceiver = new AssistantPickListener(this , 0);
   public final AssistantPickListener applyChangeReceiver = new AssistantPickListener(this, 1);
   /**
    * Pixel sizes read in onAttach; animatePanels, onResume and showCalendarPopup scale offsets and
    * the popup size from them.
    */
   public int screenWidth, screenHeight;
   /**
    * Counts consecutive onResume calls where the saved city already matches the shown one; a
    * forced weather fetch happens once it passes 10.
    */
   public int refreshCounter = 0;
   /**
    * animateBar timing: steps = barStepA / barStepB = 1, so delay = 100 / 1 = 100 ms; barStepB
    * must not exceed barStepA or steps becomes 0 and 100 / steps throws ArithmeticException.
    */
   public final int barStepA = 20;
   public final int barStepB = 20;
   /**
    * Progress added per tick in animateBar.
    */
   public final int barStepC = 5;
   public ArcSeekBar memorySeekBar;
   public ArcSeekBar storageSeekBar;
   public Typeface typeface;
   /**
    * Derived in updateTime from the "time_12_24" preference; true means the 24-hour branch is
    * used.
    */
   public static boolean use24HourFormat;

   /**
    * Replaced with a fresh Calendar on each updateTime call, so it holds the moment of the last
    * time redraw.
    */
   public static Calendar calendar;



   /**
    * Converts raw bytes to KB or MB.
    *
    * @param v Raw memory value in bytes.
    * @return Scaled value as KB or MB.
    */
   public static long scaleBytes(long v) {
      // Divides by 1024 at most twice with integer truncation, and the result carries no unit:
      // 2048 gives 2 (KB), 3,145,728 gives 3 (MB), 5,000,000 gives 4882 then 4, and anything under
      // 1024 is returned as is.
      if (v >= 1024) {
         v /= 1024;
         if (v >= 1024) v /= 1024;
      }
      return v;
   }

   /**
    * Updates the date text field with current date and day's name according to the locale.
    */

   public static void updateDate() {

      // dateText and dayText must already be set by onCreateView, because this method does not
      // check them for null.
      Date currentDate = Calendar.getInstance().getTime();
      // The day name comes from SimpleDateFormat with the default locale, while day and month come
      // from android DateFormat; for the 5th of March this yields "05, Mar" and the full weekday
      // name.
      SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
      String nameOfDay = dateFormat.format(currentDate.getTime());

      String currentDay = (String) DateFormat.format("dd", currentDate);
      String currentMonth = (String) DateFormat.format("MMM", currentDate);
      dateText.setText(currentDay+", "+currentMonth);
      dayText.setText(nameOfDay);
   }


   /**
    * Updates the time text field with hour, minute and in 12 h format AM or PM according to the
    * saved 12/24 hour preference
    * */

   public static void updateTime(Context context) {
      // Returns early when the view has not been created, so callers may call it before
      // onCreateView; with a null context nothing is drawn either.
      if (timeText == null) return;

      if (context != null) {
         boolean textOnly = IconUtils.textOnlyFlagA;
         // The preference defaults to true, so the 12-hour display is used until "time_12_24" is
         // stored as false.
         boolean is12Hour = MainActivity.getSharedPreferences(context).getBoolean("time_12_24", true);
         use24HourFormat = !is12Hour;

         if(timeText != null){
            calendar = Calendar.getInstance();
            // 24-hour path: HOUR_OF_DAY is zero-padded, so 9:05 becomes "09:05" and 21:40 stays
            // "21:40"; the AM/PM label is hidden.
            if(use24HourFormat) {
               if (timeText != null) {
                  int hour = calendar.get(Calendar.HOUR_OF_DAY);
                  int minute = calendar.get(Calendar.MINUTE);
                  int a = calendar.get(Calendar.AM_PM);
                  StringBuilder timeTextBuilder = new StringBuilder("");
                  if (hour < 10)
                     timeTextBuilder.append("0").append(hour);
                  else
                     timeTextBuilder.append(hour);

                  if (minute < 10)
                     timeTextBuilder.append(":0").append(minute);
                  else
                     timeTextBuilder.append(":").append(minute);

                  timeText.setText(timeTextBuilder);
                  if (amPmText != null)
                     amPmText.setVisibility(View.GONE);
               }
            }
            else if(timeText != null){
               StringBuilder timeTextBuilder = new StringBuilder("");
               // Calendar.HOUR gives 0 to 11, so 0 is shown as 12 and the 12-hour text gets the
               // same padding.
               int hour = calendar.get(Calendar.HOUR);
               if (hour == 0) hour = 12;
               int minute = calendar.get(Calendar.MINUTE);
               int a = calendar.get(Calendar.AM_PM);

               // Example: 13:30 gives HOUR 1, so the text is "01:30" and the label below is PM;
               // 00:07 gives "12:07" with AM.
               if(hour < 10)
                  timeTextBuilder.append("0").append(hour);
               else
                  timeTextBuilder.append(hour);

               if(minute < 10)
                  timeTextBuilder.append(":0").append(minute);
               else
                  timeTextBuilder.append(":").append(minute);

               if (amPmText != null)
                  amPmText.setVisibility(View.VISIBLE);

               // The label text is read from string resources through the passed context, which is
               // why this branch needs a non-null context.
               if (a == Calendar.PM){
                  if(amPmText != null) amPmText.setText(context.getString(R.string.pm_string));}
               else{
                  if(amPmText != null) amPmText.setText(context.getString(R.string.am_string));}
               timeText.setText(timeTextBuilder);

            }
         }
      }
   }


   /**
    * Animates the visibility and movement of info panels like header, day, and date.
    * Uses translation values based on screen height.
    *
    * @param hide If true, hides views; if false, shows them.
    */
   public final void animatePanels(boolean hide) {
      // Returns when the fragment is detached or onAttach has not yet stored a context.
      if (!isAdded() || context == null)
         return;

      // With a 2000 px screen, the content moves down 60 px, and day and date move down 48 px (60
      // × 0.80) while sliding 50 px apart and tilting by 25 degrees in opposite directions;
      // showing again animates everything back to zero over the same 400 ms.
      float targetHeight = screenHeight * 0.03f;
      float fadeFactor = 0.80f;

      if (hide) {
         if (headerLayout != null)
            headerLayout.animate().alpha(0.0f).translationY(150).setDuration(400).start();
         if (contentLayout != null)
            contentLayout.animate().translationY(targetHeight).setDuration(400).start();
         if (dayText != null)
            dayText.animate().translationY(targetHeight * fadeFactor).translationX(-50).rotation(-25).setDuration(400).start();
         if (dateText != null)
            dateText.animate().translationY(targetHeight * fadeFactor).translationX(50).rotation(25).setDuration(400).start();
      } else {
         if (headerLayout != null)
            headerLayout.animate().alpha(1.0f).setDuration(400).translationY(0).start();
         if (contentLayout != null)
            contentLayout.animate().translationY(0f).setDuration(400).start();
         if (dayText != null)
            dayText.animate().translationY(0f).translationX(0f).rotation(0f).setDuration(400).start();
         if (dateText != null)
            dateText.animate().translationY(0f).translationX(0f).rotation(0f).setDuration(400).start();
      }
   }

   /**
    * Applies custom fonts and colors to UI text components.
    */
   public final void applyStyle() {

      typeface = IconUtils.getTypeface(context);


      int textColor = IconUtils.getTextColor(context);

      // None of these views is null-checked, so this method may only run after onCreateView has
      // assigned them all.
      timeText.setTypeface(typeface);
      timeText.setTextColor(textColor);

      amPmText.setTypeface(typeface);
      amPmText.setTextColor(textColor);

      dayText.setTypeface(typeface);
      dayText.setTextColor(textColor);

      dateText.setTypeface(typeface);
      dateText.setTextColor(textColor);

      memoryText.setTypeface(typeface);
      memoryText.setTextColor(textColor);

      batteryText.setTypeface(typeface);
      batteryText.setTextColor(textColor);

      statusText.setTypeface(typeface);
      statusText.setTextColor(textColor);

      temperatureText.setTypeface(typeface);
      temperatureText.setTextColor(textColor);

      conditionText.setTypeface(typeface);
      conditionText.setTextColor(textColor);

      cityText.setTypeface(typeface);
      cityText.setTextColor(textColor);

      detailText.setTypeface(typeface);
      detailText.setTextColor(textColor);

      // All three bars get the same progress color, read anew for each bar.
      batterySeekBar.setProgressColor(IconUtils.getColor3(context));
      memorySeekBar.setProgressColor(IconUtils.getColor3(context));
      storageSeekBar.setProgressColor(IconUtils.getColor3(context));

      // With a custom theme, the theme manager styles the fragment; otherwise any image left in
      // the theme_background view is cleared, so switching off a theme removes its picture.
      if (ThemeManager.getInstance(context).isCustomThemeActive()) {
         ThemeManager.getInstance(context).applyTheme(this);
      }
      else {
         if (weatherPanel != null) {
            ImageView icon = weatherPanel.findViewById(R.id.theme_background);
            if (icon != null) {
               icon.setImageDrawable(null);
            }
         }
      }
   }

   public final void fetchLocation() {
      // Ensure the context is available before proceeding
      if (context == null) {
         return;
      }

      try {
         LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

         // Only the coarse permission is checked before reading providers; without it the method
         // ends with no background job and no UI change.
         if (PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Can't proceed without the location permission
            return;
         }

         // Try to get location from network, then GPS as a fallback
         Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
         if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
         }

         if (location != null) {
            // We got a location, let's get the city name. 
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asks the Geocoder for at most one address; this call blocks and may throw
            // IOException, which the catch below sends to the same BackgroundJob path.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            if (addresses != null && !addresses.isEmpty()) {
               String city = addresses.get(0).getLocality();
               // saveCity touches views, so it is posted to the main-thread handler, because this
               // method is also run on a plain Thread from onRequestPermissionsResult.
               if (city != null) {
                  // Save it and update the UI.
                  handler.post(() -> saveCity(city));
               } else {
                  // No city name for this address, fall back to the background task
                  new BackgroundJob(2, new RetryAction(24, this)).execute();
               }
            } else {
               // No address found for the location, fall back to the background task
               new BackgroundJob(2, new RetryAction(24, this)).execute();
            }
         } else {
            // No last known location, fall back to the background task
            new BackgroundJob(2, new RetryAction(24, this)).execute();
         }
      } catch (Exception e) {
         // Every failure path here, whether no location, no address, no locality or an exception,
         // starts the same BackgroundJob with RetryAction(24, this).
         e.printStackTrace();
         // If anything fails, fall back to the background task
         new BackgroundJob(2, new RetryAction(24, this)).execute();
      }
   }

   public final long getMemoryMb(boolean isAvailable) {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      activityManager.getMemoryInfo(mi);
      // 1048576 is 1024 × 1024, so the byte counts are truncated to whole MB; for example
      // 3,221,225,472 bytes gives 3072.
      return isAvailable ? mi.availMem / 1048576L : mi.totalMem / 1048576L;
   }

   public final void animateBar(ArcSeekBar arcSeekBar, int targetProgress) {
      // A new handler on the main looper is made for each call, so several animations on different
      // bars run independently.
      final int maxDuration = barStepA;
      final int steps = maxDuration / barStepB;
      final int delay = 100 / steps;
      final Handler handler = new Handler(Looper.getMainLooper());

      // Raises the bar's progress step by step until it reaches the target
      class AnimateBarRunnable implements Runnable {
         /**
          * Each run adds 5 and clamps at the target: for 63 the bar goes 5, 10, … 60, then 63 and
          * stops after 13 runs, the first 20 ms after the call and the rest 100 ms apart; a target
          * of 0 ends on the first run.
          */
         private int currentProgress = 0;

         @Override
         public void run() {
            currentProgress += barStepC;
            if (currentProgress > targetProgress)
               currentProgress = targetProgress;

            arcSeekBar.setProgress(currentProgress);

            if (currentProgress < targetProgress) {
               handler.postDelayed(this, delay);
            }
         }
      }

      // The first tick waits barStepB (20 ms), not delay.
      handler.postDelayed(new AnimateBarRunnable(), barStepB);
   }

   public final void fetchWeather(Context context, String city) {
      if(temperatureText != null && context != null) {
         // Skipped when the view has not been created yet (temperatureText null) or there is no
         // context.
         WidgetRefresher.loadWeather(context, city, new WeatherFetchCallback(this,context, 13, false));
      }
   }

   @Override
   public final void onAttach(@NonNull Context context) {
      super.onAttach(context);
      // Stored for the rest of the lifecycle; most methods read this field rather than calling
      // getContext.
      this.context = context;

      // Display pixel sizes, read once per attach.
      screenWidth = getResources().getDisplayMetrics().widthPixels;
      screenHeight = getResources().getDisplayMetrics().heightPixels;

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View mainView = inflater.inflate(R.layout.clock_weather_widget, container, false);


      weatherPanel = mainView.findViewById(R.id.weatherPanel);
      contentLayout = mainView.findViewById(R.id.linearLayout4);
      LinearLayout memoryLayout = mainView.findViewById(R.id.memoryLayout);
      LinearLayout useOfWifiBluetefold = mainView.findViewById(R.id.useofstuff);
      LinearLayout storageLayout = mainView.findViewById(R.id.storageLayout);
      headerLayout = mainView.findViewById(R.id.linlayHeader);
      timeText = mainView.findViewById(R.id.timeTxt);
      amPmText = mainView.findViewById(R.id.ampmtxt);
      dayText = mainView.findViewById(R.id.dayTxt);
      dateText = mainView.findViewById(R.id.dateTxt);
      memoryText = mainView.findViewById(R.id.memoryTxt);
      statusText = mainView.findViewById(R.id.statusTxt);
      batteryText = mainView.findViewById(R.id.batteryTxt);
      temperatureText = mainView.findViewById(R.id.temperatureTxt);
      conditionText = mainView.findViewById(R.id.conditionTxt);
      // Condition and city text are limited to one line with a trailing ellipsis, so long values
      // cannot push the layout.
      conditionText.setEllipsize(TextUtils.TruncateAt.END);
      conditionText.setMaxLines(1);
      cityText = mainView.findViewById(R.id.cityTxt);
      detailText = mainView.findViewById(R.id.detailsTxt);
      weatherIcon = mainView.findViewById(R.id.weather_icon);
      memorySeekBar = mainView.findViewById(R.id.memoryBar);
      storageSeekBar = mainView.findViewById(R.id.storageBar);
      batterySeekBar = mainView.findViewById(R.id.batteryBar);


      typeface = IconUtils.getTypeface(context);

      // When a custom theme is active, applyStyle already calls applyTheme(this), and the next
      // lines call the overload that also takes the fresh root view.
      applyStyle();
      if (ThemeManager.getInstance(context).isCustomThemeActive()) {
         ThemeManager.getInstance(context).applyTheme(this, mainView);
      }

      updateDate();

      cityText.setText(IconUtils.getWeatherCity(context));
      cityText.setMaxLines(1);
      cityText.setMaxEms(10);
      cityText.setEllipsize(TextUtils.TruncateAt.END);

      String weatherData = MainActivity.getSharedPreferences(context).getString("weather_temp_text", "!");

      // The stored value holds temperature and detail separated by "//": "A//B" shows A and B and
      // loads the cached icon; the default "!" has one part, so "!" is shown and a fetch is
      // started.
      String[] parts = weatherData.split("//");
      if (parts.length > 1) {
         temperatureText.setText(parts[0]);
         detailText.setText(parts[1]);
         conditionText.setText(IconUtils.getWeatherDescText(context));
         Context fetchContext = context;

         if (fetchContext != null && weatherIcon != null) {
            Glide.with(fetchContext)
                    .load(MainActivity.getSharedPreferences(context).getString("weather_icon", "!"))
                    .into(weatherIcon);
         }
      } else {
         temperatureText.setText("!");
         fetchWeather(context,IconUtils.getWeatherCity(context));
      }

      // Each view gets its own SettingsClickHandler with a distinct code; statusText uses code 0.
      headerLayout.setOnClickListener(new SettingsClickHandler(this, 2));
      dayText.setOnClickListener(new SettingsClickHandler(this, 3));
      dateText.setOnClickListener(new SettingsClickHandler(this, 4));
      timeText.setOnClickListener(new SettingsClickHandler(this, 5));
      memoryText.setOnClickListener(new SettingsClickHandler(this, 6));
      batteryText.setOnClickListener(new SettingsClickHandler(this, 7));
      statusText.setOnClickListener(new SettingsClickHandler(this, 0));

      // Until saveCity sets "weather_city_fetch" to true, every onCreateView starts this
      // BackgroundJob.
      boolean ret = MainActivity.getSharedPreferences(context).getBoolean("weather_city_fetch", false);
      if (!ret){
         new BackgroundJob(2,new RetryAction(22, this)).execute();
      }

      return mainView;
   }

   // Stops the delayed refresh and unregisters the receivers
   @Override
   public final void onPause() {
      super.onPause();
      // Cancels a pending refreshRunnable posted by onResume.
      handler.removeCallbacks(refreshRunnable);
      // Unregistering a receiver that is not registered throws IllegalArgumentException, so errors
      // here are swallowed to keep onPause from failing.
      try {
         if (context != null) {
            context.unregisterReceiver(weatherReceiver);
            LocalBroadcaster.getInstance(context).unregisterReceiver(applyChangeReceiver);
         }
      } catch (Exception ignored) {
      }
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only request code 1001 is handled; an empty grantResults, as on a cancelled request, takes
      // the denied branch.
      if (requestCode == 1001) {
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, let's find the location.
            new Thread(() -> fetchLocation()).start();
         } else {
            // Permission denied, fall back to the background task
            new BackgroundJob(2,new RetryAction(24, this)).execute();
         }
      }
   }

   // Responsible for updating the screen, fetching weather data and setting up live weather refresher

   @Override
   public final void onResume() {
      super.onResume();

      // The refresh runs half a second after resume and is cancelled again in onPause.
      handler.postDelayed(refreshRunnable, 500);

      if (context != null) {
         // Registered as not exported, so only broadcasts from inside this app reach
         // weatherReceiver; both registrations are paired with the unregister calls in onPause.
         IntentFilter weatherFilter = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
         context.registerReceiver(weatherReceiver, weatherFilter, Context.RECEIVER_NOT_EXPORTED);
         LocalBroadcaster.getInstance(context).registerReceiver(applyChangeReceiver, new IntentFilter("top_widget_apply_change"));
      }

      updateDate();
      updateTime(context);

      String weatherTr = IconUtils.getWeatherCity(context);
      String weatherText = cityText.getText().toString();

      // Comparison is trimmed and case-insensitive, so " paris" and "Paris" count as equal; a
      // different city triggers an immediate fetch and resets the counter.
      if (weatherTr != null && !weatherTr.trim().equalsIgnoreCase(weatherText.trim())) {
         cityText.setText(weatherTr);
         fetchWeather(context, weatherTr);
         refreshCounter = 0;
      } else {
         // With a matching city, the 11th consecutive resume forces a fetch and restarts the
         // count.
         refreshCounter++;
         if (refreshCounter > 10) {
            refreshCounter = 0;
            fetchWeather(context, IconUtils.getWeatherCity(context));
         }
      }

      if (memoryText != null) {
         // Used = total − available in MB. Example: total 4000, available 1500, used 2500, so 2500
         // × 100 / 4000 = 62, because the division is in long arithmetic and the .5 is dropped
         // before widening to double.
         long availableMemory = getMemoryMb(true);
         long usedMemory = getMemoryMb(false) - availableMemory;
         ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
         // This needs getActivity() to return a non-null activity at this point.
         ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
         activityManager.getMemoryInfo(memInfo);
         long totalMem = memInfo.totalMem / 1048576L;
         double memoryUsed = totalMem > 0 ? usedMemory * 100 / totalMem : 0;
         memoryText.setText(getString(R.string.memoryStatus, getString(R.string.statusActual), (int) memoryUsed, context.getString(R.string.percentageLetter)));
         // The bar is set to the final value at once; then animateBar starts from 5 after 20 ms
         // and climbs back to it.
         memorySeekBar.setProgress((int) memoryUsed);
         memoryText.setAllCaps(false);
         animateBar(memorySeekBar, (int) memoryUsed);
      }

      new Thread(new DispatchRunnable(7, this)).start();

      BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
      // The battery level is read synchronously each resume and drives both the bar and the label.
      int ret = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
      batterySeekBar.setProgress(ret);
      animateBar(batterySeekBar, ret);

      if (context != null) {
         batteryText.setText(context.getString(R.string.battery, context.getString(R.string.battery_label), ret));
      }

      // Upper-cases the first character with the default locale: "paris" becomes "Paris"; an empty
      // city is left alone, since substring(0, 1) would throw on it.
      if (!cityText.getText().toString().equalsIgnoreCase("")) {
         String firstLetterUpper = cityText.getText().toString().substring(0, 1).toUpperCase(Locale.getDefault());
         String restOfName = cityText.getText().toString().substring(1);
         cityText.setText(firstLetterUpper + restOfName);
      }

      // When "is_weather_showing" is true, the hidden pose from animatePanels(true) is applied
      // without animation, so returning to the screen shows no transition.
      boolean shouldHide = MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing", false);
      if (shouldHide) {
         if (headerLayout != null) {
            headerLayout.setAlpha(0.0f);
         }

         // Same values as animatePanels: 3% of screen height, 0.80 for day and date, ±50 px and
         // ±25 degrees; the header only gets alpha 0 here.
         float currentTargetHeight = 0.03f * screenHeight;
         if (contentLayout != null) {
            contentLayout.setTranslationY(currentTargetHeight);
         }

         float currentFadeFactor = 0.80f;
         int offsetX = -50;
         int offsetAngle = 25;

         if (dayText != null) {
            dayText.setTranslationY(currentTargetHeight * currentFadeFactor);
            dayText.setTranslationX(offsetX);
            dayText.setRotation(-offsetAngle);
         }

         if (dateText != null) {
            dateText.setTranslationY(currentTargetHeight * currentFadeFactor);
            dateText.setTranslationX(-offsetX);
            dateText.setRotation(offsetAngle);
         }
      }
   }

   public final void showCalendarPopup(View anchorView) {
      boolean hasTextOnlyPermission =  IconUtils.textOnlyFlagA;
      RelativeLayout popupLayout = new RelativeLayout(context);
      CalendarView calendarView = new CalendarView(context);
      RelativeLayout.LayoutParams calendarParams = new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
      );
      calendarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      calendarView.setLayoutParams(calendarParams);
      calendarView.setScaleX(0.85f);
      calendarView.setScaleY(0.85f);
      popupLayout.addView(calendarView);
      int textColor = (IconUtils.getColor1(context));
      // The background is an oval filled with a color derived from getColor1 at full alpha and
      // then scaled by 0.2 through IconUtils.
      int popupBgColor = IconUtils.scaleColorKeepAlpha(IconUtils.withAlpha(textColor, 255), 0.2f);
      GradientDrawable bg = new GradientDrawable();
      bg.setShape(GradientDrawable.OVAL);
      bg.setColor(popupBgColor);
      popupLayout.setBackground(bg);
      // The popup is a square 110% of screen width: 1080 px gives 1188 × 1188, placed at the start
      // edge and lowered by 1% of screen height.
      int popupWidth = (screenWidth * 110) / 100;
      // The final true makes the popup focusable, so touches outside it dismiss it.
      PopupWindow popupWindow = new PopupWindow(popupLayout, popupWidth, popupWidth, true);
      popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.CENTER_VERTICAL, 0, screenHeight/100);
      // The layout starts at scale 0 and grows to 0.95 over 300 ms, shifted left by 5% of width
      // (−54 px on a 1080 px screen).
      popupLayout.setScaleY(0);
      popupLayout.setScaleX(0);
      popupLayout.setTranslationX((screenWidth* -5) /100);
      popupLayout.animate().scaleX(0.95f).setDuration(300);
      popupLayout.animate().scaleY(0.95f).setDuration(300);
   }

   public final void saveCity(String city) {
      // Uses non-short-circuit &, so both sides are evaluated; nothing is saved when the fragment
      // is detached, the context is missing or city is null.
      if (this.isAdded() & context != null) {
         if(city != null) {
            cityText.setText(city);
            // The city is stored first, so fetchWeather reads back the value just stored rather
            // than the argument.
            IconUtils.setWeatherCity(context, city);
            Toast.makeText(context, context.getString(R.string.user_city_saved), Toast.LENGTH_SHORT).show();
            fetchWeather(context, IconUtils.getWeatherCity(context));
            // Setting this flag stops onCreateView from starting its BackgroundJob on later
            // creations.
            PrefsUtil.putBoolean(context, "weather_city_fetch", true);
         }
      }

   }

}
