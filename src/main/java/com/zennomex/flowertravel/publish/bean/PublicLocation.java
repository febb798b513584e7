/*
 * Wraps the place picked for a post as a PublishItem keyed by the Location class name, giving its
 * name as text and its sid as the "locationId" parameter. The Location travels through a Parcel as
 * a Serializable.
 */
package com.zennomex.flowertravel.publish.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;

public class PublicLocation implements PublishItem {

    public Location location;

    public PublicLocation(){

        // A blank Location exists from the start, so check is true before any place is picked.
        location = new Location();
    }

    protected PublicLocation(Parcel in) {
        location = (Location) in.readSerializable();
    }

    @Override
    public String getKey() {
        return Location.class.getName();
    }

    @Override
    public boolean check() {
        return location != null;
    }

    @Override
    public CharSequence getShowText() {
        if(!check()) return "";
        // The location's name is coloured as a whole.
        SpannableStringBuilder spannable = new SpannableStringBuilder(location.name);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public String getParamsKey() {
        return "locationId";
    }

    @Override
    public String getParamsValue() {
        if(location == null) return "";
        // A sid of "-1" is sent as an empty value, the same as having no location.
        if("-1".equals(location.sid)) return "";
        return location.sid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(location);
    }

    public static final Creator<PublicLocation> CREATOR = new Creator<PublicLocation>() {
        @Override
        public PublicLocation createFromParcel(Parcel in) {
            return new PublicLocation(in);
        }

        @Override
        public PublicLocation[] newArray(int size) {
            return new PublicLocation[size];
        }
    };
}
