/*
 * Serializable data holder for an area's sid and name.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;

/** 省市区 */
public class Area implements Serializable {
    public String sid;
    public String name;
}
