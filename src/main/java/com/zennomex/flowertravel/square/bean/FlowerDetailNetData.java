/*
 * Serializable record of a post's author, sid, title, content and type, its status, worth, want-go
 * and pick values kept as strings, an image URL, an int comment count and a location.
 */
package com.zennomex.flowertravel.square.bean;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;

public class FlowerDetailNetData implements Serializable {

    public User user;  //用户
    public String sid;
    public String occupyStatus;  // 土地已被占领状态，0表示否，1表示是
    public String landStatus;    // 发言顺序 type 0 房东已开始发言， 1表示没有
    public String title;
    public String content;
    public String type; //贴子类型
    public String worth;  //贴子价值
    public String wantGo;  //想去的人
    public String pick;  //摘取
    public String imgUrl;    //默认的图片
    public String allWorth; //可作为土地价值
    public int commentNum;  //评论数量
    public Location location;
}
