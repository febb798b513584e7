/*
 * Holds a trip entry; its location is a plain string, not a Location.
 */
package com.zennomex.flowertravel.note.bean;

public class NoteTripNetData {

    public String sid;
    public String time;
    public String location;
    public String content;
    public String imgUrl;
}
