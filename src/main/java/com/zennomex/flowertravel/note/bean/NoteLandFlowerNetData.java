/*
 * Holds an image URL, text and a structured Location.
 */
package com.zennomex.flowertravel.note.bean;

import com.zennomex.flowertravel.common.bean.Location;

public class NoteLandFlowerNetData {

    public String imgUrl;
    public String content;
    public Location location;
}
