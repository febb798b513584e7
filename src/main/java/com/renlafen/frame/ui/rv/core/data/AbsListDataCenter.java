/*
 * Holds the shared state for one list as public fields set from outside: the context, the
 * RecyclerView, the adapter, a call listener and a set of view holders. It also keeps two listener
 * registries and fans each callback out to them. sendItemEvent goes to every item event listener,
 * while onItemClick, onBindView and onScrollStateChanged go to every RecycleViewListener.
 * Registering the same listener twice has no effect, because both registries are HashSets.
 */
package com.renlafen.frame.ui.rv.core.data;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.rv.core.AbsComponentAdapter;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;
import com.renlafen.frame.ui.rv.core.event.IItemEventListener;
import com.renlafen.frame.ui.rv.core.event.ItemEvent;
import com.renlafen.frame.ui.rv.core.listener.RecycleViewListener;

import java.util.HashSet;
import java.util.Set;

public class AbsListDataCenter<T extends AbsListItemData> {

    public Context context;

    public RecyclerView recyclerView;

    public AbsComponentAdapter adapter;

    public IItemCallListener itemCallListener;

    private Set<RecycleViewListener<T>> recycleViewListeners = new HashSet<>();

    private Set<IItemEventListener> eventListeners = new HashSet<>();

    /**
     * This set is public and mutable, and nothing in this class adds to or removes from it, so
     * whoever tracks holders attaching to and detaching from the window must keep it current.
     */
    public Set<BaseViewHolder> onWindowViewHolders = new HashSet<>();

    /**
     * Delivers the event in HashSet order, which is unspecified. A listener must not register or
     * unregister during this loop, because changing a HashSet while iterating over it throws
     * ConcurrentModificationException.
     */
    public final void sendItemEvent(ItemEvent event){
        for (IItemEventListener eventListener : eventListeners) {
            if (eventListener == null){
                continue;
            }

            eventListener.onItemEvent(event);
        }
    }

    /**
     * Null is ignored, and adding a listener that is already registered leaves the set unchanged.
     */
    public final void registerListItemEventListener(IItemEventListener eventListener){
        if (eventListener != null) eventListeners.add(eventListener);
    }

    public final void unRegisterListItemEventListener(IItemEventListener eventListener){
        if (eventListener != null) eventListeners.remove(eventListener);
    }

    public final void registerRecycleViewListener(RecycleViewListener<T> recycleViewListener){
        if (recycleViewListener != null) recycleViewListeners.add(recycleViewListener);
    }

    public final void unRegisterRecycleViewListener(RecycleViewListener<T> recycleViewListener){
        if (recycleViewListener != null) recycleViewListeners.remove(recycleViewListener);
    }

    /**
     * Forwards the click to every registered RecycleViewListener; with none registered, the call
     * does nothing.
     */
    public final void onItemClick(T itemData, int position, BaseViewHolder holder){
        for (RecycleViewListener<T> recycleViewListener : recycleViewListeners) {
            if (recycleViewListener != null) recycleViewListener.onItemClick(itemData,position,holder);
        }
    }

    public final void onBindView(T itemData, int position, BaseViewHolder holder){
        for (RecycleViewListener<T> recycleViewListener : recycleViewListeners) {
            if (recycleViewListener != null) recycleViewListener.onBindView(itemData,position,holder);
        }
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        for (RecycleViewListener<T> recycleViewListener : recycleViewListeners) {
            if (recycleViewListener != null) recycleViewListener.onScrollStateChanged(recyclerView, newState);
        }
    }
}
