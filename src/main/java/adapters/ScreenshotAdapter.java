/*
 * Builds full-size, centre-cropped image pages in code and binds each one to a screenshot path. On
 * every bind it resolves the path against baseUrl and starts a Glide load into the page. Each page
 * gets a click listener that carries its position and this adapter.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import zennotec.launcher.orbitui.ui.fragments.BackgroundOptionClickListener;

/**
 * One page per screenshot of a theme. A path that is not a full URL is loaded from baseUrl; the
 * theme's first colour fills a page until its image arrives. A tap goes to clickListener.
 */
public final class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {

    public final Context context;
    public final List<String> images;
    public final String baseUrl;
    public final ScreenshotClickListener clickListener;
    public final int placeholderColor;

    public ScreenshotAdapter(Context context, List<String> images, String baseUrl,
                             ScreenshotClickListener clickListener, int placeholderColor) {
        this.context = context;
        this.images = images;
        this.baseUrl = baseUrl;
        this.clickListener = clickListener;
        this.placeholderColor = placeholderColor;
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Each page fills its parent in both directions.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is clipped to the view's outline, so its corners follow that outline.
        image.setClipToOutline(true);
        return new ScreenshotHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // The colour is set on every bind, so a recycled page shows the placeholder while the new
        // image loads instead of keeping the old colour.
        image.setBackgroundColor(placeholderColor);
        String path = images.get(position);
        String url = path;
        // Paths that already carry a scheme, and null paths, go to Glide unchanged. With a null
        // baseUrl every path is used as is.
        if (path != null && !path.startsWith("http") && !path.startsWith("android.resource")
                && !path.startsWith("file://") && baseUrl != null) {
            // A slash is added only when neither side has one. For example, base "s" with "a.png"
            // gives "s/a.png", and base "s/" with "a.png" gives "s/a.png" as well.
            url = baseUrl + (baseUrl.endsWith("/") || path.startsWith("/") ? "" : "/") + path;
        }
        Glide.with(context).load(url).into(image);
        // The listener captures the position at bind time, kind 1 and this adapter.
        image.setOnClickListener(new BackgroundOptionClickListener(position, 1, this));
    }

    @Override
    public int getItemCount() {
        // images must not be null, or the count throws.
        return images.size();
    }

    public static final class ScreenshotHolder extends RecyclerView.ViewHolder {
        public ScreenshotHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
