/*
 * Small string helpers for null-to-empty, phone number format checks and newline counting.
 */
package com.renlafen.frame.util;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null 转为 ""
     */
    public static String nvl(String s) {
        return s == null ? "" : s;
    }

    /**
     * 大陆手机号：1开头，第二位3-9，共11位
     */
    public static boolean checkPhone(String phone) {
        // 13812345678 passes; 12812345678 fails on the second digit, and a 12-digit number fails
        // on length.
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * @return 换行符个数
     */
    public static int isContainEnter(String s) {
        int count = 0;
        // s must not be null.
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n') count++;
        }
        return count;
    }
}
