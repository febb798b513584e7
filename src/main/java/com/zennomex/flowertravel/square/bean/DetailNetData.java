/*
 * Serializable post record with text, time, clock time, weather, like and collection flags, topic
 * and mention lists, author, images and location. Two helpers turn the topic and mention lists
 * into one colored spannable line each. Each entry gets a # or @ prefix and a trailing space, and
 * one ForegroundColorSpan covers the whole built text.
 */
package com.zennomex.flowertravel.square.bean;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;
import java.util.List;

public class DetailNetData implements Serializable {
    public String sid;
    public String content;
    public String time;
    public String clockTime;  //打卡时间
    public String weather;
    public int isLike;
    public int isCollection;
    public List<Topic> topics; //话题
    public List<User> reminds; //@人员
    public String isSecret;
    public String wantToGo;//查看这个人是不是想走

    public User user;
    public List<Image> imgs;
    public Location location;


    /**
     * Returns an empty string when topics is null; otherwise each title becomes "#title ", so
     * titles Sea and Hill give "#Sea #Hill " with the span over characters 0 to 11.
     */
    public CharSequence getTopicShowText() {
        if (topics == null) {
            return "";
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (Topic topic : topics) {
            stringBuilder.append("#").append(topic.title).append(" ");
        }
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    public CharSequence getRemindShowText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Users whose name is null or empty are skipped, so names Li, empty and Wu give "@Li @Wu "
        // with the color span over all 8 characters.
        for (User user : reminds) {
            if (TextUtils.isEmpty(user.name)) {
                continue;
            }
            stringBuilder.append("@").append(user.name).append(" ");
        }
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }
}
