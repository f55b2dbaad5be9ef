/*
 * Each call returns a separate new StringBuilder holding base.
 */
package strings;

/**
 * Starts a URL from its base, for callers that append the path.
 */
public final class UrlBuilder {

    public static StringBuilder start(String base) {
        return new StringBuilder(base);
    }
}
