package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The base of the app's list adapters, binding BaseViewHolder rows.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
}
