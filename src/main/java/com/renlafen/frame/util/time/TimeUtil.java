/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone and locale, plus a
 * lunar month, day and hour string.
 */
package com.renlafen.frame.util.time;

import com.renlafen.frame.util.time.lunar.Lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String DEFAULT_PATTERN = "yyyy/MM/dd";

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Compares year and day of year, so two instants on the same local date match.
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 毫秒时间格式化为 yyyy/MM/dd
     */
    public static String getString(long time) {
        return getString(time, DEFAULT_PATTERN);
    }

    public static String getString(long time, String pattern) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 当前农历月日和时辰，如 "正月初一 子时"
     */
    public static String getLunarMDS() {
        Lunar lunar = Lunar.fromDate(new Date());
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + " " + lunar.getTimeZhi() + "时";
    }

    /**
     * 一年（365天）的毫秒数
     */
    public static long getYearTime() {
        // 365L forces long arithmetic, because the product, 31,536,000,000, exceeds the int range.
        return 365L * 24 * 60 * 60 * 1000;
    }

    /**
     * "yyyy/M/d" 转为毫秒，解析失败返回0
     */
    public static long getLong(String date) {
        try {
            // The single-letter M and d also parse two-digit values, and the result is local
            // midnight of that day.
            return new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
