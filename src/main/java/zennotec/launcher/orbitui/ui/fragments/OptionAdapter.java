/*
 * Binds the background options to rows built from item_background_option, one row for each index
 * shared by the icon and title arrays, with a check mark shown only on selectedPosition. Each
 * bound row gets a kind 0 BackgroundOptionClickListener holding its index and this adapter, and
 * that listener reaches the owning fragment through listener. The fragment and the click handler
 * move the mark by calling setSelectedPosition.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import zennotec.launcher.orbitui.R;

public final class OptionAdapter extends BaseAdapter {

    public final Context activity;

    public final int[] iconAssetName;

    public final int[] titleId;

    public final int itemHeight;

    public final Typeface typeface;

    public final IndexedValue listener;

    /**
     * Starts at -1 so no row shows a check; a value outside the item range is stored but triggers
     * no row refresh.
     */
    public int selectedPosition;

    public OptionAdapter(Context activity, int[] iconAssetName,
                         int[] titleId, int itemHeight, Typeface typeface,
                         IndexedValue listener) {
        this.selectedPosition = -1;
        this.activity = activity;
        this.iconAssetName = iconAssetName;
        this.titleId = titleId;
        this.itemHeight = itemHeight;
        this.typeface = typeface;
        this.listener = listener;
    }

    public final void setSelectedPosition(int position) {
        int selectedPosition = this.selectedPosition;
        this.selectedPosition = position;
        // Refreshes the old row and the new one, each only if in range; e.g. moving from 0 to 3
        // rebinds rows 0 and 3.
        if (selectedPosition >= 0 && selectedPosition < this.getItemCount()) {
            this.notifyItemChanged(selectedPosition);
        }
        if (position >= 0 && position < this.getItemCount()) {
            this.notifyItemChanged(position);
        }
    }

    @Override
    public final int getItemCount() {
        // Takes the shorter of the two arrays so binding never indexes past either one; both hold
        // five entries here.
        return Math.min(this.iconAssetName.length, this.titleId.length);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.item_background_option,
                parent,
                false
        );
        OptionViewHolder optionViewHolder = new OptionViewHolder(view);
        // The option_title view is stored as the image and option_icon as the text, and
        // onBindViewHolder fills them in that way.
        optionViewHolder.titleId = view.findViewById(R.id.option_title);
        optionViewHolder.iconId = view.findViewById(R.id.option_icon);
        optionViewHolder.checkInfoId = view.findViewById(R.id.option_check);
        return optionViewHolder;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int i) {
        OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
        optionViewHolder.titleId.setImageResource(this.iconAssetName[i]);
        String string = this.activity.getString(this.titleId[i]);
        optionViewHolder.iconId.setText(string);
        optionViewHolder.iconId.setTypeface(this.typeface);
        ImageView iconView = optionViewHolder.titleId;
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        // Sets the image's height to the fragment's itemHeight on every bind.
        layoutParams.height = this.itemHeight;
        iconView.setLayoutParams(layoutParams);

        int visibility;
        if (this.selectedPosition == i) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        optionViewHolder.checkInfoId.setVisibility(visibility);
        // A new listener on each bind captures position i, so a recycled holder reports the row it
        // currently shows.
        BackgroundOptionClickListener backgroundOptionClickListener = new BackgroundOptionClickListener(
                i,
                0,
                this
        );
        optionViewHolder.itemView.setOnClickListener(backgroundOptionClickListener);
    }
}
