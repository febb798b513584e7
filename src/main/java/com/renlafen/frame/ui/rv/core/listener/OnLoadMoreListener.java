/*
 * A single callback that asks for the next page of list data.
 */
package com.renlafen.frame.ui.rv.core.listener;

public interface OnLoadMoreListener {


    /**
     * 加载下一页
     */
    void onLoadMore();


}
