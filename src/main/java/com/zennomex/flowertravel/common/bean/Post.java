/*
 * Serializable data holder for a post, with its images, location, author and comments. It has no
 * methods, so every field is set directly by whoever fills it.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态。commentPageNum 为客户端评论分页计数。
 */
public class Post implements Serializable {
    public String sid;
    public String content;
    public int type;
    public String time;
    public String weather;
    public int isLike;
    public int isCollection;
    public List<Image> imgs;
    public Location location;
    public User user;
    public List<Comment> comment;
    public int commentPageNum;
}
