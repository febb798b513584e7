/*
 * Public-field record for one flower's detail, with no logic. Every field is a string except
 * location and user.
 */
package com.zennomex.flowertravel.note.bean;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.User;

public class NoteFlowerDetailNetData {
    public Location location;
    public String city;
    /**
     * occupyStatus : 占花
     */
    public String occupyStatus;
    /**
     * number : 编号
     */
    public String number;
    /**
     * landStatus, flowerStatus, occupyStatus and status are separate strings, and this class does
     * not link them.
     */
    public String landStatus;
    /**
     * access : {路线}
     */
    public String access;
    /**
     * reward : 奖励
     */
    public String reward;
    public String flowerStatus;
    /**
     * content : 图文
     */
    public String content;
    /**
     * imgUrl : 图片
     */
    public String imgUrl;
    public String nature;
    public String other;
    /**
     * profit : {收益}
     */
    public String profit;
    /**
     * worth : {价值}
     */
    public String worth;
    public String status;
    public User user;
    public String type;
}
