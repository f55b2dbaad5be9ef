// Stand-in for an internal enum of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class MultiAdapter uses: the status of one consent setting, as stored in a
// consent string one character per setting. MultiAdapter's HomeRefreshTask.UNINITIALIZED and ValueBox.value
// are this enum's constant and field.
package app.tasks;

public enum ConsentCodes {
    UNINITIALIZED("uninitialized"),
    POLICY("eu_consent_policy"),
    DENIED("denied"),
    GRANTED("granted");

    /** The status's name as the consent settings report it. */
    public final String value;

    ConsentCodes(String value) {
        this.value = value;
    }

    /** '+' is the consent policy, '0' denied, '1' granted; any other character is uninitialized. */
    public static ConsentCodes fromCode(char code) {
        switch (code) {
            case '+':
                return POLICY;
            case '0':
                return DENIED;
            case '1':
                return GRANTED;
            default:
                return UNINITIALIZED;
        }
    }
}
