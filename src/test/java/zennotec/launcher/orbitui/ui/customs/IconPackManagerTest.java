/*
 * Fakes an installed icon pack and checks that IconPackManager maps an app's component to the
 * pack's drawable through the pack's appfilter XML. installPack registers the package, makes it
 * answer the theme intent, and puts a Resources object in Robolectric's per-package map that
 * serves the XML and two drawables by fixed ids. The first test asks for single icons. The second
 * opens EditIconActivity, taps the pack's row and waits for ShowAllIcons to fill its list in the
 * background. IconPackManager holds static state, so it is reset after every test.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import zennotec.launcher.orbitui.R;

/** Job 15: an installed icon pack's appfilter.xml maps an app's component to the pack's drawable; the per-app icon screens show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IconPackManagerTest {
    /**
     * Package name of the fake pack; every lookup below uses it both as the pack and as the
     * package whose Resources are faked.
     */
    private static final String PACK = "com.example.iconpack";
    /**
     * The same component appears twice, with mail first, so the expected mail result means the
     * first mapping wins. The item with no component attribute and the maps item, whose drawable
     * has no id, both test that bad entries are skipped.
     */
    private static final String APPFILTER = "<resources>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail\"/>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail_old\"/>"
            + "<item drawable=\"no_component\"/>"
            + "<item component=\"ComponentInfo{com.example.maps/com.example.maps.Main}\" drawable=\"missing\"/>"
            + "</resources>";

    @After
    public void resetPack() {
        // Clears the manager's static state so that a pack parsed in one test cannot serve answers
        // in the next.
        IconPackManager.reset();
    }

    /**
     * Distinct instances, so assertSame proves which drawable the manager returned and not just an
     * equal one.
     */
    private final Drawable mail = new ColorDrawable(0xFFFF0000);
    private final Drawable mailOld = new ColorDrawable(0xFF00FF00);

    /** Installs the pack as a phone has it: a package that answers the icon-pack action, with an appfilter. */
    private void installPack() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACK;
        // The package must be known to the package manager; the not-installed case below depends
        // on this.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo theme = new ResolveInfo();
        theme.activityInfo = new ActivityInfo();
        theme.activityInfo.packageName = PACK;
        theme.activityInfo.name = PACK + ".Main";
        // Makes the pack resolve the theme intent action, as installed icon packs do.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("org.adw.launcher.THEMES"), theme);

        Resources base = app.getResources();
        // Robolectric returns this Resources object for the pack's package, so only the overridden
        // lookups below see the fake data.
        ShadowPackageManager.resources.put(PACK, new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Requests for any other package get 0, Android's value for "not found".
                if (!PACK.equals(pkg)) return 0;
                String key = type + "/" + name;
                // Only xml/appfilter (1), drawable/mail (2) and drawable/mail_old (3) exist;
                // drawable/missing therefore resolves to 0.
                return key.equals("xml/appfilter") ? 1 : key.equals("drawable/mail") ? 2 : key.equals("drawable/mail_old") ? 3 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                try {
                    // A fresh parser over the same text on each call, so repeated parses always
                    // start at the top of the document.
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(new StringReader(APPFILTER));
                    // A plain pull parser is not an XmlResourceParser, so a proxy forwards each
                    // call to it by reflection. Only methods the parser object itself has can be
                    // forwarded this way.
                    return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> method.invoke(parser, args));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public Drawable getDrawable(int id) {
                // Id 2 gives mail and every other id gives mailOld, so callers must check the id
                // for 0 before asking for a drawable.
                return id == 2 ? mail : mailOld;
            }
        });
    }

    @Test
    public void packIconReplacesMappedAppsOnlyAndMissingPackGivesDefault() {
        Application app = RuntimeEnvironment.getApplication();
        installPack();

        Drawable fallback = new ColorDrawable(0xFF0000FF);
        // The first appfilter entry for the mail component wins.
        assertSame(mail, IconPackManager.getIconDrawable(app, PACK, "com.example.mail", "com.example.mail.Main", fallback));
        // Maps is listed, but its drawable name resolves to 0, so the fallback is returned.
        assertSame(fallback, IconPackManager.getIconDrawable(app, PACK, "com.example.maps", "com.example.maps.Main", fallback));
        // Chat has no appfilter entry at all.
        assertSame(fallback, IconPackManager.getIconDrawable(app, PACK, "com.example.chat", "com.example.chat.Main", fallback));
        // A pack that is not installed gives the fallback rather than an error.
        assertSame(fallback, IconPackManager.getIconDrawable(app, "com.example.notinstalled", "com.example.mail", "com.example.mail.Main", fallback));
        // "default_app" as the pack name means no pack, so the stock icon is kept.
        assertSame(fallback, IconPackManager.getIconDrawable(app, "default_app", "com.example.mail", "com.example.mail.Main", fallback));
    }

    @Test
    public void editIconShowsStockAndPackIconThenThePacksWholeList() throws Exception {
        installPack();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditIconActivity.class)
                .putExtra("packagename", "com.example.mail").putExtra("launchname", "com.example.mail.Main")
                .putExtra("compareString", "ComponentInfo{com.example.mail/com.example.mail.Main}");
        // The extras name the app's package and activity plus the ComponentInfo string, matching
        // how components are written in the appfilter.
        EditIconActivity activity = Robolectric.buildActivity(EditIconActivity.class, edit).setup().get();
        RecyclerView grid = activity.iconRecycler;
        layout(grid);
        // Two cells are expected, the stock icon and the pack icon; the pack icon sits at position
        // 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertSame(mail, ((ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_image)).getDrawable());

        // Tapping the pack's row lists every icon of its appfilter.
        View packRow = activity.iconContainer.getChildAt(activity.iconContainer.getChildCount() - 1);
        packRow.performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the pack's package under "pack".
        assertEquals(PACK, all.getStringExtra("pack"));
        ShowAllIcons icons = Robolectric.buildActivity(ShowAllIcons.class, all).setup().get();
        // ShowAllIcons loads on another thread and shows the list when it is done. The loop runs
        // queued main-looper work and sleeps in real time, for at most 200 rounds of about 10 ms.
        for (int i = 0; i < 200 && icons.recyclerView.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        layout(icons.recyclerView);
        // Two icons are expected, matching the two drawable names for which getIdentifier returns
        // a nonzero id.
        assertEquals(2, icons.recyclerView.getAdapter().getItemCount());
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out. Without this,
     * findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }
}
