/*
 * Base type for list items, wrapping one payload of type T in the public itemData field.
 */
package com.renlafen.frame.ui.rv.core.data;

public abstract class AbsListItemData<T>{
    public T itemData;
}
