/*
 * Builds the tooltip's views in code on each show call: a rounded bubble holding the texts, an
 * optional rotated square as arrow, and a vertical column whose child order puts the arrow on the
 * anchor's side. The root is measured before the popup opens so its size is known for the offsets
 * given to showAsDropDown. The public fields are read by show, so they must be set before calling
 * it.
 */
package showcase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.PageAction;

/**
 * A tooltip shown next to an anchor view: a title, an optional text and a small arrow pointing at
 * the anchor. A tap anywhere closes it, and dismissListener is told.
 * placement: 0 above the anchor, 1 below it. alignment: 0 start, 1 centre, 2 end of the anchor.
 * arrowPosition: 0 no arrow, 1 an arrow on the side facing the anchor.
 */
public final class TooltipPopup {
    public final Context context;
    public final View anchor;
    public int placement;
    public int alignment;
    public int arrowPosition;
    public PageAction dismissListener;
    public String title;
    public String contentText;

    public TooltipPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp of padding and arrow size in pixels; at density 3 both are 36 px.
        int pad = (int) (12 * density);
        int arrowSize = (int) (12 * density);

        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E6111111"));
        bg.setCornerRadius(8 * density);
        // Stroke width is 1 dp, truncated to whole pixels.
        bg.setStroke((int) density, Color.parseColor("#55FFFFFF"));
        bubble.setBackground(bg);
        // A null title or text adds no TextView; with both null the bubble is only its padding.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(16f);
            bubble.addView(titleView);
        }
        if (contentText != null) {
            TextView textView = new TextView(context);
            textView.setText(contentText);
            textView.setTextColor(Color.parseColor("#DDFFFFFF"));
            textView.setTextSize(14f);
            bubble.addView(textView);
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Any alignment other than 0 or 1 falls through to END.
        int gravity = alignment == 0 ? Gravity.START : alignment == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.END;
        content.setGravity(gravity);
        View arrow = null;
        if (arrowPosition == 1) {
            // A square turned 45 degrees, half of it hidden under the bubble, points at the anchor.
            arrow = new View(context);
            GradientDrawable arrowBg = new GradientDrawable();
            arrowBg.setColor(Color.parseColor("#E6111111"));
            arrow.setBackground(arrowBg);
            arrow.setRotation(45f);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize, arrowSize);
            arrowParams.gravity = gravity;
            arrowParams.leftMargin = arrowParams.rightMargin = pad;
            // At arrowSize 36 px the margin is -18 px on the side facing the bubble: top when the
            // arrow follows the bubble (placement 0), bottom when it precedes it (placement 1).
            arrowParams.topMargin = placement == 1 ? 0 : -arrowSize / 2;
            arrowParams.bottomMargin = placement == 1 ? -arrowSize / 2 : 0;
            arrow.setLayoutParams(arrowParams);
        }
        // The arrow goes before the bubble when the popup sits below the anchor and after it
        // otherwise, so it always faces the anchor.
        if (arrow != null && placement == 1) content.addView(arrow);
        content.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (arrow != null && placement != 1) content.addView(arrow);

        FrameLayout root = new FrameLayout(context);
        root.addView(content);
        // A focusable popup takes touches and the back key; with outside touch enabled, a tap
        // outside it also dismisses it.
        PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // This listener handles taps on the popup's own content.
        root.setOnClickListener(v -> popup.dismiss());
        popup.setOnDismissListener(() -> {
            // dismissListener is read when the popup closes, not when show runs, so it may be set
            // or changed afterwards.
            if (dismissListener != null) dismissListener.sendToggleWeatherBroadcast();
        });

        // UNSPECIFIED lets the views take their natural size; measuring must precede the offsets,
        // which need the popup's width and height.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = root.getMeasuredWidth();
        int height = root.getMeasuredHeight();
        // Example: anchor 200 px wide, popup 300 px; alignment 1 gives (200 - 300) / 2 = -50,
        // centring it on the anchor, and alignment 2 gives -100, lining up the right edges.
        int xOff = alignment == 0 ? 0 : alignment == 1 ? (anchor.getWidth() - width) / 2 : anchor.getWidth() - width;
        // showAsDropDown places the popup under the anchor, so placement 0 moves it up by both
        // heights: anchor 100 px and popup 80 px give yOff -180.
        int yOff = placement == 1 ? 0 : -(anchor.getHeight() + height);
        popup.showAsDropDown(anchor, xOff, yOff);
    }
}
