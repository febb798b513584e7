/*
 * A plot id plus its land and flower entries; callers must null-check both.
 */
package com.zennomex.flowertravel.location.bean;

/**
 * 一块地：地（图片）和地上种的花，都可能为空。
 */
public class LocLandDataItem {
    public String landId;
    public LocLandImageItem land;
    public LocLandImageItem flower;
}
