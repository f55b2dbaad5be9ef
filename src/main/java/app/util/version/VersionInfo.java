/*
 * Orders versions by major number, then minor, by subtraction; name and tag are ignored, so 2.3
 * tagged beta compares equal to 2.3.
 */
package app.util.version;

public final class VersionInfo implements Comparable {

    public final String name;

    public final int major, minor;
    
    public final String tag;
    
    public VersionInfo(String n, int maj, int min, String tag) {
        major = maj;
        minor = min;
        name = n;
        this.tag = tag;
    }
    @Override
    public final int compareTo(Object other) {
        VersionInfo o = (VersionInfo)other;
        int maj = major - o.major;
        return maj == 0 ? minor - o.minor : maj;
    }
}
