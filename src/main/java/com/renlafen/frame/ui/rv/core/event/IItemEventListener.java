/*
 * Callback that receives each ItemEvent dispatched by AbsListDataCenter.sendItemEvent to its
 * registered listeners.
 */
package com.renlafen.frame.ui.rv.core.event;

public interface IItemEventListener {
    void onItemEvent(ItemEvent itemEvent);
}
