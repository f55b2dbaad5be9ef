/*
 * Abstract ConstraintLayout base that declares ThemeAware without implementing any of its methods
 * here.
 */
package app.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import theme.ThemeAware;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class AbstractLayout extends ConstraintLayout
      implements ThemeAware {

    public static final int DEFAULT_STATE = 0;

    protected AbstractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
