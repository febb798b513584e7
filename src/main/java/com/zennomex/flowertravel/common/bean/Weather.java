/*
 * Serializable record of a weather option id, a label and a selection flag for the UI.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;

/** 天气 */
public class Weather implements Serializable {
    public int sid;
    public String name;
    public boolean selected;
}
