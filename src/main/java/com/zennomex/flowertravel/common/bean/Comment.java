/*
 * Serializable data holder with public fields, nesting the author, the replied-to user and the
 * mentioned users as User objects.
 */
package com.zennomex.flowertravel.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论。type 为回复标记（动态/地点 1，旅记 3）；reUser 被回复人，reminds 被@的人。
 */
public class Comment implements Serializable {
    public String sid;
    public String content;
    public int coutentType;
    public int isLike;
    public int likeNum;
    public String time;
    public int type;
    public User user;
    public User reUser;
    public List<User> reminds;
}
