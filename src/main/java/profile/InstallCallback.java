package profile;

/**
 * Type of the shared callback object TabJsonHelper; the code calls no member of it.
 */
public interface InstallCallback {
}
