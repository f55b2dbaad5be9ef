/*
 * Callback that receives loaded text, which may be null.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.annotation.Nullable;

public interface StringCallback {
    void onLoaded(@Nullable String contents);
}
