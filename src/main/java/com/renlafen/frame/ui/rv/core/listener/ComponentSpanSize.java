package com.renlafen.frame.ui.rv.core.listener;

/**
 * Supplies the grid span width for the item at a given adapter position.
 */
public interface ComponentSpanSize {

    /**
     * @param position 索引
     * @return Span大小
     */
    int getItemSpanSize(int position);

}
