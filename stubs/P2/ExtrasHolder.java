// Stand-in for an internal class of Google Mobile Ads (play-services-ads, not served), under the name the app's
// merged class r5.ActionDispatcher uses: what an AdRequest.Builder gathers (test device ids, network extras per
// adapter class). No ad is ever requested with it here.
package P2;

import android.os.Bundle;

import java.util.HashSet;

public class ExtrasHolder {
    public final HashSet<String> testDeviceIds = new HashSet<>();
    public final Bundle networkExtras = new Bundle();
}
