/*
 * Serializable record of a topic id, a title and a selection flag for the UI.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;

/** 话题 */
public class Topic implements Serializable {
    public int sid;
    public String title;
    public boolean selected;
}
