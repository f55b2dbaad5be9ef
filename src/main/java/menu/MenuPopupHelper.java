package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 负责创建、显示和取消悬浮菜单。
 */
public class MenuPopupHelper {

    public final Context context;
    public final MenuModel menu;
    public final CategoryItem forwardingListener;

    public View anchorView;

    /** 浮动窗体本身。在显示时不为空 */
    public IconLoadTask popup;
    public boolean modal;
    public int gravity = Gravity.START;

    public CategoryItem dismissListener;
    public MenuCallback callback;
    public final boolean overflowOnly;
    public final int popupStyle;

    /**
     * Built lazily by getPopup(), so gravity, modal and callback must be set before the first
     * show() or getPopup() call to take effect.
     */
    public MenuPopupHelper(int contentStyle, Context context, View anchorView,
        MenuModel menu, boolean overflowOnly) {
        this.forwardingListener = new CategoryItem(this);
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;

        this.overflowOnly = overflowOnly;
        this.popupStyle = contentStyle;
    }

    /**
     * Creates the popup once and caches it until dismiss() clears it; later changes to gravity,
     * modal or callback do not reach a cached popup.
     */
    public final IconLoadTask getPopup() {
        if (popup == null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            int minSize = Math.min(point.x, point.y);

            Context context = this.context;
            // 屏幕最短边不小于该尺寸时使用级联弹窗
            boolean smallScreen = minSize < context.getResources().getDimensionPixelSize(2131165866);
            IconLoadTask highPopup;
            // Below the threshold a single-level popup is used; at or above it the cascading popup
            // is used.
            if (smallScreen) {
                highPopup = new DelayedActionRunnable(this.popupStyle, context, anchorView, this.menu, overflowOnly);
            } else {
                highPopup = new CascadingPopup(context, anchorView, this.popupStyle, overflowOnly);
            }

            highPopup.addMenu(this.menu);
            // The forwarding listener routes the popup's dismiss back to this helper's dismiss(),
            // which drops the cached popup.
            highPopup.setOnDismissListener(forwardingListener);
            highPopup.setAnchorView(anchorView);

            highPopup.setCallback(callback);
            highPopup.setModal(modal);
            highPopup.setGravity(gravity);

            popup = highPopup;
        }
        return popup;
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Clears the cached popup so the next show() builds a fresh one, then notifies the external
     * listener if any.
     */
    public void dismiss() {
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void show(int x, int y, boolean useOffset, boolean showTitle) {
        IconLoadTask highPopupMenu = getPopup();
        highPopupMenu.setShowTitle(showTitle);
        if (useOffset) {
            // For right-aligned gravity the offset is measured from the anchor's right edge, so
            // the anchor width is subtracted to keep x relative to the touch point.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
            == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            highPopupMenu.setHorizontalOffset(x);
            highPopupMenu.setVerticalOffset(y);
            // 以 48dp 见方的区域作为弹出中心
            int halfSize = (int) ((48 * context.getResources().getDisplayMetrics().density) / 2);
            highPopupMenu.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }

        highPopupMenu.show();
    }
}
