/*
 * A single public field; the shell count is held as a string.
 */
package com.zennomex.flowertravel.me.data;

/** 我的资产：贝壳数 */
public class Property {
    public String shell;
}
