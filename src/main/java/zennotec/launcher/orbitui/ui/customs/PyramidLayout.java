/*
 * ViewGroup that places children in fixed rows of 3, 4, 5, 4 and 3 square cells, centring each row
 * within the widest one. onMeasure sizes each cell so the widest row fills the padded width,
 * stores that in cellSize, and measures up to 19 visible children as exact squares. onLayout
 * reuses cellSize to place them row by row and gives any child past the slots an empty frame.
 * Spacing comes from screen density and the row gap from screen height. Adding or removing a child
 * requests a new layout.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class PyramidLayout extends ViewGroup {

    public int cellSize;
    public final int spacing;
    public final int rowGap;

    public PyramidLayout(Context context) {
        super(context, null, 0);

        float density = getResources().getDisplayMetrics().density;
        int screenWidthDp = getResources().getDisplayMetrics().widthPixels;
        int screenHeightDp = getResources().getDisplayMetrics().heightPixels;

        // These hold until the first measure: at density 2.75, cellSize is 176 px and spacing 33
        // px; rowGap is the screen height in pixels divided by 500, so 2400 gives 4.
        cellSize = (int) (64 * density);
        spacing = (int) (12 * density);
        rowGap = screenHeightDp / 500;

        setClipToPadding(false);
    }

    /**
     * Cells per row from the top, 19 in all, which caps how many children are placed; onLayout
     * loops over exactly 5 rows, so the array must keep 5 entries.
     */
    public static final int[] rowCounts = new int[]{3, 4, 5, 4, 3};

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params that fail this check are converted through generateLayoutParams when a child is
        // added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(cellSize, cellSize);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRow = rowCounts[0];
        for (int i : rowCounts) {
            if (i > maxRow) maxRow = i;
        }
        int contentW = maxRow * cellSize + (maxRow - 1) * spacing;
        // Worked example: width 1080, no padding, spacing 33 and cellSize 189 give contentW 5×189
        // + 4×33 = 1077 and startX (1080 − 1077)/2 = 1.
        int startX = getPaddingLeft() + ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - contentW) / 2);
        int startY = getPaddingTop();
        int childIndex = 0;
        int totalSlots = 0;
        for (int i : rowCounts) totalSlots += i;
        int totalChildren = Math.min(getChildCount(), totalSlots);
        for (int row = 0; row < 5; row++) {
            int colsInRow = rowCounts[row];
            int rowW = colsInRow * cellSize + (colsInRow - 1) * spacing;
            // A 3-cell row is 3×189 + 2×33 = 633 wide, so its x is 1 + (1077 − 633)/2 = 223.
            int x = startX + ((contentW - rowW) / 2);
            // Gone children are skipped without taking a slot in the row
            for (int col = 0; col < colsInRow && childIndex < totalChildren; ) {
                View child = getChildAt(childIndex);
                if (child.getVisibility() == GONE) { childIndex++; continue; }
                int left = x;
                int right = left + cellSize;
                int top = startY;
                int bottom = top + cellSize;
                child.layout(left, top, right, bottom);
                x += cellSize + spacing;
                childIndex++;
                col++;
            }
            startY += cellSize + rowGap;
        }
        // Children beyond the placed ones get a zero-size frame at the origin, so they take no
        // visible area.
        for (; childIndex < getChildCount(); childIndex++) {
            getChildAt(childIndex).layout(0, 0, 0, 0);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxRow = rowCounts[0];
        for (int i : rowCounts) {
            if (i > maxRow) maxRow = i;
        }
        int rawW = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // Worked example: 1080 wide with spacing 33 leaves 1080 − 4×33 = 948, so cellW is 948/5 =
        // 189 after integer division.
        int availW = rawW - paddingLeft - paddingRight - (maxRow - 1) * spacing;
        int cellW = availW / maxRow;
        cellSize = cellW;
        int cellWSpec = MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY);
        int cellHSpec = MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY);
        int totalSlots = 0;
        for (int i : rowCounts) totalSlots += i;
        int limit = Math.min(getChildCount(), totalSlots);
        for (int idx = 0; idx < limit; idx++) {
            View child = getChildAt(idx);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, cellWSpec, cellHSpec);
        }
        // The height counts five rows of cellW and four gaps, for example 5×189 + 4×4 = 961, and
        // resolveSize then applies the parent's limit.
        int totalH = getPaddingTop() + 5 * cellW + 4 * rowGap + getPaddingBottom();
        int h = resolveSize(totalH, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    /**
     * Converts dp to pixels, for example 64 dp at density 2 gives 128; the next onMeasure replaces
     * it with the size derived from the width.
     */
    public void setCellSizeDp(int dp) {
        float density = getResources().getDisplayMetrics().density;
        cellSize = (int) (dp * density);
        requestLayout();
    }

    @Override
    public final void onViewAdded(View child) {
        super.onViewAdded(child);
        requestLayout();
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        requestLayout();
    }
}
