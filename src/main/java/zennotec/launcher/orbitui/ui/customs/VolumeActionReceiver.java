/*
 * Sets the live wallpaper engine's player volume from the int extra named action. Both values of
 * the constructor's action field run the same steps; the engine passes 0 on API 33 and up and 1
 * below.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

// Action 110 mutes the wallpaper video, action 111 restores full volume
public final class VolumeActionReceiver extends BroadcastReceiver {
    public final int action;
    public final LiveWallEngine engine;

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (action) {
            case 0:
                // A missing extra reads as -1 and, like any value other than 110 or 111, changes
                // nothing. Nothing changes either when the engine has no player.
                int actionExtra = intent.getIntExtra("action", -1);
                MediaPlayer player = engine.player;
                if (player != null) {
                    if (actionExtra == 110) {
                        player.setVolume(0.0f, 0.0f);
                        break;
                    } else if (actionExtra == 111) {
                        player.setVolume(1f, 1f);
                        break;
                    }
                }
                break;
            default:{
                // Same handling as case 0, reusing the variables declared there.
                actionExtra = intent.getIntExtra("action", -1);
                player = engine.player;
                if(player
                        !=null){
                    if(actionExtra == 110){
                        player.setVolume(0.0f, 0.0f);
                        break;}
                    else if(actionExtra == 111){
                        player.setVolume(1.0f, 1.0f);
                        break;
                    }
                }
                break;
            }
        }
    }

    public VolumeActionReceiver(LiveWallEngine engine, int action) {

        this.action = action;
        this.engine = engine;
    }
}
