/*
 * One scrolling entry for a location: who acted, and the text shown.
 */
package com.zennomex.flowertravel.location.bean;

import com.zennomex.flowertravel.common.bean.User;

/**
 * 地点动态（详情页滚动播报的一条）。
 */
public class LocAction {
    public User user;
    public String content;
}
