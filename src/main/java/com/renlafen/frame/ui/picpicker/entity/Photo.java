package com.renlafen.frame.ui.picpicker.entity;

/**
 * Description: <p>
 * 图片实体
 */
public class Photo {

    /**
     * MediaStore image _ID.
     */
    public int id;
    public String path; // 比如: file://aa.jpg
    public String thumbnailPath; // 比如: file://aa_thumbnail.jpg
}
