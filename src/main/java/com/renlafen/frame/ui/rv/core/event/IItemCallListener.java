/*
 * An empty interface; AbsListDataCenter stores an instance of it in its public itemCallListener
 * field.
 */
package com.renlafen.frame.ui.rv.core.event;

public interface IItemCallListener {
}
