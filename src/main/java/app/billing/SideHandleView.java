/*
 * The letters are drawn into equal rows that span the padded height. A touch maps its y position
 * to a row with the same arithmetic, so the letter reported is the one drawn under the finger.
 * selectedIndex links the two: touching sets it, and drawing shows it fully opaque.
 */
package app.billing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z bar at the side of an app list: the letters are spread evenly over the height, and
 * touching or sliding over the bar reports the letter under the finger to the listener, once per
 * letter change.
 */
public final class SideHandleView extends View {
    /**
     * Receives the letter under the finger; "#" stands for names that don't start with a letter.
     */
    public interface OnAlphabetListener {
        void onAlphabetSelected(String letter);
    }

    /**
     * 27 entries, with "#" first, so the row index and the array index match.
     */
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnAlphabetListener listener;
    /**
     * -1 means no letter is held; it is the value between touches.
     */
    public int selectedIndex = -1;

    public SideHandleView(Context context) {
        super(context);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public final void setOnAlphabetListener(OnAlphabetListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view with no usable height draws nothing, which avoids a zero-size cell.
        if (height <= 0) {
            return;
        }
        // For example, 540 px of usable height gives 540 / 27 = 20 px per letter.
        float cell = height / (float) LETTERS.length;
        // Text fills most of a cell but never gets wider than the bar.
        this.paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        float x = getWidth() / 2.0f;
        for (int i = 0; i < LETTERS.length; i++) {
            // The selected letter is drawn fully opaque, the others dimmed.
            this.paint.setAlpha(i == this.selectedIndex ? 255 : 150);
            // ascent() is negative, so this places the glyph's middle at the cell's middle. With
            // cell 20, ascent -12 and descent 3, the baseline sits (20 + 12 - 3) / 2 = 14.5 px
            // into the cell.
            float y = getPaddingTop() + cell * i + (cell - this.paint.ascent() - this.paint.descent()) / 2.0f;
            canvas.drawText(LETTERS[i], x, y, this.paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            // Returning false lets the touch go on to the views beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // For example, y = 105 with no padding and 20 px cells gives 105 / 20 = 5, the
                // letter "E".
                int index = (int) ((event.getY() - getPaddingTop()) / (height / (float) LETTERS.length));
                // Touches above or below the bar are clamped to "#" or "Z", so sliding past an end
                // keeps reporting that end.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The listener is called only when the letter changes, so a move within the same
                // cell does not call it again.
                if (index != this.selectedIndex) {
                    this.selectedIndex = index;
                    invalidate();
                    if (this.listener != null) {
                        this.listener.onAlphabetSelected(LETTERS[index]);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger clears the highlight and tells the listener nothing. The next
                // touch then reports even the letter that was held before.
                this.selectedIndex = -1;
                invalidate();
                return true;
            default:
                // Other actions are consumed too, so this view keeps the whole gesture.
                return true;
        }
    }
}
