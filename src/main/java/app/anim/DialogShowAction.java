/*
 * Styles a dialog or a card at the moment a dialog is shown, with the style picked by the kind
 * given to the constructor. Kinds 0 and 1 restyle the bottom sheet container of a
 * BottomSheetDialog, and any other kind plays a 200 ms zoom-in on a CardView. The target is cast
 * to the type its kind expects, so kind and target must be paired correctly or onShow throws
 * ClassCastException.
 */
package app.anim;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class DialogShowAction implements DialogInterface.OnShowListener {
    // 0: transparent full-width sheet, 1: black sheet background, other: zoom-in on a card
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because both Dialog and View implement it, so one field can carry
     * either a BottomSheetDialog or a CardView.
     */
    public final KeyEvent.Callback target;

    public DialogShowAction(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                int i = NewsActivity.UNUSED_CODE;
                BottomSheetDialog actionHandler = (BottomSheetDialog) this.target;
                // The sheet view can be null, so each styling step is guarded.
                FrameLayout frameLayout = actionHandler.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    frameLayout.setBackgroundColor(0);
                    frameLayout.setPadding(0, 0, 0, 0);
                    ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                    // -1 is MATCH_PARENT, so the sheet spans the full window width.
                    layoutParams.width = -1;
                    frameLayout.setLayoutParams(layoutParams);
                }
                if (actionHandler.getWindow() != null) {
                    // The window, like the sheet, gets a transparent background, so only the
                    // sheet's own content shows.
                    actionHandler.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    AppUiHelper.applyWindowFlags(actionHandler.getWindow());
                    return;
                }
                return;
            case 1:
                View bottomSheet = ((BottomSheetDialog) this.target).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    // -16777216 is 0xFF000000, which is opaque black.
                    bottomSheet.setBackgroundColor(-16777216);
                    return;
                }
                return;
            default:
                YoYo.with(Techniques.ZoomIn).duration(200).playOn((CardView) this.target);
                return;
        }
    }
}
