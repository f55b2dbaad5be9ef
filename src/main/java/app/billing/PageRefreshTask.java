/*
 * Runnable that calls updatePage on its stored page when run; every mode value, including the
 * default, leads to that same call.
 */
package app.billing;

import zennotec.launcher.orbitui.ui.PageAction;

public final class PageRefreshTask implements Runnable {
    public final PageAction page;
    public final int mode;

    public PageRefreshTask(PageAction page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    /**
     * The tag is ignored; this constructor only sets mode to 1.
     */
    public PageRefreshTask(PageAction page, String tag) {
        mode = 1;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                page.updatePage();
                break;
            case 1:
                page.updatePage();
                break;
            case 2:
                page.updatePage();
                break;
            default:
                page.updatePage();
        }
    }
}
