/*
 * Feeds the theme store's RecyclerView. onCreateViewHolder builds each card in code, with no
 * layout file, and keeps the changing views in a CardHolder. onBindViewHolder then fills them:
 * name, thumbnail, at most one corner tag (the installed mark wins over the paid mark) and a click
 * listener carrying the bound theme. items and installedThemeId are public and mutable and the
 * adapter never notifies itself, so the owner must call a notify method after changing them.
 */
package themes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

/**
 * The theme store grid: one card per theme with its thumbnail and name, a price tag for paid
 * themes and a mark on the installed one. A tap is ActionClickListener2 kind 6 (preview, or the
 * built-in entries' own actions).
 */
public final class ThemeCardAdapter extends RecyclerView.Adapter<ThemeCardAdapter.CardHolder> {

    public final Context context;
    public ArrayList<OrbitServerTheme> items;
    public final String baseUrl;
    public final PremiumThemesActivity activity;
    /** Id of the theme in use, or null when none of the listed themes is. */
    public String installedThemeId;

    public ThemeCardAdapter(Context context, ArrayList<OrbitServerTheme> items, String baseUrl, PremiumThemesActivity activity) {
        this.context = context;
        this.items = items;
        this.baseUrl = baseUrl;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        // Sizes are written in dp and turned into pixels by the screen density. At density 2.0 the
        // 6 dp padding becomes 12 px and the thumbnail 440 px tall.
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (6 * density);

        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        RecyclerView.LayoutParams cardParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(pad, pad, pad, pad);
        card.setLayoutParams(cardParams);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setColor(Color.parseColor("#1AFFFFFF"));
        card.setBackground(background);
        // Clipping to the rounded background's outline makes the thumbnail's top corners follow
        // the 12 dp radius instead of showing square.
        card.setClipToOutline(true);

        FrameLayout imageFrame = new FrameLayout(ctx);
        ImageView thumb = new ImageView(ctx);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setAdjustViewBounds(true);
        // The thumbnail is a fixed 220 dp tall across the full card width, and CENTER_CROP fills
        // that box by cutting off whatever does not fit.
        imageFrame.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));
        TextView tag = new TextView(ctx);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(11);
        tag.setPadding(pad, pad / 2, pad, pad / 2);
        // END rather than RIGHT, so on right-to-left layouts the tag moves to the top left corner.
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        tagParams.setMargins(pad, pad, pad, pad);
        imageFrame.addView(tag, tagParams);
        card.addView(imageFrame);

        TextView name = new TextView(ctx);
        name.setTextColor(Color.WHITE);
        name.setTextSize(14);
        name.setSingleLine(true);
        name.setPadding(2 * pad, pad, 2 * pad, 2 * pad);
        name.setTypeface(AppUiHelper.getTypeface(ctx));
        card.addView(name);
        return new CardHolder(card, thumb, name, tag);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        OrbitServerTheme theme = items.get(position);
        holder.name.setText(theme.getName());
        String thumbUrl = theme.getFullThumbUrl(baseUrl);
        if (thumbUrl != null) {
            // Glide loads into the recycled ImageView and replaces any pending or shown image from
            // the card's previous theme.
            Glide.with(context).load(thumbUrl).into(holder.thumb);
        } else {
            // Without a URL the old image is cleared, or a recycled card would keep showing
            // another theme's thumbnail.
            holder.thumb.setImageDrawable(null);
        }

        GradientDrawable tagBackground = new GradientDrawable();
        tagBackground.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        // The comparison starts from the theme's id, so a null installedThemeId matches nothing,
        // and a theme with a null id is never marked installed.
        if (theme.getId() != null && theme.getId().equals(installedThemeId)) {
            holder.tag.setText("✓");
            tagBackground.setColor(Color.parseColor("#2E7D32"));
            holder.tag.setBackground(tagBackground);
            holder.tag.setVisibility(TextView.VISIBLE);
        } else if (theme.isPaid()) {
            holder.tag.setText("PRO");
            tagBackground.setColor(Color.parseColor("#C9A227"));
            holder.tag.setBackground(tagBackground);
            holder.tag.setVisibility(TextView.VISIBLE);
        } else {
            // Every branch sets the visibility, because a recycled holder may still show the tag
            // of an earlier theme.
            holder.tag.setVisibility(TextView.GONE);
        }
        // A new listener on each bind carries this adapter, kind 6 and the theme now at this
        // position, so a recycled card never acts on its old theme.
        holder.itemView.setOnClickListener(new ActionClickListener2(this, 6, theme));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class CardHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;
        public final TextView tag;

        public CardHolder(@NonNull LinearLayout itemView, ImageView thumb, TextView name, TextView tag) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
            this.tag = tag;
        }
    }
}
