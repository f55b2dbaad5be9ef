/*
 * Adapts AppUiHelper.loadTypeface to a Function from font name to typeface, as used with
 * computeIfAbsent; kind 0 loads with the given context, any other kind with its application
 * context.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;

import java.util.function.Function;

public final class ContextStringFunction implements Function {
    public final int kind;
    public final Context context;
    public ContextStringFunction(Context context, int i) {
        this.kind = i;
        this.context = context;
    }
    public final Object apply(Object obj) {
        int kind = this.kind;
        // Non-String input throws ClassCastException.
        String str = (String) obj;
        switch (kind) {
            case 0:
                return AppUiHelper.loadTypeface(this.context, str);
            default:
                return AppUiHelper.loadTypeface(this.context.getApplicationContext(), str);
        }
    }
}
