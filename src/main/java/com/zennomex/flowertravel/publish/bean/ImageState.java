/*
 * Holds the upload state of one picked image: where it came from, whether it was compressed and
 * uploaded, the URL it received, and which apiType to use. It can be passed through a Parcel.
 */
package com.zennomex.flowertravel.publish.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class ImageState implements Parcelable {
    public String sourcePath;
    public boolean isZip;
    public boolean isUpload;
    public String url;
    /**
     * Not written to the Parcel, so it is null on any copy rebuilt by CREATOR.
     */
    public File zipFile;
    public String apiType = "1";

    public ImageState(){

    }

    protected ImageState(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them; changing one side alone
        // scrambles the values.
        sourcePath = in.readString();
        isZip = in.readByte() != 0;
        isUpload = in.readByte() != 0;
        url = in.readString();
        apiType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourcePath);
        dest.writeByte((byte) (isZip ? 1 : 0));
        dest.writeByte((byte) (isUpload ? 1 : 0));
        dest.writeString(url);
        dest.writeString(apiType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageState> CREATOR = new Creator<ImageState>() {
        @Override
        public ImageState createFromParcel(Parcel in) {
            return new ImageState(in);
        }

        @Override
        public ImageState[] newArray(int size) {
            return new ImageState[size];
        }
    };
}
