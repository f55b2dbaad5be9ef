/*
 * Gives every row one common type, so BaseTouchCallback can cast any holder it receives.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list rows: a RecyclerView holder for one item view.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
