/*
 * Wraps the library's lunar object and forwards each getter unchanged; fromDate is the only way to
 * build one, since the constructor is private.
 */
package com.renlafen.frame.util.time.lunar;

import java.util.Date;

/**
 * 农历，交给 cn.6tail:lunar 的 com.nlf.calendar.Lunar 计算
 */
public class Lunar {

    private final com.nlf.calendar.Lunar lunar;

    private Lunar(com.nlf.calendar.Lunar lunar) {
        this.lunar = lunar;
    }

    public static Lunar fromDate(Date date) {
        return new Lunar(com.nlf.calendar.Lunar.fromDate(date));
    }

    /**
     * 月干支，如 "甲子"
     */
    public String getMonthInGanZhi() {
        return lunar.getMonthInGanZhi();
    }

    /**
     * Day ganzhi, in the same two-character form as the month's.
     */
    public String getDayInGanZhi() {
        return lunar.getDayInGanZhi();
    }

    /**
     * 月，如 "正"、"冬"（闰月带"闰"）
     */
    public String getMonthInChinese() {
        return lunar.getMonthInChinese();
    }

    /**
     * 日，如 "初一"
     */
    public String getDayInChinese() {
        return lunar.getDayInChinese();
    }

    /**
     * Earthly branch of the two-hour period, which TimeUtil.getLunarMDS follows with 时.
     */
    public String getTimeZhi() {
        return lunar.getTimeZhi();
    }
}
