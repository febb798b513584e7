/*
 * Visitor record; parserTime can fill the two display strings from timestamp.
 */
package com.zennomex.flowertravel.me.data;

import com.zennomex.flowertravel.common.bean.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 访客记录。sid 是记录 id（删除用），user 是访客/被访问的人。
 */
public class VisitorInfo {
    public String sid;
    public User user;
    public long timestamp;
    public String time;
    public String subTime;

    /** 有时间戳时由它生成日期 time 和时分 subTime */
    public void parserTime() {
        // A zero or negative timestamp keeps any time and subTime already set. Date reads the
        // value as milliseconds, and both formats use the default time zone.
        if (timestamp <= 0) return;
        Date date = new Date(timestamp);
        time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        subTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }
}
