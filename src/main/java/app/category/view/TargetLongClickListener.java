/*
 * Long-press handler whose target object's type depends on the kind. Kinds 0 to 4 expect a
 * CategoryViewHolder and start a drag only while its adapter is editing and has an accentStyle
 * notifier; otherwise they return false, leaving the press unconsumed. Kind 0 also pauses the
 * card's pulse animator before the drag. Any other kind expects an IconAdapter whose host is an
 * AppDrawerFragment, flips the static popupShowing flag and rebinds that fragment's list.
 */
package app.category.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.home.AppDrawerFragment;
import zennotec.launcher.orbitui.ui.IconAdapter;
import zennotec.launcher.orbitui.R;
import android.view.HapticFeedbackConstants;

public final class TargetLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target is cast according to the kind in onLongClick. A mismatched object therefore
     * throws ClassCastException at the first long press, not here.
     */
    public TargetLongClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean z;
        switch (this.kind) {
            case 0:
                CategoryViewHolder categoryVH = (CategoryViewHolder) this.target;
                CategorySelectNotifier listener = categoryVH.adapter.accentStyle;
                // Both conditions are needed. A missing notifier in edit mode returns false, the
                // same as outside edit mode.
                if (categoryVH.adapter.editing && listener != null) {
                    // Pause the card's running animation and reset its offset before dragging.
                    View view2 = categoryVH.root;
                    Animator animator = (ObjectAnimator) view2.getTag(R.id.pulse_animator_tag);
                    // A card without the animator tag gives null and skips the pause.
                    if (animator != null) {
                        animator.pause();
                    }
                    view2.setTranslationY(0.0f);
                    listener.onCellSelected(categoryVH);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    z = true;
                } else {
                    // Returning false leaves the press to the view's normal handling, so a click
                    // can still follow on release.
                    z = false;
                }
                return z;
            case 1:
                CategoryViewHolder categoryVH2 = (CategoryViewHolder) this.target;
                CategorySelectNotifier listener2 = categoryVH2.adapter.accentStyle;
                // Kinds 1 to 4 repeat kind 0 without touching the pulse animator or translation.
                if (categoryVH2.adapter.editing && listener2 != null) {
                    listener2.onCellSelected(categoryVH2);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    z = true;
                } else {
                    z = false;
                }
                return z;
            case 2:
                CategoryViewHolder categoryVH3 = (CategoryViewHolder) this.target;
                CategorySelectNotifier listener3 = categoryVH3.adapter.accentStyle;
                if (categoryVH3.adapter.editing && listener3 != null) {
                    listener3.onCellSelected(categoryVH3);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    z = true;
                } else {
                    z = false;
                }
                return z;
            case 3:
                CategoryViewHolder categoryVH4 = (CategoryViewHolder) this.target;
                CategorySelectNotifier listener4 = categoryVH4.adapter.accentStyle;
                if (categoryVH4.adapter.editing && listener4 != null) {
                    listener4.onCellSelected(categoryVH4);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    z = true;
                } else {
                    z = false;
                }
                return z;
            case 4:
                CategoryViewHolder categoryVH5 = (CategoryViewHolder) this.target;
                CategorySelectNotifier listener5 = categoryVH5.adapter.accentStyle;
                if (categoryVH5.adapter.editing && listener5 != null) {
                    listener5.onCellSelected(categoryVH5);
                    view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    z = true;
                } else {
                    z = false;
                }
                return z;
            default:
                // host must be an AppDrawerFragment for the refresh below to work.
                IconAdapter settingsAdapter = (IconAdapter) this.target;
                settingsAdapter.getClass();
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                // popupShowing is static, so every AppDrawerFragment sees the toggled value. The
                // full notify makes the host's list rebind with it.
                AppDrawerFragment.popupShowing = !AppDrawerFragment.popupShowing;
                ((AppDrawerFragment) settingsAdapter.host).adapter.notifyDataSetChanged();
                return true;
        }
    }
}
