/*
 * Plain holder for the isUpdate and forceUpdate flags.
 */
package com.zennomex.flowertravel.common.bean;

/** 版本检查结果 */
public class AppUpdate {
    public boolean isUpdate;
    public boolean forceUpdate;
}
