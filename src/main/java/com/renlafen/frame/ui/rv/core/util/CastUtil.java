/*
 * Generic unchecked cast; a wrong type shows up as ClassCastException where the result is used.
 */
package com.renlafen.frame.ui.rv.core.util;

public class CastUtil {

    /**
     * 不做检查的强制类型转换
     */
    public static <T> T cast(Object object) {
        return (T) object;
    }

}
