package zennotec.launcher.orbitui.ui.fragments;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.IconUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

import z0.E_2;
import z0.f0_2;

/**
 * Interleaves a single native ad view into the wallpaper list at positions given by
 * extraPositions.
 */
public final class WallpaperAdapter extends E_2 {
    public final StaticWallpaperFragment fragment;
    public final LayoutInflater inflater;
    public final List items;
    /**
     * Treated as ascending item indexes; entries at or past items.size() are ignored.
     */
    public List extraPositions = new ArrayList();

    public WallpaperAdapter(StaticWallpaperFragment fragment, List items, List extraPositions) {
        this.fragment = fragment;
        this.items = items;
        inflater = LayoutInflater.from(fragment.context);
        this.extraPositions = extraPositions;
    }

    @Override
    public final int a() {
        // Without a loaded ad the count is just the item count. With items of size 10 and
        // extraPositions [3, 7, 12], the count is 12.
        if (StaticWallpaperFragment.isWallpaperNativeAdLoadedOf(fragment)) {
            int total = items.size();

            if (StaticWallpaperFragment.isWallpaperNativeAdLoadedOf(fragment)) {
                int count = 0;
                int mockCount = items.size();
                for (Object obj : extraPositions) {
                    int pos = (int) obj;
                    if (pos < mockCount) {
                        count++;
                    }
                }
                total += count;
            }

            return total;
        }
        return items.size();
    }

    @Override
    public final int c(int position) {
        return isSpecialPosition(position) ? 1 : 0;
    }

    @Override
    public final void g(f0_2 holder, int position) {
        WallpaperViewHolder viewHolder = (WallpaperViewHolder) holder;
        if (isSpecialPosition(position)) {
            // Only one ad view exists; it is detached from its old parent first, since a view may
            // have only one parent.
            if (StaticWallpaperFragment.getWallpaperNativeAdViewOf(fragment) != null) {
                ViewGroup parent = (ViewGroup) StaticWallpaperFragment.getWallpaperNativeAdViewOf(fragment).getParent();
                if (parent != null) {
                    parent.removeView(StaticWallpaperFragment.getWallpaperNativeAdViewOf(fragment));
                }
                viewHolder.container.removeAllViews();
                viewHolder.container.addView(StaticWallpaperFragment.getWallpaperNativeAdViewOf(fragment));
            }
            // Ad slots have no item data, so binding stops here.
            return;
        }
        int actualPosition = dataPosition(position);
        final WallpaperItem bean = (WallpaperItem) items.get(actualPosition);

        // Pick the request manager tied to the fragment or activity that hosts the item view.
        View view = viewHolder.a;
        g2.l_2 retriever = com.bumptech.glide.b_2.b(view.getContext());
        com.bumptech.glide.l_2 requestManager;
        // Off the main thread, the application context is used, so requests are not tied to a
        // lifecycle.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestManager = retriever.c(view.getContext().getApplicationContext());
        } else {
            n2.f_2.c("Unable to obtain a request manager for a view without a Context", view.getContext());
            Activity activity = g2.l_2.a(view.getContext());
            if (activity == null) {
                requestManager = retriever.c(view.getContext().getApplicationContext());
            } else if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                v.e_2 viewFragments = retriever.w;
                viewFragments.clear();
                g2.l_2.b((List) fragmentActivity.getSupportFragmentManager().c.g(), viewFragments);
                View content = fragmentActivity.findViewById(android.R.id.content);
                androidx.fragment.app.B_2 hostFragment = null;
                // Walks up from the item view until a view registered to a fragment is found or
                // the content root is reached.
                for (; !view.equals(content); view = (View) view.getParent()) {
                    hostFragment = (androidx.fragment.app.B_2) viewFragments.get(view);
                    if (hostFragment != null || !(view.getParent() instanceof View)) {
                        break;
                    }
                }
                // The map is cleared after use so it holds no views between binds.
                viewFragments.clear();
                requestManager = hostFragment != null ? retriever.d(hostFragment) : retriever.e(fragmentActivity);
            } else {
                requestManager = retriever.c(view.getContext().getApplicationContext());
            }
        }
        ((com.bumptech.glide.j) requestManager.o(IconUtils.WEBSITE_URL + bean.thumbnailPath).j(2131231142)).x(viewHolder.image);
        // The lock shows only on paid items when the always-enabled check is false, matching the
        // click rule.
        viewHolder.lockIcon.setVisibility((bean.type.equalsIgnoreCase("free") || IconUtils.isAlwaysEnabled(fragment.context)) ? View.GONE : View.VISIBLE);
        viewHolder.label.setText(bean.label + "");
        viewHolder.image.setOnClickListener(new WallpaperClickListener(this, 0, viewHolder));
    }

    @Override
    public final f0_2 i(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 1) {
            v = inflater.inflate(2131558556, parent, false);
            return new WallpaperViewHolder(v, true);
        } else {
            v = inflater.inflate(2131558671, parent, false);
            return new WallpaperViewHolder(v, false);
        }
    }

    // True when the adapter position holds an inserted native ad.
    public final boolean isSpecialPosition(int position) {
        if (!StaticWallpaperFragment.isWallpaperNativeAdLoadedOf(fragment)) return false;

        int mockCount = items.size();
        int extraSeen = 0;

        for (Object obj : extraPositions) {
            int extra = (int) obj;
            // Stops at the first entry beyond the data, relying on ascending order.
            if (extra >= mockCount) break;
            int adjustedExtra = extra + extraSeen;
            if (position == adjustedExtra) {
                return true;
            }
            if (position > adjustedExtra) {
                extraSeen++;
                continue;
            }
            break;
        }
        return false;
    }

    // Maps an adapter position to an index in items, skipping the ad slots before it.
    public final int dataPosition(int adapterPosition) {
        if (!StaticWallpaperFragment.isWallpaperNativeAdLoadedOf(fragment)) return adapterPosition;

        int mockCount = items.size();
        int extraSeen = 0;

        for (Object obj : extraPositions) {
            int extra = (int) obj;
            if (extra >= mockCount) break;
            if (adapterPosition > extra + extraSeen) {
                extraSeen++;
            } else {
                break;
            }
        }

        return adapterPosition - extraSeen;
    }
}
