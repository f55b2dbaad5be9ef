package app.billing;

/**
 * Holds one in-app update helper.
 */
public final class UpdateHolder {
    public final InAppUpdateHelper helper;

    public UpdateHolder(InAppUpdateHelper inAppUpdateHelper) {
        this.helper = inAppUpdateHelper;
    }
}
