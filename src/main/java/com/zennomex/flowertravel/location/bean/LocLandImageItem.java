/*
 * Status and worth fields are strings, so numeric checks need parsing;
 * LocDetailDataCenter.notifiWorth parses two worth values this way to get their difference.
 */
package com.zennomex.flowertravel.location.bean;

import com.zennomex.flowertravel.common.bean.User;

/**
 * 地或花；踩、松土、浇水和删除接口也返回它（新的价值和状态）。
 */
public class LocLandImageItem {
    public String sid;
    public User user;
    public String title;
    public String content;
    public String imgUrl;
    public String worth;
    /**
     * 1 价值不够，不能种花
     */
    public String landStatus;
    public String occupyStatus;
    /**
     * 2 花已死
     */
    public String flowerStatus;
    public String locationId;
}
