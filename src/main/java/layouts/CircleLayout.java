/*
 * A ViewGroup that measures each visible child against the parent's specs. In onLayout it counts
 * the visible children, finds the longest side among them, and places each child's centre on a
 * circle according to its order among the visible ones. Its own size is whatever the parent's spec
 * allows, so with wrap_content it takes the full size the spec offers instead of fitting its
 * tiles.
 */
package layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Home grid of the circle home layout: the tiles stand evenly spaced on one circle around the
 * layout's centre, the first at the top and the rest going clockwise. The circle is as large as
 * fits the biggest tile inside the layout; gone tiles take no place on it.
 */
public final class CircleLayout extends ViewGroup {

    public CircleLayout(Context context) {
        super(context);
        // Lets children draw into the padding instead of being cut off at its edge.
        setClipToPadding(false);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // measureChild takes this layout's padding into account; gone children are not
                // measured here, and onLayout skips them as well.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int visible = 0;
        int biggest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            visible++;
            biggest = Math.max(biggest, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // With no visible tiles there is nothing to place, and returning here also keeps the angle
        // step from dividing by zero.
        if (visible == 0) return;
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int centerX = getPaddingLeft() + width / 2;
        int centerY = getPaddingTop() + height / 2;
        // For example, 1080 x 1500 with 150 px tiles gives a radius of 540 - 75 = 465 px.
        int radius = Math.max(0, Math.min(width, height) / 2 - biggest / 2);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // -90 degrees points to the top because screen y grows downward; for example, four
            // tiles get -90, 0, 90 and 180 degrees, which is top, right, bottom and left.
            double angle = Math.toRadians(-90.0d + (360.0d * index) / visible);
            int x = centerX + (int) Math.round(radius * Math.cos(angle));
            int y = centerY + (int) Math.round(radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each tile is centred on its point, and adding w to the left edge keeps the full
            // width even when w is odd.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
            index++;
        }
    }
}
