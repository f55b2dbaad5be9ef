// Stand-in for the Google Mobile Ads SDK's overlay dialog holder (not served).
package app.overlay;

import android.app.Dialog;

public class DialogHolder {
    public Dialog dialog;
}
