/*
 * A concrete subclass of AbsListDataCenter with no extra state or behaviour.
 */
package com.renlafen.frame.ui.rv.core.data;

public class DefaultListDataCenter<T extends AbsListItemData> extends AbsListDataCenter<T> {

}
