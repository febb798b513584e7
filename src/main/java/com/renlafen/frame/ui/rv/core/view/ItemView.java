/*
 * Inflates the layout named by a subclass's itemLayoutId into views for a given parent group.
 */
package com.renlafen.frame.ui.rv.core.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 创建Layout
 */
public abstract class ItemView implements IItemView {

    ViewGroup parent;
    LayoutInflater inflater;

    ItemView(ViewGroup parent) {
        this.parent = parent;
        this.inflater = LayoutInflater.from(parent.getContext());
    }

    @Override
    public View getItemView() {

        // attachToRoot false applies the parent's layout params without adding the view to it.
        // Each call inflates a fresh view.
        return inflater.inflate(itemLayoutId(), parent, false);
    }
}
