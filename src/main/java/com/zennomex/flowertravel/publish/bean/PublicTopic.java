/*
 * Holds the topics chosen for a post and renders them as text and as the "topics" request
 * parameter, as a PublishItem keyed by the Topic class name. Topics pass through a Parcel as a
 * plain array.
 */
package com.zennomex.flowertravel.publish.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicTopic implements PublishItem {

    public List<Topic> topics = new ArrayList<>();

    public PublicTopic(){

    }

    protected PublicTopic(Parcel in) {
        // The class loader lets Parcel rebuild each Topic element from the array writeToParcel
        // wrote.
        topics = (List<Topic>) in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public String getKey() {
        return Topic.class.getName();
    }

    @Override
    public boolean check() {
        return topics != null && topics.size() != 0;
    }

    @Override
    public CharSequence getShowText() {
        if(!check()) return "";
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Each topic's title, not its sid, is shown followed by a space: titles "Spring" and
        // "Lakes" show as "Spring Lakes ".
        for (Topic topic : topics){
            spannable.append(topic.title);
            spannable.append(" ");
        }
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public String getParamsKey() {
        return "topics";
    }

    @Override
    public String getParamsValue() {
        // Only sids go out, in list order; with no topics the value is "[]", though check reports
        // false.
        JSONArray array = new JSONArray();
        for (Topic topic : topics){
            array.put(topic.sid);
        }
        return array.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(topics.toArray());
    }

    public static final Creator<PublicTopic> CREATOR = new Creator<PublicTopic>() {
        @Override
        public PublicTopic createFromParcel(Parcel in) {
            return new PublicTopic(in);
        }

        @Override
        public PublicTopic[] newArray(int size) {
            return new PublicTopic[size];
        }
    };
}
