/*
 * Routes RecyclerView adapter work to pluggable item components keyed by view type. Components sit
 * in a sparse array whose integer keys serve as view types, and a component with several sub types
 * holds several keys. The keys Integer.MAX_VALUE - 1 and - 2 go to the header and footer managers,
 * and Integer.MAX_VALUE - 3 holds a fallback null component. getItemViewType picks a component for
 * each item; the later creation, binding, recycling, attach/detach and span calls look it up again
 * by the holder's view type. Positions shift by the header count between adapter and data indexes,
 * and the data center set through setListDataBean receives bind, click and attached-holder
 * updates.
 */
package com.renlafen.frame.ui.rv.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.base.NullComponent;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;
import com.renlafen.frame.ui.rv.core.footer.AdapterFooterComponentManager;
import com.renlafen.frame.ui.rv.core.footer.FooterComponent;
import com.renlafen.frame.ui.rv.core.header.AdapterHeaderComponentManager;
import com.renlafen.frame.ui.rv.core.header.HeaderComponent;
import com.renlafen.frame.ui.rv.core.listener.ILifeCycle;
import com.renlafen.frame.ui.rv.core.listener.IRecycleViewState;
import com.renlafen.frame.ui.rv.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 能力组件集合管理类
 */
@SuppressWarnings("all")
public class AdapterComponentManager<T extends AbsListItemData, E extends AbsListDataCenter<T>>
        implements IRecycleViewState, IAdapterComponentManager<T, E> {

    // 方便Adapter 内定义空的为空 payloads
    private final List<Object> PAYLOADS_EMPTY_LIST = Collections.emptyList();
    // 头部和脚部视图的能力组件管理
    private AdapterHeaderComponentManager<T, E> headerComponentManager;
    private AdapterFooterComponentManager<T, E> footerComponentManager;
    // 数据实体类
    private E listDataCenter;

    // 包装的实际能力组件数组
    private SparseArrayCompat<AdapterComponent<T, E>> components = new SparseArrayCompat<>();

    /**
     * Stores only the fallback; Integer.MAX_VALUE - 1 and - 2 are never stored, because
     * getComponentForViewType answers them from the header and footer managers first.
     */
    public AdapterComponentManager() {
        headerComponentManager = new AdapterHeaderComponentManager<>();
        footerComponentManager = new AdapterFooterComponentManager<>();
        // 先放置默认空能力组件
        NullComponent<T, E> nullComponent = new NullComponent<>();
        // Keeping the fallback under Integer.MAX_VALUE - 3 lets getItemViewType return that key
        // for items no component claims, so creation and binding still find a component; it also
        // counts toward size(), which is why automatic keys start at 1.
        components.put(Integer.MAX_VALUE - 3, nullComponent);
    }

    /**
     * 添加能力组件
     */
    @Override
    public AdapterComponentManager<T, E> addComponent(@NonNull AdapterComponent<T, E> component) {
        // 给能力组件赋值数据
        component.setListDataCenter(listDataCenter);
        // The component receives only the data center set before this call, so setListDataBean
        // must run first or the component keeps the earlier value, possibly null; sub type counts
        // outside 1 to 5 are rejected before anything is stored.
        int subViewCount = component.getSubViewTypeCount();
        if (1 > subViewCount || subViewCount > 5) {
            throw new IllegalArgumentException(
                    "You set AdapterComponent method for getSubViewTypeCount is return error count. "
                            + "Component is :" + component);
        }
        // SparseArrayCompat.indexOfValue compares by reference, so the same instance cannot
        // register twice, while an equal but distinct instance passes.
        if (components.indexOfValue(component) != -1) {
            throw new IllegalArgumentException(
                    "An AdapterComponent is already registered for the Component = " + component);
        }
        // New keys start at the current entry count and move past any key already in use. For
        // example, with only the fallback stored the size is 1, so a component with 3 sub types
        // gets keys 1, 2 and 3.
        int componentsSize = components.size();
        // Each time a candidate key is taken the search restarts just past it, ending at the first
        // run of free consecutive keys; e.g. with keys 2 and MAX-3 stored (size 2) and two sub
        // types, key 2 is taken, the start moves to 3, and keys 3 and 4 are used.
        for (int i = 0; i < subViewCount; i++) {
            if (components.containsKey(componentsSize + i)) {
                componentsSize += i + 1;
                i = -1;
            }
        }
        // Every key maps to the same instance, which is how getItemViewType later gathers a
        // component's sub types.
        for (int i = 0; i < subViewCount; i++) {
            components.put(componentsSize + i, component);
        }
        return this;
    }

    /**
     * Stores the component under the one given key only, even when it reports several sub types,
     * so getItemViewType offers it a single candidate; the key check also rejects the fallback
     * key, which is already stored.
     */
    @Override
    public AdapterComponentManager<T, E> addComponent(int viewType, @NonNull AdapterComponent<T, E> component) {
        // 给能力组件赋值数据
        component.setListDataCenter(listDataCenter);
        int subViewCount = component.getSubViewTypeCount();
        if (1 > subViewCount || subViewCount > 5) {
            throw new IllegalArgumentException(
                    "You set AdapterComponent method for getSubViewTypeCount is return error count. "
                            + "Component is :" + component);
        }
        if (components.indexOfValue(component) != -1 || components.containsKey(viewType)) {
            throw new IllegalArgumentException(
                    "An AdapterComponent is already registered for the Component = " + component);
        }
        components.put(viewType, component);
        return this;
    }

    /**
     * Removes up to getSubViewTypeCount entries holding this instance, lowest key first; a
     * component registered with an explicit key has one entry, so the remaining passes find
     * nothing.
     */
    @Override
    public AdapterComponentManager removeComponent(@NonNull AdapterComponent<T, E> component) {
        int subViewCount = component.getSubViewTypeCount();
        if (1 > subViewCount || subViewCount > 5) {
            throw new IllegalArgumentException(
                    "You set AdapterComponent method for getSubViewTypeCount is return error count. "
                            + "Component is :" + component);
        }
        for (int i = 0; i < subViewCount; i++) {
            int index = components.indexOfValue(component);
            if (index != -1) {
                components.removeAt(index);
            }
        }
        return this;
    }

    /**
     * Removing Integer.MAX_VALUE - 3 discards the fallback, after which an item no component
     * claims gets a view type for which onCreateViewHolder throws.
     */
    @Override
    public AdapterComponentManager<T, E> removeComponent(int viewType) {
        components.remove(viewType);
        return this;
    }

    /**
     * Components are tried in ascending key order, so when several accept an item the lowest key
     * wins, and the fallback sorts after any smaller key; a multi-key component is reached at its
     * lowest key.
     */
    @Override
    public int getItemViewType(@NonNull T item, int position) {
        for (int i = 0; i < components.size(); i++) {
            AdapterComponent<T, E> component = components.valueAt(i);
            int subViewTypeCount = component.getSubViewTypeCount();
            if (component.isForViewType(item, position)) {
                if (subViewTypeCount == 1) {
                    return components.keyAt(i);
                } else {
                    // Collects every key of this instance in ascending order, e.g. [3, 4] for a
                    // two sub type component stored at 3 and 4.
                    List<Integer> viewTypes = new ArrayList<>();
                    for (int j = 0; j < components.size(); j++) {
                        if (components.valueAt(j).equals(component)) {
                            viewTypes.add(components.keyAt(j));
                        }
                    }
                    int subViewType = component.getSubViewType(viewTypes, item, position);
                    // The component's choice counts only if it is one of its own keys: returning 4
                    // gives 4, while -1 or an unrelated 7 falls back to 3, the first key.
                    if (subViewType != -1 && viewTypes.contains(subViewType)) {
                        return subViewType;
                    } else {
                        return viewTypes.get(0);
                    }
                }
            }
        }
        // Reached only when no stored component, the fallback included, accepts the item.
        return Integer.MAX_VALUE - 3;
    }

    /**
     * Header and footer keys are checked before the array, and their managers' missing component
     * raises NullPointerException; any other key must map to a stored component that returns a
     * non-null holder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 自定义item 类型 >> headerView
        if (viewType == Integer.MAX_VALUE - 1) {
            if (headerComponentManager.getHeaderComponent() == null)
                throw new NullPointerException("HeaderView is not added. ");
            return headerComponentManager.getHeaderComponent().onCreateViewHolder(parent, listDataCenter);
        }
        // 自定义item 类型 >> footerView
        if (viewType == Integer.MAX_VALUE - 2) {
            if (footerComponentManager.getFooterComponent() == null)
                throw new NullPointerException("FooterView is not added. ");
            return footerComponentManager.getFooterComponent().onCreateViewHolder(parent, listDataCenter);
        }
        AdapterComponent<T, E> component = getComponentForViewType(viewType);
        if (component == null)
            throw new NullPointerException("No AdapterComponent added for ViewType " + viewType);
        BaseViewHolder vh = component.onCreateViewHolder(parent, listDataCenter);
        if (vh == null)
            throw new NullPointerException("ViewHolder returned from AdapterComponent " + component +
                    " for ViewType =" + viewType + " is null!");
        return vh;
    }

    /**
     * Uses the shared empty list, which Collections.emptyList makes immutable, so components must
     * not add to it.
     */
    @Override
    public void onBindViewHolder(@NonNull final T item, final int position, @NonNull BaseViewHolder viewHolder) {
        onBindViewHolder(item, position, viewHolder, PAYLOADS_EMPTY_LIST);
    }

    /**
     * The component comes from the holder's view type rather than the item, so it is the one
     * chosen when the holder was created.
     */
    @Override
    public void onBindViewHolder(@NonNull final T item, final int position, @NonNull BaseViewHolder viewHolder,
                                 List<Object> payloads) {
        final AdapterComponent<T, E> component = getComponentForViewType(viewHolder.getItemViewType());
        if (component == null)
            throw new NullPointerException("No component found for item at position = "
                    + position + " for viewType = " + viewHolder.getItemViewType());
        // Header and footer holders leave here and get no show log, click listener or data center
        // bind callback.
        if (component instanceof HeaderComponent || component instanceof FooterComponent)
            return;
        if (Util.checkNotNull(component.itemLogPoint))
            component.itemLogPoint.onItemShow(item, listDataCenter, position);
        // Each bind replaces the holder's previous listener; it captures the item bound now but
        // recomputes the position at click time.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position can be stale after inserts or removals, so the current
                // adapter position is read and shifted by the header count; a negative result
                // stops the click.
                int position = getDataPosition(viewHolder.getBaseAdapterPosition());
                if (position < 0) return;
                if (Util.checkNotNull(component.itemLogPoint))
                    component.itemLogPoint.onItemClick(item, listDataCenter, position);
                if (Util.checkNotNull(listDataCenter))
                    listDataCenter.onItemClick(item, position, viewHolder);
            }
        });
        // A null payload list becomes the empty one, and the data center's onBindView runs after
        // the component's own bind.
        component.onBindViewHolder(item, listDataCenter, position, viewHolder,
                payloads != null ? payloads : PAYLOADS_EMPTY_LIST);
        if (Util.checkNotNull(listDataCenter))
            listDataCenter.onBindView(item, position, viewHolder);
    }

    /**
     * {@link RecyclerView } 回收当前的Item
     */
    void onViewRecycled(@NonNull BaseViewHolder viewHolder) {
        // Like the holder callbacks below, this throws NullPointerException when the holder's view
        // type has no component, e.g. after removeComponent dropped that key while holders of that
        // type still exist.
        AdapterComponent<T, E> component = getComponentForViewType(viewHolder.getItemViewType());
        if (component == null)
            throw new NullPointerException("No component found for "
                    + viewHolder + " for item at position = " + viewHolder.getBaseAdapterPosition()
                    + " for viewType = " + viewHolder.getItemViewType());
        component.onViewRecycled(viewHolder);
    }

    /**
     * {@link RecyclerView } 当前的Item 回收失败
     */
    boolean onFailedToRecycleView(@NonNull BaseViewHolder viewHolder) {
        AdapterComponent<T, E> component = getComponentForViewType(viewHolder.getItemViewType());
        if (component == null)
            throw new NullPointerException("No component found for "
                    + viewHolder + " for item at position = " + viewHolder.getBaseAdapterPosition()
                    + " for viewType = " + viewHolder.getItemViewType());
        return component.onFailedToRecycleView(viewHolder);
    }

    /**
     * {@link RecyclerView } 显示当前的Item
     */
    void onViewAttachedToWindow(BaseViewHolder viewHolder) {
        AdapterComponent<T, E> component = getComponentForViewType(viewHolder.getItemViewType());
        if (component == null)
            throw new NullPointerException("No component found for "
                    + viewHolder + " for item at position = " + viewHolder.getBaseAdapterPosition()
                    + " for viewType = " + viewHolder.getItemViewType());
        component.onViewAttachedToWindow(viewHolder);
        // While a data center is set, onWindowViewHolders gains each holder on attach and loses it
        // on detach, so it tracks holders currently attached to the window.
        if (Util.checkNotNull(listDataCenter))
            listDataCenter.onWindowViewHolders.add(viewHolder);
    }

    /**
     * {@link RecyclerView } 隐藏当前的Item
     */
    void onViewDetachedFromWindow(BaseViewHolder viewHolder) {
        AdapterComponent<T, E> component = getComponentForViewType(viewHolder.getItemViewType());
        if (component == null)
            throw new NullPointerException("No component found for "
                    + viewHolder + " for item at position = " + viewHolder.getBaseAdapterPosition()
                    + " for viewType = " + viewHolder.getItemViewType());
        component.onViewDetachedFromWindow(viewHolder);
        if (Util.checkNotNull(listDataCenter))
            listDataCenter.onWindowViewHolders.remove(viewHolder);
    }

    /**
     * 设置列表数据
     */
    void setListDataBean(E listDataCenter) {
        this.listDataCenter = listDataCenter;
    }

    // 获取能力组件
    private AdapterComponent<T, E> getComponentForViewType(int viewType) {
        // The reserved header and footer keys resolve through their managers before the array, so
        // a component stored under either key is never returned here.
        if (viewType == Integer.MAX_VALUE - 1)  // 自定义item 类型 >> headerView
            return headerComponentManager.getHeaderComponent();
        if (viewType == Integer.MAX_VALUE - 2) // 自定义item 类型 >> footerView
            return footerComponentManager.getFooterComponent();
        return components.get(viewType);
    }

    /**
     * 获取指定类型的第一个能力组件
     */
    public AdapterComponent<T, E> getComponent(Class componentClass) {
        // Returns the first instance of the class in ascending key order, which may be the
        // fallback if the class matches it, or null when none matches.
        for (int i = 0; i < components.size(); i++) {
            if (componentClass.isInstance(components.valueAt(i))) {
                return components.valueAt(i);
            }
        }
        return null;
    }

    /**
     * 获取当前 ViewHolder 渲染的 Component
     */
    public AdapterComponent<T, E> getComponentForViewHolder(BaseViewHolder holder) {
        // Reads the array directly, so header and footer holders yield null here, unlike
        // getComponentForViewType.
        return components.get(holder.getItemViewType());
    }

    /**
     * 添加头部视图
     */
    void addHeaderView(View header) {
        headerComponentManager.addHeaderView(header);
    }

    /**
     * 获取头部视图的个数
     */
    int getHeaderLayoutCount() {
        return headerComponentManager.getHeaderLayoutCount();
    }

    /**
     * 添加脚部视图
     */
    void addFooterView(View footer) {
        footerComponentManager.addFooterView(footer);
    }

    /**
     * 移除脚部视图
     */
    void removeFooterView(View footer) {
        footerComponentManager.removeFooterView(footer);
    }

    /**
     * 获取脚部视图的个数
     */
    int getFooterLayoutCount() {
        return footerComponentManager.getFooterLayoutCount();
    }

    /**
     * 获取数据集真正的下标
     *
     * @param position item的下标
     */
    int getDataPosition(int position) {
        // With one header, adapter position 3 is data index 2, and header rows give negative
        // values.
        return position - headerComponentManager.getHeaderLayoutCount();
    }

    /**
     * 获取Adapter 真正的下标
     *
     * @param position item的下标
     */
    @Override
    public final int getAdapterPosition(int position) {
        // Inverse of getDataPosition: with one header, data index 2 is adapter position 3.
        return headerComponentManager.getHeaderLayoutCount() + position;
    }

    /**
     * 计算每一条数据，应该占据的列数
     *
     * @param viewType   当前Item类型
     * @param totalCount 当前列表数据总数
     */
    @Override
    public int getComponentSpanCount(int viewType, int totalCount) {
        // Header and footer view types resolve here too, so their span sizes come from their own
        // components.
        AdapterComponent<T, E> component = getComponentForViewType(viewType);
        if (component == null) throw new NullPointerException("No component found for viewType = " + viewType);
        return component.getItemSpanSize(totalCount);
    }

    /**
     * 生命周期-恢复
     */
    @Override
    public void onResume() {
        // Each stored entry is called, so a component holding three keys is resumed three times,
        // and header and footer components, kept outside the array, get no call here.
        for (int i = 0; i < components.size(); i++) {
            ILifeCycle componentLifeCycle = components.valueAt(i);
            componentLifeCycle.onResume();
        }
    }

    /**
     * 生命周期-暂停
     */
    @Override
    public void onPause() {
        // Same per-entry dispatch as onResume, repeating for multi-key components.
        for (int i = 0; i < components.size(); i++) {
            ILifeCycle componentLifeCycle = components.valueAt(i);
            componentLifeCycle.onPause();
        }
    }

    /**
     * 生命周期-销毁
     */
    @Override
    public void onDestroy() {
        // Same per-entry dispatch as onResume, so the fallback is destroyed too.
        for (int i = 0; i < components.size(); i++) {
            ILifeCycle componentLifeCycle = components.valueAt(i);
            componentLifeCycle.onDestroy();
        }
    }

    /**
     * 设置列表滑动状态改变
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll state changes also go to each stored entry, reaching multi-key components once
        // per key.
        for (int i = 0; i < components.size(); i++) {
            IRecycleViewState componentViewState = components.valueAt(i);
            componentViewState.onScrollStateChanged(recyclerView, newState);
        }
    }
}
