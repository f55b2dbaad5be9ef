/*
 * Binds a list of NewsArticle objects to news cards in a RecyclerView. onCreateViewHolder inflates
 * a card, looks up its views once and stores them in a NewsViewHolder with the app typeface
 * applied. onBindViewHolder then sets every one of those views for one article, so a recycled card
 * never keeps values from the article it showed before. Binding derives a source label, a relative
 * time label parsed from the publish date, accent colouring, a Glide-loaded image, and a click
 * listener carrying the article.
 */
package app.anim;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.AppUiHelper;
import zennotec.launcher.orbitui.ui.news.NewsActivity;
import zennotec.launcher.orbitui.ui.ActionClickListener2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final NewsActivity activity;
    /**
     * A null list is treated as empty by getItemCount.
     */
    public List<NewsArticle> articles = new ArrayList<>();
    /**
     * Read once from AppUiHelper in the constructor and reused for every row.
     */
    public final int accentColor;

    public NewsAdapter(NewsActivity activity) {
        this.activity = activity;
        this.accentColor = AppUiHelper.getAccentColor(activity);
    }

    @Override
    public final int getItemCount() {
        List<NewsArticle> list = this.articles;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsViewHolder holder = (NewsViewHolder) viewHolder;
        NewsArticle article = this.articles.get(position);
        holder.title.setText(article.getTitle() != null ? article.getTitle() : "Untitled transmission");
        String sourceId = article.getSourceId();
        // A missing or blank source id shows as NEWS. Otherwise underscores become spaces, the
        // text is trimmed and upper-cased, so world_desk becomes WORLD DESK.
        String sourceLabel = sourceId != null && !sourceId.trim().isEmpty()
                ? sourceId.replace('_', ' ').trim().toUpperCase(Locale.getDefault()) : "NEWS";
        TextView source = holder.source;
        source.setText(sourceLabel);
        int accentColor = this.accentColor;
        source.setTextColor(accentColor);
        String description = article.getDescription();
        String timeLabel = "";
        holder.description.setText(description != null ? article.getDescription() : "");
        String pubDate = article.getPubDate();
        Date date = null;
        if (pubDate != null && !pubDate.trim().isEmpty()) {
            String trimmed = pubDate.trim();
            // The patterns run from plain date-time to ISO forms with a literal Z or a numeric
            // offset. The first pattern has no zone, so it is read in the device's default time
            // zone.
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"};
            // first pattern that parses wins
            int index = 0;
            while (index < 5) {
                String pattern = patterns[index];
                try {
                    // A new non-lenient formatter is built for each attempt, so an impossible
                    // field such as month 13 fails instead of rolling over. A failure moves on to
                    // the next pattern. If all five fail, date stays null and the timestamp is
                    // left empty.
                    DateFormat format = new SimpleDateFormat(pattern, Locale.US);
                    format.setLenient(false);
                    // A quoted Z is only a literal character, so the zone has to be set to UTC by
                    // hand. The XXX patterns read the offset from the text itself.
                    if (pattern.contains("'Z'")) {
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    date = format.parse(trimmed);
                    break;
                } catch (Exception e) {
                    index++;
                }
            }
        }
        if (date != null) {
            long elapsed = System.currentTimeMillis() - date.getTime();
            // A publish time in the future would give a negative age, so it is clamped to zero and
            // shows as Just now.
            if (elapsed < 0L) {
                elapsed = 0L;
            }
            TimeUnit unit = TimeUnit.MILLISECONDS;
            long minutes = unit.toMinutes(elapsed);
            long hours = unit.toHours(elapsed);
            long days = unit.toDays(elapsed);
            // All three units are floored from the same age. For example, 90 minutes gives minutes
            // 90 and hours 1, so the label is "1 hour ago". 30 hours gives days 1, which shows
            // "Yesterday". Ten days falls through to a month-and-day label in the device locale.
            timeLabel = minutes < 1L ? "Just now"
                    : minutes < 60L ? minutes + (minutes == 1L ? " min ago" : " mins ago")
                    : hours < 24L ? hours + (hours == 1L ? " hour ago" : " hours ago")
                    : days == 1L ? "Yesterday"
                    : days < 7L ? days + " days ago"
                    : new SimpleDateFormat("MMM d", Locale.getDefault()).format(date);
        }
        holder.timestamp.setText(timeLabel);
        holder.accentBar.setBackgroundColor(accentColor);
        GradientDrawable drawable = new GradientDrawable();
        // Shape 1 is GradientDrawable.OVAL, so the source dot is drawn as a filled accent circle.
        drawable.setShape(1);
        drawable.setColor(accentColor);
        holder.sourceDot.setBackground(drawable);
        holder.card.setCardBackgroundColor(Color.parseColor("#0A1018"));
        String imageUrl = article.getImageUrl();
        ImageView image = holder.image;
        // A loaded image is cropped to fill its view. The placeholder is also shown while loading
        // and on failure, and is centred without cropping.
        if (imageUrl != null && !article.getImageUrl().isEmpty()) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestBuilder request = Glide.with(activity).load(article.getImageUrl()).placeholder(R.drawable.news_image_placeholder).error(R.drawable.news_image_placeholder);
            // 25 ms cross-fade from the placeholder to the loaded image.
            DrawableTransitionOptions transition = DrawableTransitionOptions.withCrossFade(25);
            request.transition(transition).into(image);
        } else {
            image.setImageResource(R.drawable.news_image_placeholder);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // A new listener is made on each bind, so a recycled row always points at the article it
        // currently shows.
        holder.itemView.setOnClickListener(new ActionClickListener2(this, 21, article));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_news_card_update, viewGroup, false);
        NewsViewHolder newsViewHolder = new NewsViewHolder(inflate);
        newsViewHolder.card = inflate.findViewById(R.id.cardNews);
        newsViewHolder.image = inflate.findViewById(R.id.imageNews);
        newsViewHolder.title = inflate.findViewById(R.id.textTitle);
        newsViewHolder.source = inflate.findViewById(R.id.textSource);
        newsViewHolder.description = inflate.findViewById(R.id.textDescription);
        newsViewHolder.timestamp = inflate.findViewById(R.id.textTimestamp);
        newsViewHolder.accentBar = inflate.findViewById(R.id.accentBar);
        newsViewHolder.sourceDot = inflate.findViewById(R.id.sourceDot);
        Typeface typeface = AppUiHelper.getTypeface(inflate.getContext());
        newsViewHolder.title.setTypeface(typeface);
        newsViewHolder.description.setTypeface(typeface);
        newsViewHolder.source.setTypeface(typeface);
        newsViewHolder.timestamp.setTypeface(typeface);
        return newsViewHolder;
    }
}
