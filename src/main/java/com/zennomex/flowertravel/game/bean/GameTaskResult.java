/*
 * Parcelable task result. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them, content then images. CREATOR lets Android rebuild the object from a Parcel.
 */
package com.zennomex.flowertravel.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.flowertravel.publish.bean.PublicImages;

/**
 * 任务完成内容：描述加图片
 */
public class GameTaskResult implements Parcelable {
    public String content;
    public PublicImages images;

    public GameTaskResult() {
    }

    protected GameTaskResult(Parcel in) {
        content = in.readString();
        // Uses the PublicImages class loader so the nested Parcelable can be resolved when it is
        // read back.
        images = in.readParcelable(PublicImages.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeParcelable(images, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameTaskResult> CREATOR = new Creator<GameTaskResult>() {
        @Override
        public GameTaskResult createFromParcel(Parcel in) {
            return new GameTaskResult(in);
        }

        @Override
        public GameTaskResult[] newArray(int size) {
            return new GameTaskResult[size];
        }
    };
}
