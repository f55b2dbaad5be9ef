// Stand-in for the Google Mobile Ads SDK's ad overlay controller (not served): holds the dialog
// holder whose window background DelayedAnimRunnable kind 7 sets.
package app.overlay;

public class OverlayController {
    public Object dialogHolder;
}
