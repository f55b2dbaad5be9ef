package app.ui.layout;

import theme.ThemeAware;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class AbstractLayout extends ConstraintLayout
      implements ThemeAware {

    public static final int DEFAULT_STATE = 0;

    protected AbstractLayout() {
        // Passes a null context and attribute set to the parent constructor.
        super(null, null);
    }

}
