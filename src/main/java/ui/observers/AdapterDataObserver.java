package ui.observers;

import viewcompat.ViewCompatCache;

import androidx.recyclerview.widget.RecyclerView;

import tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.WeakHashMap;

import updates.UpdateQueue;

import adapters.DataChangeObserver;

/**
 * kind picks the target: 0 is the lifecycle enforcer, 1 is the tab mediator, and any other value
 * is a RecyclerView fed through its update queue.
 */
public final class AdapterDataObserver extends DataChangeObserver {
    public final Object source;
    public final int kind;

    public AdapterDataObserver(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // adapters.DataChangeObserver
    public final void onChanged() {
        switch(kind) {
            case 0:
                ((MaxLifecycleEnforcer) source).updateMaxLifecycle(true);
                return;
            case 1:
                ((TabLayoutMediator) source).populateTabsFromPagerAdapter();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                recyclerView.assertNotInLayoutOrScroll(null);
                // Marks the whole data set as changed. Layout is requested here only when no ops
                // are pending, because pending ops have already scheduled one.
                recyclerView.mState.mStructureChanged = true;
                recyclerView.processDataSetCompletelyChanged(true);
                if(!recyclerView.mAdapterHelper.hasPending()) {recyclerView.requestLayout();}
                return;
        }
    }

    @Override // adapters.DataChangeObserver
    public void onItemsChanged() {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                ((TabLayoutMediator) this.source).populateTabsFromPagerAdapter();
                return;
            // For the RecyclerView kind, this notification is ignored.
            default:
                return;
        }
    }

    @Override // adapters.DataChangeObserver
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                ((TabLayoutMediator) this.source).populateTabsFromPagerAdapter();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                recyclerView.assertNotInLayoutOrScroll(null);
                UpdateQueue updateQueue = recyclerView.mAdapterHelper;
                // An empty or negative range queues nothing.
                if(itemCount < 1) {
                    updateQueue.getClass();
                } else {
                    ((ArrayList) updateQueue.pendingOps).add(updateQueue.obtainOp(4, positionStart, itemCount));
                    updateQueue.opTypes |= 4;
                    // Only the first pending op schedules a layout; later ops are handled in the
                    // same pass.
                    if(((ArrayList) updateQueue.pendingOps).size() == 1) {scheduleLayout();}
                }
                return;
        }
    }

    @Override // adapters.DataChangeObserver
    public final void onItemMoved(int fromPosition, int toPosition) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                ((TabLayoutMediator) this.source).populateTabsFromPagerAdapter();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                recyclerView.assertNotInLayoutOrScroll(null);
                UpdateQueue updateQueue = recyclerView.mAdapterHelper;
                updateQueue.getClass();
                // A move to the same position queues nothing. For a move op, the from and to
                // positions fill the start and count slots.
                if(fromPosition != toPosition) {
                    ((ArrayList) updateQueue.pendingOps).add(updateQueue.obtainOp(8, fromPosition, toPosition));
                    updateQueue.opTypes |= 8;
                    if(((ArrayList) updateQueue.pendingOps).size() == 1) {scheduleLayout();}
                }
                return;
        }
    }

    @Override // adapters.DataChangeObserver
    public final void onItemRemoved(int position) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                ((TabLayoutMediator) this.source).populateTabsFromPagerAdapter();
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                recyclerView.assertNotInLayoutOrScroll(null);
                UpdateQueue updateQueue = recyclerView.mAdapterHelper;
                ArrayList arrayList = (ArrayList)updateQueue.pendingOps;
                // A removal is always queued as a single item at position.
                arrayList.add(updateQueue.obtainOp(2, position, 1));
                updateQueue.opTypes |= 2;
                if(((ArrayList) updateQueue.pendingOps).size() == 1) {scheduleLayout();}
                return;
        }
    }

    public void scheduleLayout() {
        RecyclerView recyclerView = (RecyclerView) source;
        // Posting on the next animation frame happens only for fixed-size, attached lists.
        // Otherwise the update is flagged for the next measure and a layout is requested.
        if(RecyclerView.POST_UPDATES_ON_ANIMATION && recyclerView.mHasFixedSize && recyclerView.mIsAttached) {
            WeakHashMap weakHashMap = ViewCompatCache.cache;
            recyclerView.postOnAnimation(recyclerView.mUpdateChildViewsRunnable);
        } else {
            recyclerView.mAdapterUpdateDuringMeasure = true;
            recyclerView.requestLayout();
        }
    }
}
