/*
 * Null-safe emptiness check: a null collection counts as empty, as does one of size zero.
 */
package com.renlafen.frame.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isEmpty(Collection list) {
        if (list == null || list.size() == 0) {
            return true;
        }

        return false;
    }
}
