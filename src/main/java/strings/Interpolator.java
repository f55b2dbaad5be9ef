package strings;

/**
 * The app's string join: the parts are appended in order, e.g. concat("TAG_FOLDER//", "Work",
 * "//", "a,,b") gives "TAG_FOLDER//Work//a,,b".
 */
public final class Interpolator {

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
