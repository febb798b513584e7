package com.renlafen.frame.ui.rv.core.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds scroll-state notification to the page lifecycle callbacks.
 */
public interface IRecycleViewState extends ILifeCycle {


    /**
     * 滚动状态监听
     * @param recyclerView RecyclerView
     * @param newState 滚动状态
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);


}
