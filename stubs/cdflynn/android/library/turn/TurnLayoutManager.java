// Stand-in for com.github.cdflynn:turn-layout-manager (TurnLayoutManager), which the registry does
// not serve. A vertical list whose items are shifted sideways so that their centres lie on a
// circle of the given radius; the item at the middle of the list sits peekDistance from the
// gravity edge, items further up or down bend toward that edge.
package cdflynn.android.library.turn;

import android.view.Gravity;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {

    private final int gravity;
    private final int radius;
    private final int peekDistance;

    /**
     * Takes no Context, always lays items out vertically and never rotates them. The library's
     * constructors also take a Context, and its full form adds an orientation and a flag that
     * rotates items along the curve.
     */
    public TurnLayoutManager(int gravity, int radius, int peekDistance) {
        super(null, RecyclerView.VERTICAL, false);
        this.gravity = gravity;
        this.radius = radius;
        this.peekDistance = peekDistance;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        setChildOffsets();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        setChildOffsets();
        return scrolled;
    }

    private void setChildOffsets() {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float opposite = Math.abs(centerY - (child.getTop() + child.getHeight() / 2f));
            // Side of the right triangle from the circle's centre to the child's centre.
            double adjacent = Math.sqrt(Math.max(0d, (double) radius * radius - (double) opposite * opposite));
            int xOffset = (int) (adjacent - radius + peekDistance);
            int x = (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT
                    ? getWidth() - xOffset - child.getWidth() - lp.getMarginStart()
                    : xOffset + lp.getMarginStart();
            child.layout(x, child.getTop(), x + child.getWidth(), child.getBottom());
        }
    }
}
