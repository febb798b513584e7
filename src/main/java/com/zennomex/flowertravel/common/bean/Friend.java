/*
 * Data holder for a selectable friend, with a converter from User.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;

/** 可@的好友 */
public class Friend implements Serializable {
    public String sid;
    public String name;
    public String headImgUrl;
    public boolean selected;

    /**
     * Copies sid, name and headImg; selected stays false.
     */
    public static Friend trans(User user) {
        Friend friend = new Friend();
        friend.sid = user.sid;
        friend.name = user.name;
        friend.headImgUrl = user.headImg;
        return friend;
    }
}
