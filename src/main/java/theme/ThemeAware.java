package theme;

/**
 * Marks a view that follows the launcher's theme (app.ui.layout.AbstractLayout); the code calls no
 * member of it.
 */
public interface ThemeAware {
}
