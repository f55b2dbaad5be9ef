/*
 * Contract for showing a MenuBuilder: set up for a menu, redraw its view, handle item and submenu
 * selection, and take close events, reporting through a MenuCallback.
 */
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenter {

    void initForMenu(Context context, MenuBuilder menu);

    void updateMenuView();

    void setCallback(MenuCallback cb);

    boolean onSubMenuSelected(MenuItemImpl item);

    boolean onItemSelected(MenuItemImpl item);

    boolean flagActionItems();
    boolean onSubMenuOpened(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
