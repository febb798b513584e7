/*
 * Lets a page expose its UI component container, typed by the implementer.
 */
package com.renlafen.frame.ui.rv;

public interface IPage<T> {

    T getUIComponentContainer();
}
