/*
 * Serializable friend-activity message carrying a bound sid, a message type, two time strings, the
 * user, content, an image URL and action text.
 */
package com.zennomex.flowertravel.square.bean;

import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;

//好友动态
public class FriActionMsgNetData implements Serializable {
    public String bindId;   //绑定的sid
    public String type; //消息类型
    public String time;
    public String timestamp; //时间
    public User user;  //用户
    public String content;
    public String imgUrl;   //魔法提示图
    public String action;   //消息内容
}
