/*
 * Holds a chosen time as a long for a post, shown through TimeUtil and sent as the "clockTime"
 * parameter; zero means no time was chosen.
 */
package com.zennomex.flowertravel.publish.bean;

import android.os.Parcel;

import com.zennomex.flowertravel.publish.interfaces.PublishItem;
import com.renlafen.frame.util.time.TimeUtil;

public class PublicTime implements PublishItem{

    public long time;

    public PublicTime(){

    }

    @Override
    public String getKey() {
        return "Time";
    }

    @Override
    public boolean check() {
        // Zero counts as unset, and getShowText then returns an empty string.
        return time != 0;
    }

    @Override
    public CharSequence getShowText() {
        if(!check()) return "";
        return TimeUtil.getString(time);
    }

    @Override
    public String getParamsKey() {
        return "clockTime";
    }

    @Override
    public String getParamsValue() {
        // Sent even when unset, in which case the value is "0".
        return String.valueOf(time);
    }

    protected PublicTime(Parcel in) {
        // The only field, read back exactly as writeToParcel wrote it.
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
    }

    public static final Creator<PublicTime> CREATOR = new Creator<PublicTime>() {
        @Override
        public PublicTime createFromParcel(Parcel in) {
            return new PublicTime(in);
        }

        @Override
        public PublicTime[] newArray(int size) {
            return new PublicTime[size];
        }
    };
}
