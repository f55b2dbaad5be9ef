// Stand-in for the Google Mobile Ads SDK's ad container layout (not served): a plain FrameLayout an
// ad's view is added to (DelayedAnimRunnable kind 4).
package app.views;

import android.content.Context;
import android.widget.FrameLayout;

public class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(Context context) {
        super(context);
    }
}
