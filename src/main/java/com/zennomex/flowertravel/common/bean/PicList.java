/*
 * Serializable holder pairing an image list with an int index into it.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;
import java.util.List;

/** 图片浏览：图片列表和起始位置 */
public class PicList implements Serializable {
    public List<Image> picList;
    public int index;
}
