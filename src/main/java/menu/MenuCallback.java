/*
 * Notifications from a menu: one when a menu closes and one when a submenu is about to open.
 */
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuCallback {
    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);

    boolean onOpenSubMenu(MenuBuilder subMenu);
}
