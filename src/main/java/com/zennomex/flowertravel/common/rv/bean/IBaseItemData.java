/*
 * App-level list item wrapper that adds nothing to the framework base type.
 */
package com.zennomex.flowertravel.common.rv.bean;

import com.renlafen.frame.ui.rv.core.data.AbsListItemData;

public class IBaseItemData<T> extends AbsListItemData<T> {}
