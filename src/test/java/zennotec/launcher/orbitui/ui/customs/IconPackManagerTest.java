package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/** Job 15: an installed icon pack's appfilter.xml maps an app's component to the pack's drawable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IconPackManagerTest {
    private static final String PACK = "com.example.iconpack";
    private static final String APPFILTER = "<resources>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail\"/>"
            + "<item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail_old\"/>"
            + "<item drawable=\"no_component\"/>"
            + "<item component=\"ComponentInfo{com.example.maps/com.example.maps.Main}\" drawable=\"missing\"/>"
            + "</resources>";

    @Test
    public void packIconReplacesMappedAppsOnlyAndMissingPackGivesDefault() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PACK;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACK;
        shadowOf(app.getPackageManager()).installPackage(info);

        Drawable mail = new ColorDrawable(0xFFFF0000);
        Drawable mailOld = new ColorDrawable(0xFF00FF00);
        Resources base = app.getResources();
        ShadowPackageManager.resources.put(PACK, new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                if (!PACK.equals(pkg)) return 0;
                String key = type + "/" + name;
                return key.equals("xml/appfilter") ? 1 : key.equals("drawable/mail") ? 2 : key.equals("drawable/mail_old") ? 3 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                try {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(new StringReader(APPFILTER));
                    return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) -> method.invoke(parser, args));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public Drawable getDrawable(int id) {
                return id == 2 ? mail : mailOld;
            }
        });

        Drawable fallback = new ColorDrawable(0xFF0000FF);
        assertSame(mail, IconPackManager.getIconDrawable(app, PACK, "com.example.mail", "com.example.mail.Main", fallback));
        assertSame(fallback, IconPackManager.getIconDrawable(app, PACK, "com.example.maps", "com.example.maps.Main", fallback));
        assertSame(fallback, IconPackManager.getIconDrawable(app, PACK, "com.example.chat", "com.example.chat.Main", fallback));
        assertSame(fallback, IconPackManager.getIconDrawable(app, "com.example.notinstalled", "com.example.mail", "com.example.mail.Main", fallback));
        assertSame(fallback, IconPackManager.getIconDrawable(app, "default_app", "com.example.mail", "com.example.mail.Main", fallback));
    }
}
