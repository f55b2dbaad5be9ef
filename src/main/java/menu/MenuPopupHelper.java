/*
 * Builds, shows and dismisses a popup for a MenuBuilder anchored to a view. It uses appcompat's
 * package-private popup classes, which it reaches by name and reflection. getPopup creates one
 * popup the first time it is needed and caches it in popup. It picks a single-level or cascading
 * popup by the screen's shortest side, then sets the menu, dismiss forwarding, anchor, callback,
 * icon flag and gravity. Those settings are read only at creation, so modal, gravity and callback
 * must be set before the first show. When the popup closes, forwardingListener routes the close
 * into dismiss(), which clears the cache and notifies dismissListener.
 */
package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.ShowableListMenu;

import reflect.LibraryAccess;

/**
 * 负责创建、显示和取消悬浮菜单。
 */
public class MenuPopupHelper {

    public final Context context;
    public final MenuBuilder menu;
    /**
     * Sends the popup's own close back into dismiss(), which by then sees it is no longer showing.
     */
    public final PopupWindow.OnDismissListener forwardingListener;

    public View anchorView;

    /** 浮动窗体本身。在显示时不为空 (appcompat's StandardMenuPopup or CascadingMenuPopup) */
    public ShowableListMenu popup;
    /**
     * Passed to the popup as setForceShowIcon.
     */
    public boolean modal;
    /**
     * Read at creation and again in show to decide the offset direction.
     */
    public int gravity = Gravity.START;

    public PopupWindow.OnDismissListener dismissListener;
    /**
     * This is appcompat's MenuPresenter.Callback: the explicit import shadows this package's
     * MenuPresenter.
     */
    public MenuPresenter.Callback callback;
    public final boolean overflowOnly;
    public final int popupStyle;

    public MenuPopupHelper(int contentStyle, Context context, View anchorView,
        MenuBuilder menu, boolean overflowOnly) {
        this.forwardingListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MenuPopupHelper.this.dismiss();
            }
        };
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;

        this.overflowOnly = overflowOnly;
        this.popupStyle = contentStyle;
    }

    public final ShowableListMenu getPopup() {
        if (popup == null) {
            // getRealSize includes the system bars, and the smaller side does not change with
            // rotation; e.g. 1080x2340 compares 1080 with the threshold.
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int minSize = Math.min(point.x, point.y);

            Context context = this.context;
            // 屏幕最短边不小于该尺寸时使用级联弹窗
            boolean smallScreen = minSize < context.getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_cascading_menus_min_smallest_width);
            ShowableListMenu highPopup;
            // Below the threshold a single-level popup is used; at or above it the cascading popup
            // is used. Both are appcompat's own (package-private there), so they are made and set up
            // through their real names.
            if (smallScreen) {
                // getDeclaredConstructor needs the exact parameter types, so int.class is used;
                // the boxed arguments are unboxed by newInstance.
                highPopup = (ShowableListMenu) newPopup(STANDARD_POPUP, new Class<?>[] { Context.class, MenuBuilder.class, View.class, int.class, int.class, boolean.class }, context, this.menu, anchorView, this.popupStyle, 0, overflowOnly);
            } else {
                highPopup = (ShowableListMenu) newPopup(CASCADING_POPUP, new Class<?>[] { Context.class, View.class, int.class, int.class, boolean.class }, context, anchorView, this.popupStyle, 0, overflowOnly);
            }

            LibraryAccess.call(MENU_POPUP, "addMenu", highPopup, new Class<?>[] { MenuBuilder.class }, this.menu);
            LibraryAccess.call(MENU_POPUP, "setOnDismissListener", highPopup, new Class<?>[] { PopupWindow.OnDismissListener.class }, forwardingListener);
            LibraryAccess.call(MENU_POPUP, "setAnchorView", highPopup, new Class<?>[] { View.class }, anchorView);

            ((MenuPresenter) highPopup).setCallback(callback);
            LibraryAccess.call(MENU_POPUP, "setForceShowIcon", highPopup, new Class<?>[] { boolean.class }, modal);
            LibraryAccess.call(MENU_POPUP, "setGravity", highPopup, new Class<?>[] { int.class }, gravity);

            popup = highPopup;
        }
        return popup;
    }

    private static final String MENU_POPUP = "androidx.appcompat.view.menu.MenuPopup";
    private static final String STANDARD_POPUP = "androidx.appcompat.view.menu.StandardMenuPopup";
    private static final String CASCADING_POPUP = "androidx.appcompat.view.menu.CascadingMenuPopup";

    /** Makes one of appcompat's package-private menu popups through its real constructor. */
    private static Object newPopup(String popupClass, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName(popupClass).getDeclaredConstructor(types);
            // The constructors are not public, so access is forced before calling them.
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            // Any lookup or construction failure becomes an unchecked exception whose message is
            // the class name.
            throw new IllegalStateException(popupClass, e);
        }
    }

    public final boolean isShowing() {
        // False when no popup has been created yet.
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // A popup that is showing is only told to close; its close then reaches this method again
        // through forwardingListener, now not showing, so the cache is cleared and dismissListener
        // runs once. If nothing is showing, the cache is cleared and the listener runs at once.
        if (isShowing()) {
            popup.dismiss();
            return;
        }
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void show(int x, int y, boolean useOffset, boolean showTitle) {
        ShowableListMenu highPopupMenu = getPopup();
        LibraryAccess.call(MENU_POPUP, "setShowTitle", highPopupMenu, new Class<?>[] { boolean.class }, showTitle);
        if (useOffset) {
            // With right-resolved gravity, x is moved left by the anchor width; e.g. x 50 with a
            // 200 px anchor gives -150.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
            == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            LibraryAccess.call(MENU_POPUP, "setHorizontalOffset", highPopupMenu, new Class<?>[] { int.class }, x);
            LibraryAccess.call(MENU_POPUP, "setVerticalOffset", highPopupMenu, new Class<?>[] { int.class }, y);
            // 以 48dp 见方的区域作为弹出中心
            int halfSize = (int) ((48 * context.getResources().getDisplayMetrics().density) / 2);
            LibraryAccess.call(MENU_POPUP, "setEpicenterBounds", highPopupMenu, new Class<?>[] { Rect.class }, new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize));
        }

        // Without useOffset, no offsets or epicenter are set here before showing.
        highPopupMenu.show();
    }
}
