package menu;

import android.content.Context;

/**
 * Connects a menu model to the view that displays it and reports item and submenu selection.
 */
public interface MenuPresenter {

    void initForMenu(Context context, MenuModel menu);

    void updateMenuView();

    void setCallback(MenuCallback cb);

    boolean onSubMenuSelected(SettingChangeListener item);

    boolean onItemSelected(SettingChangeListener item);

    /**
     * Returns whether action items were recomputed.
     */
    boolean flagActionItems();
    boolean onSubMenuOpened(LayoutFragment subMenu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
}
