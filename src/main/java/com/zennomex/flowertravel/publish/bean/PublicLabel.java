/*
 * Holds the labels chosen for a post and renders them as text and as the "labels" request
 * parameter, as a PublishItem keyed by the Label class name. Labels are flattened to a plain
 * Parcel array and read back with this class's loader.
 */
package com.zennomex.flowertravel.publish.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zennomex.flowertravel.common.bean.Label;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicLabel implements PublishItem,Parcelable {

    public List<Label> labels = new ArrayList<>();

    public PublicLabel(){

    }

    protected PublicLabel(Parcel in) {
        labels = (List<Label>) in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public String getKey() {
        return Label.class.getName();
    }

    @Override
    public boolean check() {
        // True only for a non-null, non-empty list; when it is false, getShowText returns an empty
        // string.
        return labels != null && labels.size() != 0;
    }

    @Override
    public CharSequence getShowText() {
        if(!check()) return "";
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Each label name is followed by one space, so labels "sea" and "hill" show as "sea hill
        // ".
        for (Label topic : labels){
            spannable.append(topic.name);
            spannable.append(" ");
        }
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public String getParamsKey() {
        return "labels";
    }

    @Override
    public String getParamsValue() {
        JSONArray array = new JSONArray();
        // Only ids are sent, as a JSON array in list order; an empty list yields "[]".
        for (Label topic : labels){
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
        dest.writeArray(labels.toArray());
    }

    public static final Creator<PublicLabel> CREATOR = new Creator<PublicLabel>() {
        @Override
        public PublicLabel createFromParcel(Parcel in) {
            return new PublicLabel(in);
        }

        @Override
        public PublicLabel[] newArray(int size) {
            return new PublicLabel[size];
        }
    };
}
