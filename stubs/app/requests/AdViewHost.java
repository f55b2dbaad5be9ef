// Stand-in for the Google Mobile Ads SDK's ad view host (not served): holds the layout an ad's view is
// added to (DelayedAnimRunnable kind 4).
package app.requests;

public class AdViewHost {
    public Object container;
}
