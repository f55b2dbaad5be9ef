/*
 * An empty activity that adds nothing to the platform Activity.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;

public class FakeLauncherActivity extends Activity {
}
