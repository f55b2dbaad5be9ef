/*
 * Offers two stateless string helpers; concat uses StringBuilder.append, which writes a null part
 * as the text null.
 */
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

    /** Appends the number and then the text to the builder, and gives the whole string. */
    public static String appendAndBuild(StringBuilder builder, int value, String text) {
        // The builder is changed in place, so a caller reusing it keeps the appended number and
        // text.
        return builder.append(value).append(text).toString();
    }
}
