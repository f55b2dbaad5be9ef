/*
 * Shows a dialog built from the locked_app_dialog layout; its one button gets a
 * PreviewClickListener created with mode 2 and this dialog. LockedAppsClickListener opens it for
 * any non-zero mode.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;

import zennotec.launcher.orbitui.R;
import androidx.appcompat.app.AppCompatDialog;
import listeners.PreviewClickListener;

public final class InfoDialog extends AppCompatDialog {

    public InfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locked_app_dialog);

        Button okBtn = findViewById(R.id.btn_permission_dialog);
        // findViewById returns null when the inflated layout has no such id, so the listener is
        // attached only if the button exists.
        if (okBtn != null) {
            okBtn.setOnClickListener(new PreviewClickListener( 2,this));
        }

    }
}
