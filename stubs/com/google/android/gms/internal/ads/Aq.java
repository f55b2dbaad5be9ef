// Stand-in for an internal class of the Google Mobile Ads SDK (play-services-ads, not served),
// under the shrunk name the app's merged classes use. A JSON object the SDK passes around; d holds it.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public class Aq {
    public final JSONObject d;

    public Aq(JSONObject json) {
        this.d = json;
    }
}
