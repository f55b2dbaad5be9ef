/*
 * Shows the saved categories as a two-column grid of cards and keeps them in step with the stored
 * MAIN_CAT_LIST preference. That preference is a flat list where each "CAT_NAME//name" line is
 * followed by its category's "APP_PACK//" lines. onCreateView binds the views, builds the adapter
 * and drag helper, applies the theme and starts a load, which reloadApps hands to a single-thread
 * executor. Four receivers registered in onCreate and removed in onDestroy take later local
 * broadcasts. Reordering, editing and removal write the list back through saveCategories or
 * removeCategory.
 */
package app.category.view;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AllAppsFragment;
import app.orbit.callbacks.MultiGestureListener;
import prefs.AppPrefs;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUiHelper;

import com.google.android.gms.internal.measurement.N_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import broadcast.LocalBroadcaster;
import zennotec.launcher.orbitui.R;
import android.view.HapticFeedbackConstants;

public class CategoryFragment extends Fragment implements View.OnDragListener {
    /**
     * Points at the attached fragment from onAttach until onDestroy clears it; null at other
     * times.
     */
    public static CategoryFragment instance = null;
    /**
     * Localized default category names, refilled in onCreate so a recreated fragment never keeps
     * stale or duplicate entries.
     */
    public final ArrayList labels;
    public final Handler handler;
    /**
     * A single thread, so reload requests run one at a time in the order reloadApps submits them.
     */
    public final ExecutorService executor;
    /**
     * Incremented for every reloadApps call, giving each submitted load its own increasing id.
     */
    public final AtomicInteger requestCounter;
    /**
     * Starts true so the first onResume, which follows onCreateView's own reloadApps call, does
     * not start a second load.
     */
    public boolean skipNextResume;
    public CategoryAdapter adapter;
    public android.app.Dialog dialog;
    public ItemTouchHelper touchHelper;
    public RecyclerView recyclerView;
    public TextView titleView;
    public ImageView addButton;
    public ImageView editButton;
    public ImageView headerView;
    public RelativeLayout emptyContainer;
    public Context context;
    public AppPrefs prefs;
    /**
     * Each receiver carries its own mode number (reload 0, main changes 1, home icons 2, badges
     * 3), set in the constructor below.
     */
    public final FragmentReceiver badgeReceiver;
    public final FragmentReceiver reloadReceiver;
    public final FragmentReceiver homeIconsReceiver;
    public final FragmentReceiver mainChangeReceiver;

    public CategoryFragment() {
        ArrayList labels = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        AtomicInteger atomicInteger = new AtomicInteger(0);
        ArrayList arrayList = new ArrayList<>();
        this.labels = arrayList;
        this.reloadReceiver = new FragmentReceiver(this, 0);
        this.mainChangeReceiver = new FragmentReceiver(this, 1);
        this.homeIconsReceiver = new FragmentReceiver(this, 2);
        this.badgeReceiver = new FragmentReceiver(this, 3);
        this.skipNextResume = true;
        this.handler = handler;
        this.executor = executorService;
        this.requestCounter = atomicInteger;
    }

    /**
     * Reads the whole asset into memory as a String and returns null on any IOException. Callers
     * must treat null as "no data". Needs context, so it only works after onAttach.
     */
    public final String readAssetFile(String str) {
        try {
            android.content.res.AssetManager assets = this.context.getAssets();
            java.io.InputStream open = assets.open(str);
            byte[] bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
            return new String(bArr);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends one category to outList: a "CAT_NAME//categoryName" header, then an
     * "APP_PACK//pkg##class##user" line for each comma-separated package in the asset named by str
     * that resolves to an installed app. Packages that match nothing are dropped silently. The
     * header is still added when the asset cannot be read, giving an empty category. For example,
     * an asset reading "a, b" where only b is installed adds the header and one line for b.
     */
    public final void loadCategoryApps(String categoryName, String str, ArrayList outList) {
        if (this.context == null) {
            return;
        }
        outList.add("CAT_NAME//" + categoryName);
        String str2 = readAssetFile(str);
        if (str2 == null) {
            return;
        }
        String[] split = str2.split(",");
        ArrayList arrayList = AllAppsFragment.appItems;
        // Prefer the already loaded app list, otherwise ask the launcher service for every user profile
        if (arrayList != null && !arrayList.isEmpty()) {
            for (String entry : split) {
                String packageName = entry.trim();
                try {
                    if (AllAppsFragment.appItems != null) {
                        // Iterates a copy, so changes to the shared appItems list during the scan
                        // do not affect this loop. The first app with the package wins, and break
                        // stops at that match.
                        Iterator it = new ArrayList(AllAppsFragment.appItems).iterator();
                        while (it.hasNext()) {
                            AppInfo app = (AppInfo) it.next();
                            if (app.packageName.equals(packageName)) {
                                outList.add("APP_PACK//" + packageName + "##" + app.className + "##" + app.user.toString());
                                break;
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        } else {
            try {
                // Fallback when no app list is loaded yet: checks every user profile and uses the
                // first profile that has a launchable activity for the package.
                LauncherApps launcherApps = (LauncherApps) this.context.getSystemService("launcherapps");
                UserManager userManager = (UserManager) this.context.getSystemService("user");
                if (launcherApps != null && userManager != null) {
                    List<UserHandle> userProfiles = userManager.getUserProfiles();
                    for (String entry : split) {
                        String packageName = entry.trim();
                        // Blank entries, such as the one left by a trailing comma, are skipped
                        // here.
                        if (!packageName.isEmpty()) {
                            for (UserHandle userHandle : userProfiles) {
                                try {
                                    List activityList = launcherApps.getActivityList(packageName, userHandle);
                                    if (activityList != null && !activityList.isEmpty()) {
                                        // Only the first launcher activity of the package is
                                        // recorded, and break stops the search after the first
                                        // profile that has one.
                                        outList.add("APP_PACK//" + packageName + "##" + ((LauncherActivityInfo) activityList.get(0)).getComponentName().getClassName() + "##" + userHandle.toString());
                                        break;
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before attach or once detached. editButton, addButton and titleView are used
     * without a null check, so this must run after onCreateView has bound them.
     */
    public final void applyTheme3() {
        if (this.context != null && isAdded()) {
            android.graphics.Typeface typeface = AppUiHelper.getTypeface(this.context);
            boolean isCustomThemeActive = zennotec.launcher.orbitui.themes.ThemeManager.getInstance(this.context).isCustomThemeActive();
            android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
            gradientDrawable.setShape(1);
            // Stroke width is 5 dp turned into pixels; at density 3.0 that is 15 px.
            gradientDrawable.setStroke((int) (this.context.getResources().getDisplayMetrics().density * 5.0f), AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getColor1(this.context), 0.9f));
            gradientDrawable.setColor(Color.parseColor("#50000000"));
            this.editButton.setBackground(gradientDrawable);
            // A separate drawable for the add button, because one Drawable instance holds one set
            // of bounds and state.
            android.graphics.drawable.GradientDrawable gradientDrawable2 = new android.graphics.drawable.GradientDrawable();
            gradientDrawable2.setShape(1);
            gradientDrawable2.setStroke((int) (this.context.getResources().getDisplayMetrics().density * 5.0f), AppUiHelper.scaleColorKeepAlpha(AppUiHelper.getColor1(this.context), 0.9f));
            gradientDrawable2.setColor(Color.parseColor("#50000000"));
            this.addButton.setBackground(gradientDrawable2);
            // Under a custom theme the button icons and empty background are left alone, so
            // ThemeManager.applyTheme can set them.
            if (!isCustomThemeActive) {
                this.editButton.setImageResource(R.drawable.ic_edit_apps);
                this.addButton.setImageResource(R.drawable.ic_add_category);
            }
            this.titleView.setTextColor(AppUiHelper.getTextColor(this.context));
            this.titleView.setTypeface(typeface);
            this.titleView.setShadowLayer(15.0f, 0.0f, 0.0f, AppUiHelper.getColor1(this.context));
            ImageView imageView = this.headerView;
            if (imageView != null) {
                // Alpha 150 of 255 keeps the header partly see-through over the background.
                imageView.setBackgroundColor(AppUiHelper.withAlpha(AppUiHelper.getColor3(this.context), 150));
            }
            if (!isCustomThemeActive && this.emptyContainer != null) {
                this.emptyContainer.setBackgroundResource(R.drawable.category_empty_background);
                if (this.emptyContainer.getBackground() != null) {
                    this.emptyContainer.getBackground().setColorFilter(AppUiHelper.withAlpha(AppUiHelper.getColor3(this.context), 150), android.graphics.PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }

    /**
     * Posts to the RecyclerView's queue, so the task runs on the UI thread after the current
     * frame's work. Before onCreateView there is no view and the call is dropped.
     */
    public final void scheduleRefresh() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new tasks.DispatchRunnable(25, this));
    }

    /**
     * False when no adapter exists yet.
     */
    public final boolean isEditing() {
        CategoryAdapter categoryAdapter = this.adapter;
        return categoryAdapter != null && categoryAdapter.editing;
    }

    /**
     * Needs prefs, which onCreateView creates, so calls before the view exists are ignored. Each
     * call takes a fresh id from requestCounter and queues a CallbackRunnable with mode 4 behind
     * any earlier loads.
     */
    public final void reloadApps() {
        if (this.prefs == null) {
            return;
        }
        app.launcher.tasks.CallbackRunnable callbackRunnable = new app.launcher.tasks.CallbackRunnable(this.requestCounter.incrementAndGet(), 4, this);
        this.executor.execute(callbackRunnable);
    }

    /**
     * Drops the header whose name equals str, ignoring case, along with every line up to the next
     * header. All categories with that name are removed. A null str removes nothing, and lines
     * before the first header are always kept.
     */
    public final void removeCategory(String str) {
        String trim;
        ArrayList categoryList = this.prefs.getList("MAIN_CAT_LIST");
        ArrayList arrayList = new ArrayList<>();
        boolean skipNonEmpty = false;
        for (int i = 0; i < categoryList.size(); i++) {
            String valueOf = (String) categoryList.get(i);
            if (valueOf.startsWith("CAT_NAME")) {
                String[] split = valueOf.split("//", 2);
                trim = split.length > 1 ? split[1] : "";
                // The flag is re-decided at each header, so a skip run ends at the next category.
                // For example, [CAT_NAME//Games, APP_PACK//a, CAT_NAME//Music, APP_PACK//b] with
                // str "games" becomes [CAT_NAME//Music, APP_PACK//b].
                skipNonEmpty = str != null && trim.equalsIgnoreCase(str);
            }
            if (!skipNonEmpty) {
                arrayList.add(valueOf);
            }
        }
        this.prefs.putList("MAIN_CAT_LIST", arrayList);
        // Toasts, then reloads so the grid shows the shortened list.
        Toast.makeText(this.context, R.string.categories_saved, Toast.LENGTH_SHORT).show();
        reloadApps();
    }

    /**
     * Rewrites the entire MAIN_CAT_LIST from the adapter's current order, so card moves and
     * in-memory edits become the stored order. Each app line is package##activity, with label and
     * then userKey appended only when they are non-null. Returns without saving when there is no
     * adapter.
     */
    public final void saveCategories() {
        if (this.adapter == null) {
            return;
        }
        ArrayList<CategoryData> shallowCopy = this.adapter.categories;
        ArrayList newList = new ArrayList<>();
        for (CategoryData category : shallowCopy) {
            newList.add("CAT_NAME//" + category.name);
            ArrayList<ShortcutInfo2> items = category.items;
            for (ShortcutInfo2 shortcut : items) {
                String line = "APP_PACK//" + shortcut.packageName + "##" + shortcut.activityName;
                if (shortcut.label != null) {
                    line = N_2.i(line, "##", shortcut.label);
                }
                if (shortcut.userKey != null) {
                    line = N_2.i(line, "##", shortcut.userKey);
                }
                newList.add(line);
            }
        }
        this.prefs.putList("MAIN_CAT_LIST", newList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context stored here is used by every later method; the null checks elsewhere cover
        // calls made before attach.
        this.context = context;
        instance = this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayList arrayList = this.labels;
        arrayList.clear();
        arrayList.add(getString(R.string.cat_productivity));
        arrayList.add(getString(R.string.cat_finance));
        arrayList.add(getString(R.string.cat_tools));
        arrayList.add(getString(R.string.cat_education));
        arrayList.add(getString(R.string.cat_photography));
        arrayList.add(getString(R.string.cat_entertainment));
        arrayList.add(getString(R.string.cat_games));
        arrayList.add(getString(R.string.cat_music));
        arrayList.add(getString(R.string.cat_news));
        arrayList.add(getString(R.string.cat_shopping));
        arrayList.add(getString(R.string.cat_browsers));
        arrayList.add(getString(R.string.cat_business));
        arrayList.add(getString(R.string.cat_communication));
        arrayList.add(getString(R.string.cat_social_media));
        arrayList.add(getString(R.string.cat_health));
        // Without a context no receivers are registered; onDestroy checks the same condition
        // before unregistering.
        if (this.context != null) {
            LocalBroadcaster.getInstance(this.context).registerReceiver(this.reloadReceiver, new IntentFilter("reload_cat"));
            LocalBroadcaster.getInstance(this.context).registerReceiver(this.homeIconsReceiver, new IntentFilter("load_home_icons"));
            LocalBroadcaster.getInstance(this.context).registerReceiver(this.mainChangeReceiver, new IntentFilter("main_activity_changes"));
            LocalBroadcaster.getInstance(this.context).registerReceiver(this.badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.ACTION_NOTIFICATION_BADGES_CHANGED"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_category, viewGroup, false);
        // prefs comes into being here, so reloadApps, removeCategory and saveCategories depend on
        // the view having been created.
        this.prefs = new AppPrefs(this.context);
        this.recyclerView = inflate.findViewById(R.id.category_recycler);
        this.titleView = inflate.findViewById(R.id.category_title);
        this.addButton = inflate.findViewById(R.id.category_add_button);
        this.editButton = inflate.findViewById(R.id.category_edit_button);
        this.headerView = inflate.findViewById(R.id.category_header_image);
        this.emptyContainer = inflate.findViewById(R.id.category_empty_container);

        this.editButton.setOnClickListener(new FragmentActionListener(this, 0));
        this.addButton.setOnClickListener(new FragmentActionListener(this, 1));
        this.titleView.setOnClickListener(new FragmentActionListener(this, 2));

        Context context = this.context;
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        categoryAdapter.categories = new ArrayList<>();
        categoryAdapter.editing = false;
        categoryAdapter.context = context;
        // Two cards per row share the screen width minus dp(32) of spacing. On a 1080-pixel-wide
        // screen where dp(32) gives 88 px, each card is (1080 - 88) / 2 = 496 px.
        categoryAdapter.cardWidth = (context.getResources().getDisplayMetrics().widthPixels - categoryAdapter.dp(32)) / 2;
        categoryAdapter.typeface = AppUiHelper.getTypeface(context);
        AppUiHelper.getIconPackName(context);
        categoryAdapter.prepare();
        this.adapter = categoryAdapter;

        categoryAdapter.normalStyle = new CategorySelectNotifier(this);
        categoryAdapter.accentStyle = new CategorySelectNotifier(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // Reverse layout fills the grid from the bottom. Adapter positions still follow list
        // order, which the drag callback swaps directly.
        gridLayoutManager.setReverseLayout(true);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // Removing the animator means moves and full refreshes are redrawn at once, with no item
        // animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.getClass();
        // Drag-to-reorder for the category cards; each drop is saved by
        // HomeDragCallback.clearView.
        HomeDragCallback homeDragCallback = new HomeDragCallback(this);
        this.touchHelper = new ItemTouchHelper(homeDragCallback);
        this.touchHelper.attachToRecyclerView(this.recyclerView);

        Context context2 = this.context;
        MultiGestureListener multiGestureListener = new MultiGestureListener(1, this);
        new android.view.GestureDetector(context2, multiGestureListener);
        // The theme is applied before loading, and any custom theme is applied last so it
        // overrides the defaults set by applyTheme3.
        applyTheme3();
        reloadApps();
        if (zennotec.launcher.orbitui.themes.ThemeManager.getInstance(this.context).isCustomThemeActive()) {
            View themeView = inflate;
            zennotec.launcher.orbitui.themes.ThemeManager.getInstance(this.context).applyTheme(this, themeView);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ExecutorService executorService = this.executor;
            if (executorService != null) {
                // shutdown lets queued loads finish but makes the executor reject new submissions.
                executorService.shutdown();
            }
            android.app.Dialog dialog = this.dialog;
            // The dialog is dismissed only while showing, so the window does not outlive the
            // fragment.
            if (dialog != null && dialog.isShowing()) {
                this.dialog.dismiss();
                this.dialog = null;
            }
            if (this.context != null) {
                LocalBroadcaster.getInstance(this.context).unregisterReceiver(this.badgeReceiver);
                LocalBroadcaster.getInstance(this.context).unregisterReceiver(this.reloadReceiver);
                LocalBroadcaster.getInstance(this.context).unregisterReceiver(this.homeIconsReceiver);
                LocalBroadcaster.getInstance(this.context).unregisterReceiver(this.mainChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared outside the try, so the static reference is dropped even if unregistering
        // throws.
        instance = null;
    }

    @Override
    public boolean onDrag(View view, android.view.DragEvent dragEvent) {
        // Declines every drag event delivered to this listener.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-edit ends edit mode, which saves the categories first.
        if (isEditing()) {
            setEditMode(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the one skip set in the constructor. Later resumes reload only when the adapter
        // has no categories yet, and a populated grid is kept as is.
        if (this.skipNextResume) {
            this.skipNextResume = false;
            return;
        }
        CategoryAdapter categoryAdapter = this.adapter;
        if (categoryAdapter == null || categoryAdapter.categories == null || categoryAdapter.categories.isEmpty()) {
            reloadApps();
        }
    }

    /**
     * When leaving edit mode, the list is saved before the flag flips. Every card is then rebound
     * so it shows or hides its edit state, with a long-press haptic on each toggle. Without an
     * adapter nothing happens, not even the save.
     */
    public final void setEditMode(boolean z) {
        CategoryAdapter categoryAdapter = this.adapter;
        if (categoryAdapter != null) {
            if (!z) {
                saveCategories();
            }
            categoryAdapter.editing = z;
            categoryAdapter.notifyDataSetChanged();
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Hiding the page ends editing, which saves; showing it rebinds every card so the
        // displayed data is current.
        if (!z && isEditing()) {
            setEditMode(false);
        }
        if (z && this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
