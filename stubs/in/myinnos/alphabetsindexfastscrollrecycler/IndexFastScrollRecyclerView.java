// Stand-in for in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView
// (AlphabetIndex-Fast-Scroll-RecyclerView, not served). A RecyclerView with an index bar along its
// right edge: the bar shows the sections of an adapter that is a SectionIndexer, and touching a
// section scrolls the list to its first item.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's view, this stub reads no XML attributes and shows no preview of the touched
 * section. The bar's width, margin and corner radius are fixed at 20, 5 and 5 dp.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;
    private boolean barVisible = true;
    private boolean strokeVisible = true;
    private float barAlpha = 0.6f;
    private int barColor = Color.BLACK;
    private boolean touching;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(density);
        applyBarColor();
    }

    public void setIndexTextSize(int size) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setIndexBarVisibility(boolean shown) {
        barVisible = shown;
        invalidate();
    }

    /** Opacity of the bar's background, 0 (clear) to 1. */
    public void setIndexBarTransparentValue(float value) {
        barAlpha = value;
        applyBarColor();
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        applyBarColor();
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean shown) {
        strokeVisible = shown;
        invalidate();
    }

    private void applyBarColor() {
        barPaint.setColor(barColor);
        barPaint.setAlpha((int) (Color.alpha(barColor) * Math.max(0f, Math.min(1f, barAlpha))));
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            return sections != null ? sections : new Object[0];
        }
        return new Object[0];
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (!barVisible || sections.length == 0) return;
        float margin = 5 * density;
        float width = 20 * density;
        barRect.set(getWidth() - margin - width, margin, getWidth() - margin, getHeight() - margin);
        canvas.drawRoundRect(barRect, 5 * density, 5 * density, barPaint);
        if (strokeVisible) canvas.drawRoundRect(barRect, 5 * density, 5 * density, strokePaint);
        float step = barRect.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            float y = barRect.top + step * i + step / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (barVisible && sections.length > 0) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && barRect.contains(event.getX(), event.getY())) {
                touching = true;
            }
            if (touching) {
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    int section = (int) ((event.getY() - barRect.top) / (barRect.height() / sections.length));
                    section = Math.max(0, Math.min(sections.length - 1, section));
                    int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
                    LayoutManager layoutManager = getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        scrollToPosition(position);
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    touching = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
