package app.orbit.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.ui.fragments.BackgroundSelectorFragment;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;

import binding.FragmentAttachRunnable;
import app.category.view.CategoryFragment;
import collection.LongArrayList;
import collection.LongIterator;
import collection.LongSparseMap;
import app.tagged.delegate.AppPrefs;
import events.LifecycleStateObserver;
import app.home.AppSearchFragment;
import app.home.HomeFragment2;
import ui.observers.AdapterDataObserver;
import ui.observers.LifecycleDispatcher;
import ui.observers.PageChangeListener;
import ui.observers.PagerMediator;
import ui.observers.WallpaperViewHolder;
import recycler.BaseAdapter;
import recycler.BaseViewHolder;
import support.Throwables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A {@link BaseAdapter} that hosts one {@link Fragment} per page of a ViewPager2.
 * <p>
 * Page type 0 shows the wallpaper pages, any other page type shows the home pages.
 */
public final class WallpaperPagerAdapter extends BaseAdapter {
    /**
     * Selects the page set: 0 gives the four wallpaper pages, any other value the three home
     * pages. Both getItemCount and onBindViewHolder switch on it.
     */
    public final int pageType;

    /**
     * Mapping between item ID and Fragment.
     */
    public final LongSparseMap fragments = new LongSparseMap();

    /**
     * Mapping between item ID and the Fragment's saved state.
     */
    public final LongSparseMap savedStates = new LongSparseMap();

    /**
     * Mapping between item ID and ViewHolder ID.
     */
    public final LongSparseMap viewIds = new LongSparseMap();

    /**
     * Non-null only while the adapter is attached to a RecyclerView. It is set in
     * onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView.
     */
    public PagerMediator mediator;

    /**
     * Holds the listeners that are notified around fragment transactions of this adapter.
     */
    public final AppPrefs transactionGuard;

    /**
     * While {@code true}, fragments that are not bound to a view are not removed.
     */
    public boolean removalsBlocked = false;

    /**
     * {@code true} if stale fragments are waiting to be removed.
     */
    public boolean hasPendingUpdate = false;

    public final FragmentManager fragmentManager;
    public final androidx.lifecycle.n_2 lifecycle;

    public WallpaperPagerAdapter(FragmentManager fragmentManager,
                                 androidx.lifecycle.n_2 lifecycle, int pageType) {
        this.pageType = pageType;
        AppPrefs guard = new AppPrefs(6, false);
        guard.listeners = new CopyOnWriteArrayList<>();
        this.transactionGuard = guard;
        this.fragmentManager = fragmentManager;
        this.lifecycle = lifecycle;
        // getItemId returns the position, so stable IDs keep fragments, savedStates and viewIds
        // keyed by position across rebinds.
        enableStableIds();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // An adapter can serve only one pager at a time, because the mediator holds a single pager
        // and a single set of listeners.
        if (mediator != null) {
            throw new IllegalArgumentException();
        }
        mediator = new PagerMediator();
        mediator.adapter = this;

        // -1 lies outside every valid item ID, which runs from 0 to getItemCount() - 1.
        mediator.lastItemId = -1L;

        // Page-change, data and lifecycle observers are registered here, and
        // onDetachedFromRecyclerView removes exactly these three.
        ViewPager2 pager = PagerMediator.findPager(recyclerView);
        mediator.pager = pager;
        PageChangeListener pageChangeListener = new PageChangeListener(0, mediator);
        mediator.pageChangeListener = pageChangeListener;
        ((ArrayList) pager.y.b).add(pageChangeListener);

        AdapterDataObserver dataObserver = new AdapterDataObserver(0, mediator);
        mediator.dataObserver = dataObserver;
        registerAdapterDataObserver(dataObserver);

        LifecycleStateObserver lifecycleObserver = new LifecycleStateObserver(1, mediator);
        mediator.lifecycleObserver = lifecycleObserver;
        lifecycle.a(lifecycleObserver);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        PagerMediator mediator = this.mediator;
        ViewPager2 pager = PagerMediator.findPager(recyclerView);
        ((ArrayList) pager.y.b).remove((PageChangeListener) mediator.pageChangeListener);
        WallpaperPagerAdapter adapter = (WallpaperPagerAdapter) mediator.adapter;
        adapter.observable.unregisterObserver((AdapterDataObserver) mediator.dataObserver);
        adapter.lifecycle.b((LifecycleStateObserver) mediator.lifecycleObserver);
        mediator.pager = null;
        // Clearing the mediator lets a later onAttachedToRecyclerView pass its guard.
        this.mediator = null;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // viewIds maps item IDs to this view ID, and findItemIdForView relies on no two holders
        // sharing one.
        container.setId(View.generateViewId());
        // The container's own view state is not saved. Page state is kept per fragment in
        // savedStates instead.
        container.setSaveEnabled(false);
        return new WallpaperViewHolder(container);
    }

    @Override
    public final void onBindViewHolder(final BaseViewHolder vh, int position) {
        WallpaperViewHolder holder = (WallpaperViewHolder) vh;
        final long itemId = holder.itemId;
        final int viewHolderId = ((FrameLayout) holder.itemView).getId();
        final Long boundItemId = findItemIdForView(viewHolderId);

        // A recycled holder may still be mapped to another item. That item's fragment is removed
        // first, so each container maps to at most one item.
        if (boundItemId != null && boundItemId != itemId) {
            removeFragment(boundItemId);
            viewIds.remove(boundItemId);
        }

        // Re/set the mapping between current item ID and view holder ID
        viewIds.put(itemId, viewHolderId);

        // Lazily add Fragments, keyed by the page position
        final long positionId = position;
        // The fragment class depends only on pageType and position. Positions beyond the listed
        // cases fall back to StaticWallpaperFragment or HomeFragment2.
        if (fragments.indexOfKey(positionId) < 0) {
            Fragment fragment;
            switch (pageType) {
                case 0: // wallpaper
                    switch (position) {
                        case 0:
                            fragment = new StaticWallpaperFragment();
                            break;
                        case 1:
                            fragment = new LiveWallpaperFragment();
                            break;
                        case 2:
                            fragment = new ParallaxWallpaperFragment();
                            break;
                        case 3:
                            fragment = new BackgroundSelectorFragment();
                            break;
                        default:
                            fragment = new StaticWallpaperFragment();
                            break;
                    }
                    break;
                default: // home
                    switch (position) {
                        case 0:
                            fragment = new AppSearchFragment();
                            break;
                        case 1:
                            fragment = new HomeFragment2();
                            break;
                        case 2:
                            fragment = new CategoryFragment();
                            break;
                        default:
                            fragment = new HomeFragment2();
                            break;
                    }
                    break;
            }
            // Restores the state that removeFragment saved for this position. Null when none was
            // saved.
            fragment.setInitialSavedState((androidx.fragment.app.A_2) savedStates.get(positionId));
            fragments.put(positionId, fragment);
            // Fragment is associated with the FragmentManager in `bindFragment()`
        }

        // Bind ViewHolder to Fragment
        if (((FrameLayout) holder.itemView).isAttachedToWindow()) {
            // A detached container is bound later, from onViewAttachedToWindow.
            bindFragment(holder);
        }

        removeStaleFragments();
    }

    @Override
    public final boolean onFailedToRecycleView(BaseViewHolder holder) {
        // Returning true lets RecyclerView recycle the holder even when its view still has
        // transient state.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(BaseViewHolder holder) {
        bindFragment((WallpaperViewHolder) holder);
        removeStaleFragments();
    }

    @Override
    public final void onViewDetachedFromWindow(BaseViewHolder holder) {
        // When a page leaves the window its fragment is removed, so off-screen pages do not keep
        // fragments added.
        final int viewHolderId = ((FrameLayout) ((WallpaperViewHolder) holder).itemView).getId();
        final Long boundItemId = findItemIdForView(viewHolderId);

        if (boundItemId != null) {
            removeFragment(boundItemId);
            viewIds.remove(boundItemId);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Return a stable, unique ID for the fragment shown in the given position.
        return position;
    }

    @Override
    public final int getItemCount() {
        switch (pageType) {
            case 0:
                return 4;
            default:
                return 3;
        }
    }

    public final boolean isValidItemId(long itemId) {
        // IDs outside this range are stale. removeStaleFragments and removeFragment use this check
        // to decide whether to drop a fragment and its saved state.
        return itemId >= 0 && itemId < getItemCount();
    }

    /**
     * Registers a callback that attaches the fragment's view to the given container once the
     * view has been created.
     */
    private void addFragmentToFragmentManager(final Fragment fragment,
                                              final FrameLayout container) {
        // The callback moves the fragment's view into this container once the fragment manager
        // reports that the view exists.
        FragmentAttachRunnable callback = new FragmentAttachRunnable(this, fragment, container);
        ((CopyOnWriteArrayList) fragmentManager.l.h).add(new androidx.fragment.app.N_2(callback));
    }

    /**
     * Binds fragment associated with the given {@link WallpaperViewHolder} to its container,
     * breaking the binding to any fragment that is currently bound to that container. We rely on
     * 1:1 relationship between a given fragment and a given container from
     * {@link #onBindViewHolder(BaseViewHolder, int)}.
     * <p>
     * If the fragment's view is already bound to the correct container, nothing is done. If the
     * fragment's view is bound to an incorrect container, the view will be rebound to the correct
     * one. If the fragment's view is not bound, it will be bound to the correct container.
     */
    public final void bindFragment(WallpaperViewHolder holder) {
        final long itemId = holder.itemId;
        Fragment fragment = (Fragment) fragments.get(itemId);

        // onBindViewHolder always creates the fragment before binding, so a missing one means
        // binding ran out of order.
        if (fragment == null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        final FrameLayout container = (FrameLayout) holder.itemView;
        final View view = fragment.getView();
        if (!fragment.isAdded() && view != null) {
            throw new IllegalStateException("Design assumption violated.");
        }

        if (fragment.isAdded() && view == null) {
            // Fragment is added but its view has not been created yet.
            addFragmentToFragmentManager(fragment, container);
            return;
        }

        if (fragment.isAdded() && view.getParent() != null) {
            // Fragment is added and its view sits in a container.
            if (view.getParent() != container) {
                // The view is in a different container, so move it to this one.
                attachViewToLayout(view, container);
            }
            return;
        }

        if (fragment.isAdded()) {
            // Fragment is added and has a View that is not attached to any container.
            attachViewToLayout(view, container);
            return;
        }

        // Fragment is not added yet.
        if (fragmentManager.J()) {
            // Postpone preparing a transaction to add the fragment to the layout
            if (!fragmentManager.G) {
                // The manager is not ready for a transaction yet. A lifecycle observer carrying
                // this holder is registered so the add can happen later, unless fragmentManager.G
                // is set.
                LifecycleDispatcher dispatcher =
                        new LifecycleDispatcher(this, holder);
                lifecycle.a(dispatcher);
            }
            return;
        }

        // The callback is registered before the transaction is committed, so it is in place when
        // the view is created.
        addFragmentToFragmentManager(fragment, container);

        ArrayList fragmentsAll = new ArrayList<>();
        // The transaction runs only when transactionGuard holds no listeners. Otherwise the
        // iterator is turned into a thrown exception.
        Iterator iterator = ((CopyOnWriteArrayList) transactionGuard.listeners).iterator();
        if (iterator.hasNext()) {
            throw Throwables.fromIterator(iterator);
        }
        try {
            fragment.setMenuVisibility(false);
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            // The tag is "f" plus the item ID, e.g. "f2" for the third page.
            final String fragmentName = "f" + holder.itemId;
            transaction.c(0, fragment, fragmentName, 1);
            transaction.j(fragment, androidx.lifecycle.m_2.STARTED);
            transaction.g();
            mediator.setEnabled(false);
        } finally {
            AppPrefs.release(fragmentsAll);
        }
    }

    public static void attachViewToLayout(View view, FrameLayout container) {
        // A container holds at most one fragment view. More children mean views were added by some
        // other path.
        if (container.getChildCount() > 1) {
            throw new IllegalStateException("Design assumption violated.");
        }
        if (view.getParent() == container) {
            return; // nothing to do
        }
        // Drops whatever view the recycled container still shows.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A view can have only one parent, so it must leave its old container before addView.
        if (view.getParent() != null) {
            ViewGroup oldContainer = (ViewGroup) view.getParent();
            oldContainer.removeView(view);
        }
        container.addView(view);
    }

    /**
     * Removes fragments whose item ID is no longer valid and, unless removals are blocked,
     * fragments that are not bound to a view.
     */
    public final void removeStaleFragments() {
        // Runs only after removeFragment deferred a removal, and only once fragmentManager.J() is
        // false.
        if (!hasPendingUpdate || fragmentManager.J()) {
            return; // Nothing to do
        }

        // IDs are collected first and removed afterwards, because removeFragment changes fragments
        // and would disturb this index loop.
        LongArrayList toRemove = new LongArrayList(0);
        for (int ix = 0; ix < fragments.size(); ix++) {
            final long itemId = fragments.keyAt(ix);
            if (!isValidItemId(itemId)) {
                toRemove.add(itemId);
                viewIds.remove(itemId);
            }
        }

        // Keeps fragments whose ID is bound to a holder or whose view still sits in a container.
        // An ID queued by both passes is harmless, because the second removeFragment call finds no
        // fragment and returns.
        if (!removalsBlocked) {
            hasPendingUpdate = false;
            for (int ix = 0; ix < fragments.size(); ix++) {
                final long itemId = fragments.keyAt(ix);
                if (viewIds.indexOfKey(itemId) >= 0) {
                    continue;
                }

                final Fragment fragment = (Fragment) fragments.get(itemId);
                if (fragment != null) {
                    if (fragment.getView() != null && fragment.getView().getParent() != null) {
                        continue;
                    }
                }
                toRemove.add(itemId);
            }
        }

        LongIterator iterator = new LongIterator(toRemove);
        while (iterator.hasNext()) {
            removeFragment((Long) iterator.next());
        }
    }

    public final Long findItemIdForView(int viewHolderId) {
        Long boundItemId = null;
        // Linear scan over the values. It throws if two item IDs map to the same holder.
        for (int ix = 0; ix < viewIds.size(); ix++) {
            final int value = (Integer) viewIds.valueAt(ix);
            if (value == viewHolderId) {
                if (boundItemId != null) {
                    throw new IllegalStateException("Design assumption violated: " +
                            "a ViewHolder can only be bound to one item at a time.");
                }
                boundItemId = viewIds.keyAt(ix);
            }
        }
        return boundItemId;
    }

    /**
     * Empties the fragment's container, then forgets a fragment that was never added. For an added
     * fragment it saves state if the ID is still valid and commits a removal. While
     * fragmentManager.J() is true it only sets hasPendingUpdate, and the fragment stays in
     * fragments.
     */
    public final void removeFragment(long itemId) {
        Fragment fragment = (Fragment) fragments.get(itemId);

        if (fragment == null) {
            return;
        }

        if (fragment.getView() != null) {
            ViewParent viewParent = fragment.getView().getParent();
            if (viewParent != null) {
                final FrameLayout container = (FrameLayout) viewParent;
                container.removeAllViews();
            }
        }

        if (!isValidItemId(itemId)) {
            // A stale ID is never shown again, so its saved state is dropped.
            savedStates.remove(itemId);
        }

        if (!fragment.isAdded()) {
            // A fragment that was never added needs no transaction; forgetting it is enough.
            fragments.remove(itemId);
            return;
        }

        if (fragmentManager.J()) {
            hasPendingUpdate = true;
            return;
        }

        // State is saved only for pages that can come back. onBindViewHolder passes it to
        // setInitialSavedState.
        if (fragment.isAdded() && isValidItemId(itemId)) {
            ArrayList fragmentsAll = new ArrayList<>();
            Iterator iterator = ((CopyOnWriteArrayList) transactionGuard.listeners).iterator();
            if (iterator.hasNext()) {
                throw Throwables.fromIterator(iterator);
            }
            androidx.fragment.app.A_2 savedState = fragmentManager.U(fragment);
            AppPrefs.release(fragmentsAll);

            // Save the Fragment state
            savedStates.put(itemId, savedState);
        }

        ArrayList fragmentsAll = new ArrayList<>();
        Iterator iterator = ((CopyOnWriteArrayList) transactionGuard.listeners).iterator();
        if (iterator.hasNext()) {
            throw Throwables.fromIterator(iterator);
        }
        try {
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.i(fragment);
            transaction.g();
            // The fragment is forgotten only after the commit call returns. An exception leaves it
            // in fragments.
            fragments.remove(itemId);
        } finally {
            AppPrefs.release(fragmentsAll);
        }
    }

}
