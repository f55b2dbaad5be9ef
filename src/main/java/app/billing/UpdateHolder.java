package app.billing;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

/**
 * Holds one in-app update helper and hears the install state of its update: a flexible update
 * that has finished downloading (status 11) is installed.
 */
public final class UpdateHolder implements InstallStateUpdatedListener {
    public final InAppUpdateHelper helper;

    public UpdateHolder(InAppUpdateHelper inAppUpdateHelper) {
        this.helper = inAppUpdateHelper;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == 11) {
            this.helper.installUpdate();
        }
    }
}
