package com.zennomex.flowertravel.game.bean;

/**
 * 签到日历中的一天：time 日期，sort 第几天，reward 奖励
 */
public class GameSign {
    public String time;
    /**
     * sort and reward arrive as strings; parse them before doing any arithmetic.
     */
    public String sort;
    public String reward;
}
