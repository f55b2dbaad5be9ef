package zennotec.launcher.orbitui.ui;

/**
 * Holds the application so it can be queued during ads setup.
 */
public final class AppHolder {
    public final MyApplication application;

    public AppHolder(MyApplication application) {
        this.application = application;
    }
}
