/*
 * Plain holder read by LocClockImgComponent, which opens the post only when sid is non-empty.
 */
package com.zennomex.flowertravel.location.bean;

/**
 * 地点的一张打卡图；sid 是所属打卡帖子。
 */
public class LocClockImgItem {
    public String sid;
    public String imgUrl;
}
