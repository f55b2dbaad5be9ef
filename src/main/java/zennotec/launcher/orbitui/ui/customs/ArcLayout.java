/*
 * Lays out children at points on a circular arc around the view's center, with each child centered
 * on its point. Measuring reserves twice the largest child's size. The radius and angle setters
 * request a new layout, so changes take effect on the next pass.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ArcLayout extends ViewGroup {

    public float radius = 200.0f;        // Radius of the arc
    public float startAngle = 180.0f;    // Angle where layout begins (degrees)
    public float sweepAngle = -180.0f;   // Degrees to arrange views along

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildWidth = 0;
        int maxChildHeight = 0;
        int childState = 0;

        // Measure all children
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            childState = combineMeasuredStates(childState, child.getMeasuredState());
        }

        // Twice the largest child size in each direction
        int width = resolveSizeAndState(maxChildWidth * 2, widthMeasureSpec, childState);
        // For example, a largest child of 100x80 asks for 200x160, which the parent's measure
        // specs may then cap or override.
        int height = resolveSizeAndState(maxChildHeight * 2, heightMeasureSpec, childState);
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count == 0) return;

        // Spreads the sweep evenly so the first and last slots sit on the arc ends. With five
        // children and the default -180 sweep, the step is -45 degrees, giving slots at 180, 135,
        // 90, 45 and 0. A single child sits at startAngle. The step also counts GONE children, so
        // their slots stay empty.
        float angleStep = count > 1 ? sweepAngle / (count - 1) : 0f;

        // Center point of the layout
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            double angle = startAngle + (i * angleStep);
            double rad = Math.toRadians(angle);

            float x = centerX + (float) (radius * Math.cos(rad));
            // Screen y grows downward, so the 90 degree slot lands radius pixels below the center
            // and the default arc bows downward.
            float y = centerY + (float) (radius * Math.sin(rad));

            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();

            int left = (int) (x - w / 2);
            int top = (int) (y - h / 2);

            child.layout(left, top, left + w, top + h);
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        requestLayout();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        requestLayout();
    }
}
