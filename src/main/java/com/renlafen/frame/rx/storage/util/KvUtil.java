/*
 * Mixes a string's hash code with shifts and XORs, then masks it with 0x63, yielding a small
 * non-negative key.
 */
package com.renlafen.frame.rx.storage.util;

public class KvUtil {

    public static <T> T parser(T type, String value){
        return type;
    }

    public static int createKey(String key) {
        int hashcode = key.hashCode();
        hashcode ^= (hashcode >>> 20) ^ (hashcode >>> 12);
        return (hashcode ^ (hashcode >>> 7) ^ (hashcode >>> 4))
                & 0x63;
    }

}
