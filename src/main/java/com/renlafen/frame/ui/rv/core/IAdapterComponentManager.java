package com.renlafen.frame.ui.rv.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

import java.util.List;

/**
 * Contract for mapping list items to view types and components, and for converting between data
 * and adapter positions.
 */
interface IAdapterComponentManager<T extends AbsListItemData, E extends AbsListDataCenter<T>> {

    /**
     * 添加能力组件
     */
    AdapterComponentManager<T, E> addComponent(@NonNull AdapterComponent<T, E> component);

    /**
     * 添加能力组件
     */
    AdapterComponentManager<T, E> addComponent(int viewType, @NonNull AdapterComponent<T, E> component);

    /**
     * 删除能力组件
     */
    AdapterComponentManager removeComponent(@NonNull AdapterComponent<T, E> component);

    /**
     * 删除能力组件
     */
    AdapterComponentManager<T, E> removeComponent(int viewType);


    /**
     * 获取当前数据的下标对应的itemType
     */
    int getItemViewType(@NonNull final T item, int position);

    /**
     * 创建item 的 ViewHolder
     */
    BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定 item 的相关数据
     *
     * @see #onBindViewHolder(AbsListItemData, int, BaseViewHolder, List)
     */
    void onBindViewHolder(@NonNull T item, int position, @NonNull BaseViewHolder viewHolder);

    /**
     * 绑定 item 的相关数据
     *
     * @param item       当前数据
     * @param position   当前数据下标
     * @param viewHolder item ViewHolder
     * @param payloads   部分更新包
     */
    void onBindViewHolder(@NonNull T item, int position, @NonNull BaseViewHolder viewHolder, List<Object> payloads);

    /**
     * 计算每一条数据，应该占据的列数
     *
     * @param viewType   当前Item类型
     * @param totalCount 当前列表数据总数
     */
    int getComponentSpanCount(int viewType, int totalCount);


    /**
     * 获取Adapter 真正的下标
     *
     * @param position item的下标
     */
    int getAdapterPosition(int position);

}
