/*
 * Installs a handful of apps into the shadow package manager and LauncherApps, then resolves which
 * of the app's own activities answers HOME. It starts that activity with the HOME intent and lets
 * its startup work run in both simulated and real time. It then draws the decor view into a bitmap
 * and saves it as PNG. Last it prints the activity, the window size, every activity it asked to
 * start, and each visible text with its screen position. Nothing is asserted; the printed output
 * is the result.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the launcher as a phone does (not a test; run it with the README's start command): the
 * manifest's application, then the activity that answers HOME/LAUNCHER on a phone-sized screen,
 * with the main looper run for the posted startup work. Writes a PNG of the window and prints
 * where it is and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    /** A few apps, as a phone has them: package, label, and the action it also answers. */
    private static final String[][] PHONE_APPS = {
        {"com.example.dialer", "Phone", Intent.ACTION_DIAL},
        {"com.example.camera", "Camera", "android.media.action.IMAGE_CAPTURE"},
        {"com.example.messages", "Messages", Intent.ACTION_SENDTO},
        {"com.example.browser", "Browser", Intent.ACTION_VIEW},
        {"com.example.clock", "Clock", null},
        {"com.example.music", "Music", null},
    };

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the value the battery capacity query returns, so the launcher's battery display
        // has 80 to show.
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        for (String[] phoneApp : PHONE_APPS) {
            install(phoneApp[0], phoneApp[1], phoneApp[2]);
        }

        // setPackage limits resolution to this app, so the HOME activity found is the launcher's
        // own.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        ResolveInfo answer = app.getPackageManager().resolveActivity(home, 0);
        // The intent gets the resolved class, so the activity receives the same HOME intent it
        // answers to.
        home.setClassName(app, answer.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(answer.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, home).setup().get();
        // 20 passes of 500 ms simulated and 100 ms real time. That gives delayed posts 10 s on the
        // main looper and background threads 2 s to finish and post back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        // A last idle runs whatever the threads posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // Drawing the decor view into a bitmap relies on the native graphics mode set on the
        // class.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The orbit.start.png system property overrides the output path; the parent folder is
        // created in case it does not exist yet.
        File png = new File(System.getProperty("orbit.start.png", "target/orbitui-start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " " + window.getWidth() + "x"
                + window.getHeight());
        // Drains the queue of activities the launcher asked to start, so each is printed once.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null;
                started = shadowOf(app).getNextStartedActivity()) {
            System.out.println("started: " + started);
        }
        System.out.println("png: " + png);
        // Starts the text walk at the decor view, with the window's size as the visible bounds.
        printTexts(window, window.getWidth(), window.getHeight());
    }

    /** Installs an app as a phone has it: in the package manager and in LauncherApps. */
    private static void install(String pkg, String label, String action) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pack = new PackageInfo();
        pack.packageName = pkg;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = pkg;
        pack.applicationInfo.nonLocalizedLabel = label;
        // One exported main activity per package, named after the package and carrying the app's
        // label.
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".MainActivity";
        info.nonLocalizedLabel = label;
        info.exported = true;
        info.applicationInfo = pack.applicationInfo;
        pack.activities = new ActivityInfo[] {info};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pack);
        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = info;
        // Every app resolves for MAIN/LAUNCHER, so it also shows up in launcher queries through
        // the package manager.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolved);
        if (action != null) {
            // The optional action lets the launcher find an app through that intent, such as the
            // dialer through ACTION_DIAL.
            pm.addResolveInfoForIntent(new Intent(action), resolved);
        }
        // LauncherActivityInfo has no public constructor, so it is built by reflection from an
        // internal record. That record holds the activity, an incremental state that is not
        // loading, and the current user.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(
                        info, new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle())));
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
    }

    /** Prints the texts that are shown inside the window, with where they are. */
    private static void printTexts(View view, int width, int height) {
        // A hidden view hides its whole subtree, so the walk returns without visiting the
        // children.
        if (!view.isShown()) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Only non-empty texts whose top-left corner lies inside the window are printed. Views
        // placed off screen are skipped, though their children are still visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && at[0] >= 0 && at[0] < width && at[1] >= 0 && at[1] < height) {
            System.out.println("text @" + at[0] + "," + at[1] + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), width, height);
            }
        }
    }
}
