/*
 * Wraps the weather picked for a post as a PublishItem keyed by the Weather class name, giving its
 * name as coloured text and its sid as the "weather" parameter. The class is Serializable as well,
 * and its Weather travels through a Parcel as a Serializable.
 */
package com.zennomex.flowertravel.publish.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.zennomex.flowertravel.common.bean.Weather;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;

import java.io.Serializable;

public class PublicWeather implements PublishItem, Serializable{

    public Weather weather;

    public PublicWeather(){

    }

    @Override
    public String getKey() {
        return Weather.class.getName();
    }

    @Override
    public boolean check() {
        // Unlike PublicLocation, no Weather is created by default, so this stays false until one
        // is set.
        return weather != null;
    }

    @Override
    public CharSequence getShowText() {
        if(!check()) return "";
        SpannableStringBuilder spannable = new SpannableStringBuilder(weather.name);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,spannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public String getParamsKey() {
        return "weather";
    }

    @Override
    public String getParamsValue() {
        if(weather == null) return "";
        // Concatenating with an empty string turns the sid into text whatever its type.
        return weather.sid + "";
    }

    protected PublicWeather(Parcel in) {
        weather = (Weather) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(weather);
    }

    public static final Creator<PublicWeather> CREATOR = new Creator<PublicWeather>() {
        @Override
        public PublicWeather createFromParcel(Parcel in) {
            return new PublicWeather(in);
        }

        @Override
        public PublicWeather[] newArray(int size) {
            return new PublicWeather[size];
        }
    };
}
