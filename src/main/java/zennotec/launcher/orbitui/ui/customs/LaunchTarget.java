package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;

/**
 * The app an app-options dialog acts on: the activity that showed it, the package, the launch
 * class and the user, and the same three as one "package//class//user" item, the form the home
 * list stores.
 */
public final class LaunchTarget {
    public final Activity host;
    public final Activity context;
    public final String packageName;
    public final String launchName;
    public final String user;
    public final String item;

    public LaunchTarget(Activity host, String packageName, String launchName, String user) {
        this.host = host;
        this.context = host;
        this.packageName = packageName;
        this.launchName = launchName;
        this.user = user;
        this.item = packageName + "//" + launchName + "//" + user;
    }
}
