// Stand-in for an internal class of Google Analytics for Firebase (play-services-measurement, not served),
// under the name the app's merged classes (LookupCallable, QueryCallable) use: the service binder the app's
// calls go through, holding the service.
package app.tasks;

public class AdOwner {
    public final MeasurementService service;

    public AdOwner(MeasurementService service) {
        this.service = service;
    }
}
