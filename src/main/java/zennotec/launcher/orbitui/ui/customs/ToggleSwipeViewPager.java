/*
 * A ViewPager whose touch paging can be switched off. With swipeEnabled false, both touch
 * callbacks report the event as unhandled without passing it to ViewPager, so the pager neither
 * takes touches from its children nor scrolls. Page changes made in code still go through the base
 * class. An IllegalArgumentException from the base touch handling is printed and treated as
 * unhandled rather than passed up.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ToggleSwipeViewPager extends ViewPager {

    public boolean swipeEnabled = true;

    public ToggleSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try{
            if(swipeEnabled && super.onInterceptTouchEvent(ev)){
                return true;
            }
            return false;
        }catch(IllegalArgumentException ignored){
            ignored.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try{
            if(swipeEnabled && super.onTouchEvent(event)){
                return true;
            }
            return false;
        }catch(IllegalArgumentException ignored){
            ignored.printStackTrace();
            return false;
        }
    }

    /**
     * Takes effect from the next touch event; a gesture already handed to the base class is not
     * cancelled.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }
}
