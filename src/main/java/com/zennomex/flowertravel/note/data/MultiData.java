/*
 * Holds one note-detail entry: type code, sid, parsed payload, time string.
 */
package com.zennomex.flowertravel.note.data;

public class MultiData {

    public int type;
    public String sid;

    public Object data;
    public String time;
}
