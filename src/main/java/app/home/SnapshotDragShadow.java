/*
 * Builds a drag shadow one and a half times the size of the dragged view. The constructor
 * snapshots the view into a bitmap when it has a positive size. onProvideShadowMetrics stores the
 * shadow size, and onDrawShadow uses it to scale either the snapshot or a live redraw of the view.
 */
package app.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

public final class SnapshotDragShadow extends View.DragShadowBuilder {
    public Bitmap shadowBitmap;
    public Point shadowSize;

    public SnapshotDragShadow(RelativeLayout relativeLayout) {
        super(relativeLayout);
        View view = getView();
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out has zero size, so no bitmap is made and drawing falls
        // back to the live view.
        if (width > 0 && height > 0) {
            try {
                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.shadowBitmap = createBitmap;
                view.draw(new Canvas(createBitmap));
            } catch (Exception unused) {
                this.shadowBitmap = null;
            }
        }
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onDrawShadow(Canvas canvas) {
        if (this.shadowBitmap == null || this.shadowBitmap.isRecycled()) {
            canvas.scale((float) this.shadowSize.x / getView().getWidth(), (float) this.shadowSize.y / getView().getHeight());
            getView().draw(canvas);
        } else {
            canvas.scale((float) this.shadowSize.x / getView().getWidth(), (float) this.shadowSize.y / getView().getHeight());
            canvas.drawBitmap(this.shadowBitmap, 0.0f, 0.0f, null);
        }
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onProvideShadowMetrics(Point point, Point point2) {
        // Each side is the view size plus half of it, e.g. a 200x100 view gives a 300x150 shadow
        // with the touch point at 150x75.
        int width = getView().getWidth();
        int width2 = (getView().getWidth() / 2) + width;
        int height = getView().getHeight();
        int width3 = (getView().getHeight() / 2) + height;
        point.set(width2, width3);
        // Kept for onDrawShadow, which the framework calls after this method.
        this.shadowSize = point;
        point2.set(width2 / 2, width3 / 2);
    }
}
