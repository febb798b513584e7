/*
 * Serializable list-row record with time, lunar and year strings, type, sid, images and their
 * count, and content.
 */
package com.zennomex.flowertravel.square.bean;

import com.zennomex.flowertravel.common.bean.Image;

import java.io.Serializable;
import java.util.List;

public class PostListNetData implements Serializable {
    public String time;
    public String lunar;
    public String year;
    public int type;
    public String sid;
    public List<Image> imgs;
    public String imgNum;//多图数量
    public String content;
    /**
     * Both display flags start true and stay so unless other code clears them.
     */
    public boolean showMonth = true;
    public boolean showYear = true;
}
