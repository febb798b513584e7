/*
 * Serializable wrapper for one image URL; get returns imgUrl as is.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;

public class Image implements Serializable {
    public String imgUrl;

    public Image() {
    }

    public Image(String url) {
        imgUrl = url;
    }

    /** 显示用的图片地址 */
    public String get() {
        return imgUrl;
    }
}
