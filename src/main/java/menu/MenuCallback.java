package menu;

/**
 * Receives menu close and submenu open events from a popup.
 */
public interface MenuCallback {
    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

    /**
     * Returns whether the submenu open was handled.
     */
    boolean onOpenSubMenu(MenuModel subMenu);
}
