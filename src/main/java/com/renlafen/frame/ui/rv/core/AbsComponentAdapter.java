/*
 * A base RecyclerView adapter that orders adapter positions as headers, then data items, then
 * footers. It hands view creation, binding, view types, span sizes, recycling and lifecycle to an
 * AdapterComponentManager that shares the same data center. Headers and footers use two reserved
 * view types and are never bound here, while data items are found through the manager's
 * adapter-to-data position mapping. Binding the last data item fires the load-more listener, and
 * the item-list mutators change items without calling any notify method.
 */
package com.renlafen.frame.ui.rv.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListDataCenter;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;
import com.renlafen.frame.ui.rv.core.listener.IRecycleViewState;
import com.renlafen.frame.ui.rv.core.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现标准的Adapter
 *
 * 负责：
 * 1. 维护组件manager
 * 2. 设置ItemList数据，暴露一些常用的api：添加数据、删除数据、设置数据等
 * 3. 其他
 */
public abstract class AbsComponentAdapter<T extends AbsListItemData, E extends AbsListDataCenter<T>> extends RecyclerView.Adapter<BaseViewHolder>
        implements IRecycleViewState {

    private List<T> items = new ArrayList<>(); //content Item 数据
    protected AdapterComponentManager<T, E> componentsManager; //mComponents、headerView、footerView管理类
    protected E listDataCenter; //数据中心
    private OnLoadMoreListener onLoadMoreListener; //上拉加载监听

    /**
     * The manager is wired to the data center only in this constructor, so the adapter and the
     * manager share one data center instance.
     */
    private AbsComponentAdapter(@NonNull AdapterComponentManager<T, E> componentsManager, E listDataCenter) {
        this.componentsManager = componentsManager;
        this.listDataCenter = listDataCenter;
        componentsManager.setListDataBean(listDataCenter);
    }

    protected AbsComponentAdapter(E listDataCenter) {
        this(new AdapterComponentManager<T, E>(), listDataCenter);
    }

    /**
     * return ComponentSpanSizeLookup
     *
     * @param spanCount total span count
     */
    public ComponentSpanSizeLookup getSpanSizeLookup(int spanCount) {
        return new ComponentSpanSizeLookup(spanCount);
    }

    /**
     * set items
     */
    public void setItems(List<T> list) {
        // Keeps the caller's list object itself, so later adds and removes here also change that
        // list; null is accepted.
        this.items = list;
    }

    /**
     * add one item
     */
    public void addItem(T t) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(t);
    }

    /**
     * add one item at position
     */
    public void addItem(T t, int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // A position at or past the end sends the item to the front, so with 3 items, position 3
        // or 5 inserts at index 0. A negative position goes to List.add unchanged and throws
        // there.
        if (position >= items.size()) {
            position = 0;
        }
        items.add(position, t);
    }

    /**
     * add a list of items
     */
    public void addItems(@NonNull List<T> data) {
        if (items == null) {
            // When items is null, the given list is adopted as it is, not copied.
            items = data;
        } else {
            items.addAll(data);
        }
    }

    /**
     * remove a item from items
     */
    public void removeItem(T t) {
        if (items != null) {
            items.remove(t);
        }
    }

    /**
     * clear items
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * return items
     */
    public final List<T> getItems() {
        return items;
    }

    /**
     * add header view to the list
     */
    public final void addHeaderView(View view) {
        componentsManager.addHeaderView(view);
    }

    /**
     * add footer view to the list
     */
    public final void addFooterView(View view) {
        componentsManager.addFooterView(view);
    }

    /**
     * remove footer view in the list
     */
    public final void removeFooterView(View view) {
        componentsManager.removeFooterView(view);
    }

    /**
     * 设置监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return componentsManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Integer.MAX_VALUE - 1 marks headers and Integer.MAX_VALUE - 2 marks footers, matching
        // getItemViewType. Their holders come from the manager and get no data binding.
        if (viewType == 2147483646) { // header
            return;
        }

        if (viewType == 2147483645) { // footer
            return;
        }
        // The item is read at the data position converted from the bound position, while the
        // manager gets the holder's own adapter position converted the same way.
        componentsManager.onBindViewHolder(items.get(getDataPosition(position)), getDataPosition(holder.getBaseAdapterPosition()), holder);
        // Runs on every bind, so the load-more callback fires each time the last data item is
        // bound.
        checkLoadMore(getDataPosition(position));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        int viewType = holder.getItemViewType();
        if (viewType == 2147483646) { // header
            return;
        }

        if (viewType == 2147483645) { // footer
            return;
        }
        // Follows the same flow as the full bind, but passes the payloads on to the manager for a
        // partial update.
        componentsManager.onBindViewHolder(items.get(getDataPosition(position)), getDataPosition(holder.getBaseAdapterPosition()), holder, payloads);
        checkLoadMore(getDataPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 items, positions 0-1 are headers, positions 2-6 map to data 0-4 and
        // take the manager's type, and positions from 7 on are footers.
        int headerCount = componentsManager.getHeaderLayoutCount();
        if (position < headerCount) {
            return 2147483646; // header
        }

        int adjPosition = position - headerCount;
        int adapterCount = getDataCount();
        if (adjPosition < adapterCount) {
            return componentsManager.getItemViewType(items.get(adjPosition), adjPosition);
        }

        return 2147483645; // footer
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        componentsManager.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull BaseViewHolder holder) {
        return componentsManager.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        componentsManager.onViewAttachedToWindow(holder);
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        componentsManager.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onResume() {
        componentsManager.onResume();
    }

    @Override
    public void onPause() {
        componentsManager.onPause();
    }

    @Override
    public void onDestroy() {
        componentsManager.onDestroy();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        componentsManager.onScrollStateChanged(recyclerView, newState);
    }

    public T getDataFromDataPosition(int dataPosition) {
        if (items == null) {
            return null;
        }

        if (checkPosition(dataPosition)) {
            return items.get(dataPosition);
        }
        return null;
    }

    public T getDataFromAdapterPosition(int adapterPosition) {
        if (items == null) {
            return null;
        }

        // Converts to a data position and bounds-checks it, so a position outside the data range
        // yields null instead of throwing.
        if (checkPosition(getDataPosition(adapterPosition))) {
            return items.get(getDataPosition(adapterPosition));
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // The total covers headers, data and footers, and this is what makes the footer branch in
        // getItemViewType reachable.
        return getDataCount() + componentsManager.getHeaderLayoutCount() + componentsManager.getFooterLayoutCount();
    }

    /**
     * 更新数据源下标为position的item
     *
     * @param position 数据源数据中的下标
     */
    public final void refreshItem(int position) {
        // Converts the data index to an adapter index first, because the adapter index can differ
        // from the data index when headers are present.
        notifyItemChanged(getAdapterPosition(position)); //notifyItemChanged需要adapter中的index
    }

    /**
     * 更新数据源下标为position的item
     *
     * @param position 数据源数据中的下标
     * @param payload  做一部分更新时传入的payload
     */
    public final void refreshItem(int position, Object payload) {
        notifyItemChanged(getAdapterPosition(position), payload); //notifyItemChanged需要adapter中的index
    }

    public int getDataPosition(int adapterPosition) {
        return componentsManager.getDataPosition(adapterPosition);
    }

    public final int getAdapterPosition(int dataPosition) {
        return componentsManager.getAdapterPosition(dataPosition);
    }

    /**
     * return data count
     */
    public int getDataCount() {
        // A null list counts as empty, so getItemCount and getItemViewType still work before any
        // items are set.
        return items == null ? 0 : items.size();
    }

    /**
     * Rejects a null list, negative indexes and indexes past the end.
     */
    private boolean checkPosition(int position) {
        return items != null && position >= 0 && position < items.size();
    }

    //检测上拉加载
    private void checkLoadMore(int curDataPosition) {
        if (onLoadMoreListener == null) {
            return;
        }
        if (!checkPosition(curDataPosition)) {
            return;
        }
        int size = getDataCount();
        //如果当前item为最后一个则回调接口
        if (curDataPosition + 1 >= size) {
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 处理item占据宽度
     */
    private class ComponentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private int totalCount;

        ComponentSpanSizeLookup(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public int getSpanSize(int position) {
            // The span size depends only on the view type; the manager decides how much of the
            // total a header, a footer or each component takes.
            return componentsManager.getComponentSpanCount(getItemViewType(position), totalCount);
        }
    }
}
