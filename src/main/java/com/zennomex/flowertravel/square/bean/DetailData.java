/*
 * Serializable record of an sid, an int type, a time string and a data string.
 */
package com.zennomex.flowertravel.square.bean;

import java.io.Serializable;

public class DetailData implements Serializable{
    public String sid;
    public int type;
    public String time;
    public String data;
}
