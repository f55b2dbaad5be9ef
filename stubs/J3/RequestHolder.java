// Stand-in for an internal class of Google Mobile Ads (play-services-ads, not served), under the name the app's
// merged class r5.ActionDispatcher uses (it only makes one). No ad is ever requested here.
package J3;

public class RequestHolder {
}
