/*
 * Shows a page of home-screen widgets and runs the flow that adds new ones. onAttach stores the
 * context and AppPrefs, and onCreate and onCreateView rely on both. onCreateView builds the views,
 * fills a curved RecyclerView from the "widget_page" string list, and starts the shared
 * AppWidgetHost listening. A new widget passes through configureWidget, then its configuration
 * activity, then onActivityResult, and reaches addWidgetToHome either directly or from onResume.
 * pendingWidgetId carries the widget id between these steps and survives recreation through the
 * saved-instance Bundle.
 */
package app.home;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcaster;
import prefs.AppPrefs;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.customs.InterstitialAdHelper;
import zennotec.launcher.orbitui.ui.customs.PopupHolder;

import cdflynn.android.library.turn.TurnLayoutManager;

import java.util.ArrayList;

public class AppDrawerFragment extends Fragment {
    /**
     * Request codes let onActivityResult tell a bind result from a configure result; KEY_WIDGET_ID
     * is the Bundle key for pendingWidgetId.
     */
    private static final int REQUEST_BIND_WIDGET = 2023;
    private static final int REQUEST_CONFIGURE_WIDGET = 2024;
    private static final String KEY_WIDGET_ID = "mPendingAppWidgetId";

    public final int heightPercent = 70;

    /**
     * Static, so it outlives this fragment; it holds the menu most recently opened by
     * showPopupMenu.
     */
    public static PopupWindow popupWindow;
    public RecyclerView recyclerView;

    public ImageView topImage, leftImage, rightImage, bottomImage, backButton, editButton;
    /**
     * Static view references; onDestroyView nulls pageOverlay so it does not keep a destroyed view
     * hierarchy alive.
     */
    public static ImageView pageOverlay, overlayImage;
    public RelativeLayout emptyContainer;
    public TextView emptyLabel;
    public Context context;
    public int screenWidth, screenHeight;
    public AppPrefs prefs;
    /**
     * Entries are stored strings such as "TAG_WIDGET//57", as written by addWidgetToHome;
     * loadWidgets replaces this list with a fresh copy from prefs.
     */
    public ArrayList widgetItems = new ArrayList<>();
    public IconAdapter adapter;
    public static boolean popupShowing;
    public HomeBroadcastReceiver editModeReceiver;
    public HomeBroadcastReceiver applyReceiver;
    /**
     * -1 means no widget is pending; the value is saved in onSaveInstanceState and restored in
     * onCreate.
     */
    public int pendingWidgetId = -1; // Widget still waiting for its bind or configure result

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home_fragment_widget, container, false);
        // Raw pixel sizes, used for the overlay offset and the curve radius in loadWidgets.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        pageOverlay = layout.findViewById(R.id.image_filler);
        // Moves the overlay one full screen width to the right, so it starts off screen.
        pageOverlay.setTranslationX(screenWidth);

        topImage = layout.findViewById(R.id.anim_background);
        leftImage = layout.findViewById(R.id.flipimage3);
        rightImage = layout.findViewById(R.id.flipimage4);
        bottomImage = layout.findViewById(R.id.right_edge);
        overlayImage = layout.findViewById(R.id.swipeimage);
        recyclerView = layout.findViewById(R.id.recyclerHidden);
        emptyContainer = layout.findViewById(R.id.emptyContainer);
        emptyLabel = layout.findViewById(R.id.emptyLabel);
        backButton = layout.findViewById(R.id.back);
        editButton = layout.findViewById(R.id.edit);

        // Runs action 2 of ActionRunnable one second after the view is built, on the thread that
        // created the view.
        new Handler().postDelayed(new ActionRunnable(2, this), 1000L);

        // Theming runs only after every view lookup above, so the theme can reach those views.
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, layout);
        }

        // One listener class serves several controls; the integer picks the action (0 to 2 here, 3
        // in loadWidgets).
        overlayImage.setOnClickListener(new PageActionClickListener(this, 0));
        backButton.setOnClickListener(new PageActionClickListener(this, 1));
        editButton.setOnClickListener(new PageActionClickListener(this, 2));

        // Must follow the lookups of recyclerView and emptyLabel, which loadWidgets uses.
        loadWidgets();
        AppWidgetHost host = MyApplication.monitor;
        // The host is shared through MyApplication and may be null; a failure to start listening
        // is printed and the page is still returned.
        if (host != null) {
            try {
                host.startListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate registers receivers through this context and onCreateView reads the theme with
        // it, so both depend on attach running first.
        this.context = context;
        prefs = new AppPrefs(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending id after recreation, so a result that arrives later can still
            // be matched to its widget.
            pendingWidgetId = savedInstanceState.getInt(KEY_WIDGET_ID, -1);
        }
        // Receiver 0 handles "edit_mode_off" and receiver 1 handles "widget_apply_change";
        // onDestroy unregisters both.
        editModeReceiver = new HomeBroadcastReceiver(this, 0);
        applyReceiver = new HomeBroadcastReceiver(this, 1);

        LocalBroadcaster.getInstance(context).registerReceiver(editModeReceiver,
                new IntentFilter("edit_mode_off"));
        LocalBroadcaster.getInstance(context).registerReceiver(applyReceiver,
                new IntentFilter("widget_apply_change"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("WidgetPage", "=== onActivityResult CALLED ===");
        Log.d("WidgetPage", "Request Code: " + requestCode + " (BIND=" + REQUEST_BIND_WIDGET + ", CONFIGURE=" + REQUEST_CONFIGURE_WIDGET + ")");
        Log.d("WidgetPage", "Result Code: " + (resultCode == Activity.RESULT_OK ? "RESULT_OK" : (resultCode == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : "OTHER (" + resultCode + ")")));
        if (data != null) {
            Log.d("WidgetPage", "Intent data: " + data.toString());
            Log.d("WidgetPage", "Intent extras: " + (data.getExtras() != null ? data.getExtras().toString() : "null"));
        } else {
            Log.d("WidgetPage", "Intent data is null");
        }

        // Three outcomes: OK continues setup, CANCELED releases the id, and any other code leaves
        // pendingWidgetId set for onResume.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BIND_WIDGET || requestCode == REQUEST_CONFIGURE_WIDGET) {
                int widgetId = -1;
                if (data != null) {
                    widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                }
                // Some results carry no widget id extra; the id saved before launch is used
                // instead. For example, a configure result with null data and pendingWidgetId 57
                // gives widgetId 57.
                if (widgetId == -1) {
                    widgetId = pendingWidgetId;
                }
                Log.d("WidgetPage", "Widget ID from result: " + widgetId);

                if (widgetId != -1) {
                    // Only bind results act here. An OK configure result just logs;
                    // pendingWidgetId is still set, so onResume finds the widget and adds it.
                    if (requestCode == REQUEST_BIND_WIDGET) {
                        Log.d("WidgetPage", "Processing bind result for widget ID: " + widgetId);
                        AppWidgetManager widgetManager = MyApplication.widgetManager;
                        if (widgetManager != null) {
                            AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetId);
                            // A null info means no provider is bound to this id, so the id is
                            // released from the host rather than left allocated.
                            if (info != null) {
                                Log.d("WidgetPage", "Widget info retrieved. Label: " + info.loadLabel(context.getPackageManager()));
                                configureWidget(widgetId, info);
                            } else {
                                Log.e("WidgetPage", "Widget info is null for ID: " + widgetId + ", cleaning up");
                                AppWidgetHost monitor = MyApplication.monitor;
                                if (monitor != null) {
                                    monitor.deleteAppWidgetId(widgetId);
                                }
                            }
                        }
                        Log.d("WidgetPage", "Configuration completed successfully for widget ID: " + widgetId);
                    }
                } else {
                    Log.e("WidgetPage", "Invalid widget ID (-1) in result");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("WidgetPage", "Widget setup was cancelled by user");
            if (requestCode == REQUEST_BIND_WIDGET || requestCode == REQUEST_CONFIGURE_WIDGET) {
                int widgetId = -1;
                if (data != null) {
                    widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                }
                if (widgetId == -1) {
                    widgetId = pendingWidgetId;
                }
                if (widgetId != -1) {
                    Log.d("WidgetPage", "Cleaning up cancelled widget ID: " + widgetId);
                    AppWidgetHost host = MyApplication.monitor;
                    if (host != null) {
                        host.deleteAppWidgetId(widgetId);
                    }
                }
            }
            // Cleared for every cancelled request, including request codes this fragment did not
            // start.
            pendingWidgetId = -1;
        } else {
            Log.w("WidgetPage", "Unknown result code: " + resultCode + " for request: " + requestCode);
            // The pending widget ID is kept so onResume can still finish the setup
            if (requestCode == REQUEST_BIND_WIDGET || requestCode == REQUEST_CONFIGURE_WIDGET) {
                Log.d("WidgetPage", "Keeping pending widget ID for onResume check: " + pendingWidgetId);
            }
        }
    }

    /**
     * Widgets that declare a configuration activity go there first; widgets without one go
     * straight to addWidgetToHome. A null info stops here and adds nothing.
     */
    public final void configureWidget(int widgetId, AppWidgetProviderInfo info) {
        if (info == null) {
            Log.e("WidgetPage", "configureOrAddWidget: info is null for widget ID: " + widgetId);
            return;
        }

        String label = info.loadLabel(context.getPackageManager());
        Log.d("WidgetPage", "=== Configure or Add Widget ===");
        Log.d("WidgetPage", "Widget ID: " + widgetId);
        Log.d("WidgetPage", "Widget Label: " + label);
        Log.d("WidgetPage", "Has Config Activity: " + (info.configure != null));

        // Check if widget needs configuration
        if (info.configure != null) {
            Log.d("WidgetPage", "Starting configuration activity for widget: " + label);
            try {
                // Set before launching, so both the result handler and onResume can identify the
                // widget.
                pendingWidgetId = widgetId;
                // Try to use AppWidgetHost method first
                if (MyApplication.monitor != null && getActivity() != null) {
                    Log.d("WidgetPage", "Using AppWidgetHost.startAppWidgetConfigureActivityForResult");
                    MyApplication.monitor.startAppWidgetConfigureActivityForResult(
                            getActivity(),
                            widgetId,
                            0,
                            REQUEST_CONFIGURE_WIDGET,
                            null
                    );
                    return;
                }
                // Fallback to direct intent
                Log.d("WidgetPage", "Falling back to direct Intent (host or activity not available)");
                // The fallback launches the provider's configure component from this fragment, so
                // the result comes back as REQUEST_CONFIGURE_WIDGET.
                Intent configIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                configIntent.setComponent(info.configure);
                configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                pendingWidgetId = widgetId;
                startActivityForResult(configIntent, REQUEST_CONFIGURE_WIDGET);
            } catch (Exception e) {
                Log.e("WidgetPage", "Failed to start configuration activity", e);
                e.printStackTrace();
                try {
                    Toast.makeText(context, context.getString(R.string.widget_config_failed), Toast.LENGTH_SHORT).show();
                    if (MyApplication.monitor != null) {
                        MyApplication.monitor.deleteAppWidgetId(widgetId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            Log.d("WidgetPage", "Widget has no config activity, creating directly");
            addWidgetToHome(widgetId);
        }
    }

    // Saves the widget to the page list and refreshes the page shortly after
    public final void addWidgetToHome(int widgetId) {
        // The provider lookup only feeds log lines; the widget is stored whether or not info is
        // found.
        if (MyApplication.widgetManager != null) {
            AppWidgetProviderInfo info = MyApplication.widgetManager.getAppWidgetInfo(widgetId);
            if (info != null) {
                String label = info.loadLabel(context.getPackageManager());
                String provider = info.provider != null ? info.provider.toString() : "Unknown";
                Log.d("WidgetPage", "Widget Label: " + label);
                Log.d("WidgetPage", "Widget Provider: " + provider);
                Log.d("WidgetPage", "Has Config Activity: " + (info.configure != null));
            }
        }
        // Read-modify-write of the stored list. Id 57 appends "TAG_WIDGET//57". Nothing here
        // checks for duplicates, and onResume checks before calling. pendingWidgetId is not
        // cleared here.
        ArrayList currentWidgets = prefs.getStringList("widget_page");
        String widgetString = "TAG_WIDGET//" + widgetId;
        currentWidgets.add(widgetString);
        Log.d("WidgetPage", "Widget added to list. Total widgets: " + currentWidgets.size());
        prefs.putStringList("widget_page", currentWidgets);

        // Reloading is deferred by 300 ms through WidgetLoadTask action 0 and does not happen
        // inline.
        new Handler().postDelayed(new WidgetLoadTask(this, 0), 300L);
        Log.d("WidgetPage", "Widget successfully created and added to home");
        Toast.makeText(context, context.getString(R.string.widget_added), Toast.LENGTH_SHORT).show();
    }

    public final void loadWidgets() {
        // Replaces widgetItems and builds a new adapter each time, so repeated calls show the
        // stored list and not any earlier in-memory list.
        widgetItems = this.prefs.getStringList("widget_page");
        adapter = new IconAdapter(this, context, widgetItems, 7);
        recyclerView.setAdapter(adapter);

        emptyLabel.setOnClickListener(new PageActionClickListener(this, 3));

        // The curve radius is 170% of the screen width, computed in integer pixels; for a 1080 px
        // width: 1080 * 70 / 100 = 756, plus 1080 gives 1836.
        TurnLayoutManager layoutManager = new TurnLayoutManager(
                Gravity.END,
                (screenWidth * 70 / 100) + screenWidth,
                0
        );
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(new ScrollAwareTouchListener(this));

        // The empty label shows only when the stored list has no entries.
        if (widgetItems.isEmpty()) {
            emptyLabel.setVisibility(View.VISIBLE);
        } else {
            emptyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-item menu at touch point (x, y), pulled back from the right and bottom edges,
     * and opens it with a grow animation.
     */
    public final void showPopupMenu(FragmentActivity activity, View anchor, float x, float y) {

        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        int screenWidth = display.widthPixels;
        int screenHeight = display.heightPixels;
        AppUiHelper.hideKeyboard(activity);

        LinearLayout menuLayout = new LinearLayout(activity);
        // The corner radius is 3% of the screen width, for example 32 px on a 1080 px screen.
        menuLayout.setBackground(AppUiHelper.createRoundedBackground(context, 3 * screenWidth / 100, true));

        Resources resources = activity.getResources();

        Drawable addIcon = ResourcesCompat.getDrawable(resources, R.drawable.outline_more_vert_24, null);
        View itemAddWidget = PopupHolder.createMenuItem(activity, addIcon, R.string.add_info, false, false);
        menuLayout.addView(itemAddWidget);

        Drawable clearIcon = activity.getResources().getDrawable(R.drawable.outline_swap_vert_24, null);
        View itemClearPage = PopupHolder.createMenuItem(activity, clearIcon, R.string.reorder,false, false );
        menuLayout.addView(itemClearPage);

        // Sizes are fractions of the screen. On 1080 x 2340: width 486, each item 140, and with
        // two items the total height is 280.
        int menuWidth = 45 * screenWidth / 100;
        int itemCount = menuLayout.getChildCount();
        int perItemHeightPx = screenHeight * 6 / 100;
        int totalMenuHeight = perItemHeightPx * itemCount;

        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, totalMenuHeight));

        itemAddWidget.setOnClickListener(new ToolbarClickListener(this, 0));
        itemClearPage.setOnClickListener(new ToolbarClickListener(this, 1));

        menuLayout.setPivotX(0f);
        menuLayout.setPivotY(0f);

        // When fewer than 40% of the width remains right of x, the menu shifts left by that gap.
        // For example, x = 800 on 1080 gives 800 + 432 > 1080, so x becomes 368, and the pivot
        // moves to the right.
        int minGapFromEdge = 40 * screenWidth / 100;

        if ((x + minGapFromEdge) > screenWidth) {
            x -= minGapFromEdge;
            menuLayout.setPivotX(screenWidth);
        }
        // A menu that would cross the bottom edge opens above the touch point instead, and its
        // pivot moves down so it grows upward.
        if ((y + totalMenuHeight) > screenHeight) {
            y -= totalMenuHeight;
            menuLayout.setPivotY(screenHeight);
        }
        // Created focusable and kept in the static popupWindow field, so other code can reach the
        // open menu.
        popupWindow = new PopupWindow(menuLayout, menuWidth, totalMenuHeight, true);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, (int) x, (int) y);

        // Both axes start at zero and grow to full size over 300 ms from the pivot chosen above.
        menuLayout.setScaleY(0f);
        menuLayout.setScaleX(0f);
        menuLayout.animate().scaleX(1f).setDuration(300L);
        menuLayout.animate().scaleY(1f).setDuration(300L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the two registrations made in onCreate.
        LocalBroadcaster.getInstance(context).unregisterReceiver(editModeReceiver);
        LocalBroadcaster.getInstance(context).unregisterReceiver(applyReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageOverlay = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the pending id so onCreate can restore it after the fragment is recreated.
        outState.putInt(KEY_WIDGET_ID, pendingWidgetId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume from the in-memory list.
        if (widgetItems.isEmpty()) {
            emptyLabel.setVisibility(View.VISIBLE);
        } else {
            emptyLabel.setVisibility(View.GONE);
        }

        // The widget-picker ad is preloaded only when the context is present and neither
        // AppUiHelper.isAlwaysEnabled nor an active grace period applies.
        if (context != null && !AppUiHelper.isAlwaysEnabled(context) 
                && !InterstitialAdHelper.isGracePeriodActive(context)) {
            InterstitialAdHelper.preloadWidgetPickerAd(context);
        }

        // Finish a widget whose setup result did not add it yet
        if (pendingWidgetId != -1) {
            Log.d("WidgetPage", "onResume: Found pending widget ID: " + pendingWidgetId);
            int widgetId = pendingWidgetId;

            try {
                AppWidgetManager widgetManager = MyApplication.widgetManager;
                // Returning here leaves pendingWidgetId set, so the next resume tries again.
                if (widgetManager == null) {
                    Log.e("WidgetPage", "Widget manager is null, cannot check pending widget");
                    return;
                }

                AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(widgetId);
                if (info != null) {
                    // Check if widget is already in the list
                    ArrayList currentWidgets = prefs.getStringList("widget_page");
                    boolean alreadyAdded = false;

                    // An entry counts as present when its text contains "//" followed by the id.
                    for (Object item : currentWidgets) {
                        String widgetString = (String) item;
                        if (widgetString.contains("//" + widgetId)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    // addWidgetToHome does not clear pendingWidgetId; the next resume finds the
                    // entry in the list and clears it in the else branch.
                    if (!alreadyAdded) {
                        Log.d("WidgetPage", "Pending widget not in list, adding it now. Widget ID: " + widgetId);
                        Log.d("WidgetPage", "Widget Label: " + info.loadLabel(context.getPackageManager()));
                        addWidgetToHome(widgetId);
                    } else {
                        Log.d("WidgetPage", "Pending widget already in list, clearing pending ID");
                        pendingWidgetId = -1;
                    }
                } else {
                    // No provider info means the id was deleted or never bound, so nothing is
                    // added and the pending state ends.
                    Log.d("WidgetPage", "Pending widget ID is invalid or was deleted, clearing");
                    pendingWidgetId = -1;
                }
            } catch (Exception e) {
                Log.e("WidgetPage", "Error checking pending widget", e);
            }
        }
    }
}
