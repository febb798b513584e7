/*
 * Holds the friends tagged in a post and turns them into the shown text and the "remind" request
 * parameter, as a PublishItem keyed by the Friend class name. check reports whether any friend is
 * chosen, and getShowText returns an empty string when none is.
 */
package com.zennomex.flowertravel.publish.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zennomex.flowertravel.common.bean.Friend;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublicFriend implements PublishItem {

    public List<Friend> friends = new ArrayList<>();

    public PublicFriend(){

    }

    protected PublicFriend(Parcel in) {
        // Reads back the array writeToParcel wrote; the class loader lets Parcel rebuild each
        // Friend element.
        friends = (List<Friend>) in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public String getKey() {
        return Friend.class.getName();
    }

    @Override
    public boolean check() {
        return friends != null && friends.size() != 0;
    }

    @Override
    public CharSequence getShowText() {
        if(!check()) return "";
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Friends Ann and Bo give "@Ann @Bo ", including the trailing space.
        for (Friend friend : friends){
            spannable.append("@");
            spannable.append(friend.name);
            spannable.append(" ");
        }
        // One colour span covers the whole text, so every mention is drawn alike.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#325FD3")),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public String getParamsKey() {
        return "remind";
    }

    @Override
    public String getParamsValue() {
        // Builds a JSON array of each friend's sid in list order.
        JSONArray array = new JSONArray();
        for (Friend friend : friends){
            array.put(friend.sid);
        }
        return array.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeArray(friends.toArray());
    }

    public static final Creator<PublicFriend> CREATOR = new Creator<PublicFriend>() {
        @Override
        public PublicFriend createFromParcel(Parcel in) {
            return new PublicFriend(in);
        }

        @Override
        public PublicFriend[] newArray(int size) {
            return new PublicFriend[size];
        }
    };

}
