/*
 * Item callback for note lists that adds a delete event carrying the affected item's data.
 */
package com.zennomex.flowertravel.note.interfaces;

import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.renlafen.frame.ui.rv.core.event.IItemCallListener;

public interface NoteItemCallListener extends IItemCallListener {
    void onDelete(IBaseItemData data);
}
