// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged class ScheduledTask uses: the base of the SDK's components, holding the
// service object that owns them.
package core;

public class ComponentBase {
    public final Object owner;

    public ComponentBase(Object owner) {
        this.owner = owner;
    }
}
