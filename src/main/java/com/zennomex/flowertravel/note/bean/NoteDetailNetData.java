/*
 * Pairs a timestamp with a list of DetailData entries.
 */
package com.zennomex.flowertravel.note.bean;

import com.zennomex.flowertravel.square.bean.DetailData;

import java.util.List;

public class NoteDetailNetData {
    public long timestamp;
    public List<DetailData> list;
}
