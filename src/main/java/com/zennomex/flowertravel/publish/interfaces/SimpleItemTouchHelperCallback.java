/*
 * Callback for an ItemTouchHelper: long-press dragging in all four directions, with no swiping.
 * Only view type 0 can be picked up or dropped on; any other type is fixed in place. Each accepted
 * move goes to the ItemTouchHelperAdapter, whose return value decides whether the drag step
 * counts. Holders that implement ItemTouchHelperViewHolder are told when they are picked up and
 * when they are released.
 */
package com.zennomex.flowertravel.publish.interfaces;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按拖拽排序（上下左右），不支持滑动删除；末尾的添加格（viewType 1）不可拖动，也不可作为目标
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Any non-zero view type gets no drag or swipe flags, so it can never be picked up.
        if (viewHolder.getItemViewType() != 0) return makeMovementFlags(0, 0);
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Refusing non-zero targets keeps those cells fixed while other items are dragged past
        // them.
        return target.getItemViewType() == 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter's boolean is returned as is; true tells ItemTouchHelper the item moved to
        // the target position.
        return mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // With swipe disabled and no swipe flags set, user gestures do not trigger this.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the state returns to idle the holder passed in is null, and instanceof is false for
        // null, so only pick-up is reported here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Called when a drag ends, including after the drop animation, which is where the holder's
        // selected look is reset.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
