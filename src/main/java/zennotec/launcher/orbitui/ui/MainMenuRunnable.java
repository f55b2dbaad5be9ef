/*
 * Runnable that maps an int action code to one static MainActivity routine and calls it with the
 * held activity, so a single class can be posted to handlers or executors for seven different
 * tasks. Codes 0 through 5 each select a named routine.
 */
package zennotec.launcher.orbitui.ui;

public final class MainMenuRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainMenuRunnable(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MainActivity.verifyLicenseInBackground(this.activity);
                return;
            case 1:
                MainActivity.runTutorialStep2(this.activity);
                return;
            case 2:
                MainActivity.showUtil1Showcase(this.activity);
                return;
            case 3:
                MainActivity.postIllegalInstallWebhook(this.activity);
                return;
            case 4:
                MainActivity.runInAppUpdateCheck(this.activity);
                return;
            case 5:
                MainActivity.enableDiyModeFromCustomize(this.activity);
                return;
            // Any code other than 0 to 5, negative values included, falls into this branch and
            // runs the resume-time DIY routine.
            default:
                MainActivity.enableDiyModeFromResume(this.activity);
                return;
        }
    }
}
