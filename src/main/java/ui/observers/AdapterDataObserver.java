/*
 * Forwards RecyclerView adapter change callbacks to one of three targets, picked by kind and
 * reached through LibraryAccess by the real names of package-private library members. Kind 0 asks
 * a ViewPager2 fragment lifecycle enforcer to update, kind 1 repopulates a TabLayoutMediator's
 * tabs, and any other kind drives a RecyclerView's own update queue. In that last case each range
 * callback first runs the layout-or-scroll check, then queues one update op in the adapter helper,
 * records its type bit and schedules a layout when the queue was empty.
 */
package ui.observers;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import reflect.LibraryAccess;

public final class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
    // The served classes whose package-private members the branches reach by their real names.
    private static final String RV = "androidx.recyclerview.widget.RecyclerView";
    private static final String UPDATE_QUEUE = "androidx.recyclerview.widget.AdapterHelper";
    private static final String MAX_LIFECYCLE_ENFORCER = "androidx.viewpager2.adapter.FragmentStateAdapter$FragmentMaxLifecycleEnforcer";
    private static final String TAB_MEDIATOR = "com.google.android.material.tabs.TabLayoutMediator";

    /**
     * The object acted on; its runtime type must match kind, since each branch casts it or passes
     * it as the receiver of a reflective call.
     */
    public final Object source;
    /**
     * 0 and 1 select the enforcer and mediator branches; any other value treats source as a
     * RecyclerView.
     */
    public final int kind;

    public AdapterDataObserver(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override // RecyclerView.AdapterDataObserver
    public final void onChanged() {
        switch(kind) {
            case 0:
                // Passes true to updateFragmentMaxLifecycle, whereas the page-change callback
                // passes false.
                LibraryAccess.call(MAX_LIFECYCLE_ENFORCER, "updateFragmentMaxLifecycle", source, new Class<?>[] { boolean.class }, true);
                return;
            case 1:
                LibraryAccess.call(TAB_MEDIATOR, "populateTabsFromPagerAdapter", (TabLayoutMediator) source, new Class<?>[0]);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                // Runs before any state is changed, so the RecyclerView's layout-or-scroll check
                // sees the change before it is applied; the message argument is null.
                LibraryAccess.call(RV, "assertNotInLayoutOrScroll", recyclerView, new Class<?>[] { String.class }, (Object) null);
                // The structure is marked as changed before the data set is processed as
                // completely changed, and only then is a layout request considered.
                LibraryAccess.set(RV + "$State", "mStructureChanged", LibraryAccess.get(RV, "mState", recyclerView), true);
                LibraryAccess.call(RV, "processDataSetCompletelyChanged", recyclerView, new Class<?>[] { boolean.class }, true);
                if(!(Boolean) LibraryAccess.call(UPDATE_QUEUE, "hasPendingUpdates", LibraryAccess.get(RV, "mAdapterHelper", recyclerView), new Class<?>[0])) {recyclerView.requestLayout();}
                return;
        }
    }

    @Override // RecyclerView.AdapterDataObserver
    public void onItemRangeInserted(int positionStart, int itemCount) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                LibraryAccess.call(TAB_MEDIATOR, "populateTabsFromPagerAdapter", (TabLayoutMediator) this.source, new Class<?>[0]);
                return;
            // For the RecyclerView kind, an add op is queued; an empty or negative range queues nothing.
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                LibraryAccess.call(RV, "assertNotInLayoutOrScroll", recyclerView, new Class<?>[] { String.class }, (Object) null);
                Object updateQueue = LibraryAccess.get(RV, "mAdapterHelper", recyclerView);
                // Bit 1 marks an insert; with positionStart 3 and itemCount 2 the op covers
                // positions 3 and 4.
                if(itemCount >= 1) {
                    ((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).add(obtainOp(updateQueue, 1, positionStart, itemCount));
                    // ORs the type bit into the mask of types queued so far: after an insert 0 | 1
                    // = 1, and a later change makes it 1 | 4 = 5.
                    LibraryAccess.set(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue, (Integer) LibraryAccess.get(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue) | 1);
                    // Layout is scheduled only when this op took the pending list from empty to
                    // one entry; later ops join that same pass.
                    if(((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).size() == 1) {scheduleLayout();}
                }
                return;
        }
    }

    @Override // RecyclerView.AdapterDataObserver
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                LibraryAccess.call(TAB_MEDIATOR, "populateTabsFromPagerAdapter", (TabLayoutMediator) this.source, new Class<?>[0]);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                LibraryAccess.call(RV, "assertNotInLayoutOrScroll", recyclerView, new Class<?>[] { String.class }, (Object) null);
                Object updateQueue = LibraryAccess.get(RV, "mAdapterHelper", recyclerView);
                // Change ops use bit 4 and carry no payload, since obtainOp always passes null.
                if(itemCount >= 1) {
                    ((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).add(obtainOp(updateQueue, 4, positionStart, itemCount));
                    LibraryAccess.set(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue, (Integer) LibraryAccess.get(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue) | 4);
                    if(((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).size() == 1) {scheduleLayout();}
                }
                return;
        }
    }

    @Override // RecyclerView.AdapterDataObserver
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                LibraryAccess.call(TAB_MEDIATOR, "populateTabsFromPagerAdapter", (TabLayoutMediator) this.source, new Class<?>[0]);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                LibraryAccess.call(RV, "assertNotInLayoutOrScroll", recyclerView, new Class<?>[] { String.class }, (Object) null);
                Object updateQueue = LibraryAccess.get(RV, "mAdapterHelper", recyclerView);
                // Move ops store fromPosition and toPosition in the start and count slots with bit
                // 8; itemCount is not passed, and a move to the same position queues nothing.
                if(fromPosition != toPosition) {
                    ((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).add(obtainOp(updateQueue, 8, fromPosition, toPosition));
                    LibraryAccess.set(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue, (Integer) LibraryAccess.get(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue) | 8);
                    if(((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).size() == 1) {scheduleLayout();}
                }
                return;
        }
    }

    @Override // RecyclerView.AdapterDataObserver
    public final void onItemRangeRemoved(int position, int itemCount) {
        switch(kind) {
            case 0:
                onChanged();
                return;
            case 1:
                LibraryAccess.call(TAB_MEDIATOR, "populateTabsFromPagerAdapter", (TabLayoutMediator) this.source, new Class<?>[0]);
                return;
            default:
                RecyclerView recyclerView = (RecyclerView) source;
                LibraryAccess.call(RV, "assertNotInLayoutOrScroll", recyclerView, new Class<?>[] { String.class }, (Object) null);
                Object updateQueue = LibraryAccess.get(RV, "mAdapterHelper", recyclerView);
                // A removal is queued for the whole range at position; an empty range queues nothing.
                if(itemCount >= 1) {
                    ((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).add(obtainOp(updateQueue, 2, position, itemCount));
                    // Removal uses bit 2 in the same mask.
                    LibraryAccess.set(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue, (Integer) LibraryAccess.get(UPDATE_QUEUE, "mExistingUpdateTypes", updateQueue) | 2);
                    if(((ArrayList) LibraryAccess.get(UPDATE_QUEUE, "mPendingUpdates", updateQueue)).size() == 1) {scheduleLayout();}
                }
                return;
        }
    }

    /** AdapterHelper.obtainUpdateOp of the RecyclerView's update queue (no payload). */
    private static Object obtainOp(Object updateQueue, int cmd, int positionStart, int itemCount) {
        // Callers pass cmd 1 for insert, 2 for remove, 4 for change and 8 for move; the fourth
        // argument, the payload, is always null.
        return LibraryAccess.call(UPDATE_QUEUE, "obtainUpdateOp", updateQueue, new Class<?>[] { int.class, int.class, int.class, Object.class }, cmd, positionStart, itemCount, null);
    }

    /**
     * Posts the view's update runnable on the next animation frame only when the static
     * POST_UPDATES_ON_ANIMATION flag is set and the view has fixed size and is attached; otherwise
     * it flags an adapter update during measure and requests a full layout.
     */
    public void scheduleLayout() {
        RecyclerView recyclerView = (RecyclerView) source;
        if((Boolean) LibraryAccess.get(RV, "POST_UPDATES_ON_ANIMATION", null) && (Boolean) LibraryAccess.get(RV, "mHasFixedSize", recyclerView) && (Boolean) LibraryAccess.get(RV, "mIsAttached", recyclerView)) {
            recyclerView.postOnAnimation((Runnable) LibraryAccess.get(RV, "mUpdateChildViewsRunnable", recyclerView));
        } else {
            LibraryAccess.set(RV, "mAdapterUpdateDuringMeasure", recyclerView, true);
            recyclerView.requestLayout();
        }
    }
}
