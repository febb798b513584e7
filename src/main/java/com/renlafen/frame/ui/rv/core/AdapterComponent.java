/*
 * Base for one kind of list item. A subclass says which data it handles through isForViewType,
 * creates its holder, and binds data together with the shared data center. The other hooks have
 * defaults: the viewType and payload variants fall back to the plain create and bind, an item
 * takes the full span count, and attach and detach set the holder's isAttachWindow flag. Lifecycle
 * and scroll callbacks do nothing, and a failed recycle is not forced.
 */
package com.renlafen.frame.ui.rv.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;
import com.renlafen.frame.ui.rv.core.listener.ComponentSpanSize;
import com.renlafen.frame.ui.rv.core.listener.IRecycleViewState;
import com.renlafen.frame.ui.rv.core.log.AbsItemLogPoint;
import com.renlafen.frame.ui.rv.core.log.DefaultItemLogPoint;

import java.util.List;

/**
 *
 * 数据类型直接继承自 AbsListItemData
 * 新增需求时，只需实现当前类即可
 */

public abstract class AdapterComponent<T extends AbsListItemData, E extends AbsListDataCenter<T>> implements IRecycleViewState, ComponentSpanSize {

    /**
     * Each component starts with a DefaultItemLogPoint, which setComponentLogPoint replaces.
     */
    public AbsItemLogPoint<T, E> itemLogPoint = new DefaultItemLogPoint<>();
    protected E listDataCenter;

    protected abstract BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, E listDataCenter);

    protected abstract boolean isForViewType(T data, int position);

    protected void onViewAttachedToWindow(BaseViewHolder holder) {
        holder.isAttachWindow = true;
    }

    protected void onViewDetachedFromWindow(BaseViewHolder holder) {
        holder.isAttachWindow = false;
    }

    protected abstract void onBindViewHolder(T data, E listDataCenter, int position, BaseViewHolder holder);

    public void setComponentLogPoint(AbsItemLogPoint<T, E> itemPoint) {
        this.itemLogPoint = itemPoint;
    }


    /**
     * The default is one sub view type, and getSubViewType below answers -1 for any data unless it
     * is overridden.
     */
    protected int getSubViewTypeCount() {
        return 1;
    }

    protected int getSubViewType(List<Integer> types, T data, int position) {
        return -1;
    }

    @Override
    public int getItemSpanSize(int spanCount) {
        // Returning the whole spanCount makes the item fill a grid row, so with spanCount 3 it
        // takes all 3 columns.
        return spanCount;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    public void setListDataCenter(E listDataCenter) {
        this.listDataCenter = listDataCenter;
    }

    public E getListDataCenter() {
        return listDataCenter;
    }

    protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, E listDataCenter, int viewType) {
        return onCreateViewHolder(parent, listDataCenter);
    }

    protected void onBindViewHolder(T data, E listDataCenter, int dataPosition, BaseViewHolder holder, List<Object> payLoads) {
        onBindViewHolder(data, listDataCenter, dataPosition,holder);
    }

    protected void onViewRecycled(BaseViewHolder holder) {

    }

    /**
     * Returning false matches RecyclerView's default, so a view that fails to recycle because of
     * transient state is not reused.
     */
    protected boolean onFailedToRecycleView(BaseViewHolder holder) {
        return false;
    }
}
