/*
 * Accepts any broadcast and does nothing with it, leaving no state or side effects.
 */
package app.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoOpReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
    
}
