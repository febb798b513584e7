/*
 * Hooks a list row gets when its drag starts and ends.
 */
package com.zennomex.flowertravel.publish.interfaces;

public interface ItemTouchHelperViewHolder {

    /**
     * 当拖拽状态改变时调用
     */
    void onItemSelected();

    /**
     * 当拖拽取消时调用
     */
    void onItemClear();
}
