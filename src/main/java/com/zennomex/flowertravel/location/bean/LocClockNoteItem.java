/*
 * One clock-in note: the posting user, an image URL and the note text.
 */
package com.zennomex.flowertravel.location.bean;

import com.zennomex.flowertravel.common.bean.User;

/**
 * 地点的一条打卡记录。
 */
public class LocClockNoteItem {
    public User user;
    public String imgUrl;
    public String content;
}
