/*
 * Carries a piece of main-thread work together with the object it acts on. Every kind reaches the
 * single default body, which rebuilds the recent-apps sections for the fragment held by an
 * AppsUpdateReceiver.
 */
package tasks;

import zennotec.launcher.orbitui.ui.customs.AppsUpdateReceiver;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

/**
 * Work handed to the main thread; kind picks the body and owner must be of the type that body
 * casts to.
 */
public final class UiDispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public UiDispatchRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // The badge counts changed: both sections are built again so their icons show
                // the new counts.
                AppsUpdateReceiver receiver = (AppsUpdateReceiver) owner;
                // getActivity returns null once the fragment is detached, so the rebuild is
                // skipped rather than being handed a null activity.
                if (receiver.fragment.getActivity() != null) {
                    RecentAppsFragment.updateSections(receiver.fragment.getActivity());
                }
                return;
            }
        }
    }
}
