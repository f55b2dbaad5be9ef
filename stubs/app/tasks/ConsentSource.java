// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ProgressChangeListener uses: where a consent setting came from;
// code is its character in the consent string.
package app.tasks;

public enum ConsentSource {
    UNSET('0'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    API('5'),
    TCF('7');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
