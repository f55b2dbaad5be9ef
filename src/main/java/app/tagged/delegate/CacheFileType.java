/*
 * Each cache file kind carries the extension its files end in, used to name both finished and
 * partly written files.
 */
package app.tagged.delegate;

/**
 * The kinds of file the animation network cache keeps. The served lottie's FileExtension knows
 * only json and zip, so the gzip kind that ProgressChangeListener.parseAnimation handles lives here.
 */
public enum CacheFileType {
    JSON(".json"),
    ZIP(".zip"),
    GZIP(".gz");

    public final String extension;

    CacheFileType(String extension) {
        this.extension = extension;
    }

    /** A file still being written carries ".temp" in front of its extension. */
    public String tempExtension() {
        // For GZIP this yields ".temp.gz".
        return ".temp" + this.extension;
    }
}
