/*
 * Opens ShowAllIcons for one icon pack, passing the package name found at the stored position
 * under the "pack" extra.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

public final class IconClickListener implements View.OnClickListener {

    public final EditIconActivity activity;
    public final ArrayList packages;
    public final int position;

    public IconClickListener(EditIconActivity activity, ArrayList packages, int position) {
        this.activity = activity;
        this.packages = packages;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ShowAllIcons.class);
        // The cast assumes the raw list holds strings, and the position is captured at
        // construction, so the list must not shift before the click.
        intent.putExtra("pack", (String) this.packages.get(this.position));
        activity.startActivity(intent);
    }


}
