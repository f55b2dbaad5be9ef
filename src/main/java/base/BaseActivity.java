package base;

/**
 * The base of the app's activities.
 */
public abstract class BaseActivity extends HostActivity {
}
