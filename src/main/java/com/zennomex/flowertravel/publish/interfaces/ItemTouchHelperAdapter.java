package com.zennomex.flowertravel.publish.interfaces;

/**
 * Callbacks for drag-to-reorder and swipe-to-remove on list rows.
 */
public interface ItemTouchHelperAdapter {

    /**
     * 当Item被移动的时候调用
     *
     * @param fromPosition 拖拽的item的position
     * @param toPosition   当前托拽到的item的position
     * @return 是否处理了此方法
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 当Item被删除的时候调用
     * @param position 被删除的item的position
     */
    void onItemDismiss(int position);

}
