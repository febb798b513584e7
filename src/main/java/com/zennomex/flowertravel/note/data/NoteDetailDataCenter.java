/*
 * Empty IBaseDataCenter subclass; NoteDetailFragment sets its inherited context, adapter,
 * recyclerView and listener fields.
 */
package com.zennomex.flowertravel.note.data;

import com.zennomex.flowertravel.common.rv.data.IBaseDataCenter;

public class NoteDetailDataCenter extends IBaseDataCenter {
}
