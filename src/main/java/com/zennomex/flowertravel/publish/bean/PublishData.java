/*
 * Holds one post being published and can be passed between Android components as a Parcelable.
 * writeToParcel writes the item count, then each key and item pair, then contentText, isSecret,
 * type and bindId. The Parcel constructor reads these back in exactly the same order, so a field
 * added to or moved in one method must be matched in the other. publishItems must be set before
 * writing, because its size() is read first.
 */
package com.zennomex.flowertravel.publish.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.flowertravel.publish.interfaces.PublishItem;

import java.util.HashMap;
import java.util.Map;

public class PublishData implements Parcelable {
    public int type;
    public String bindId;//关联id
    public Map<String, PublishItem> publishItems;
    public String contentText;
    public String isSecret;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so the reader knows how many key and item pairs follow.
        dest.writeInt(this.publishItems.size());
        for (Map.Entry<String, PublishItem> entry : this.publishItems.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeString(this.contentText);
        dest.writeString(this.isSecret);
        dest.writeInt(this.type);
        dest.writeString(this.bindId);
    }

    public PublishData() {
    }

    protected PublishData(Parcel in) {
        int publishItemsSize = in.readInt();
        // The map is rebuilt with the written size as its initial capacity. HashMap does not keep
        // the original iteration order.
        this.publishItems = new HashMap<String, PublishItem>(publishItemsSize);
        for (int i = 0; i < publishItemsSize; i++) {
            String key = in.readString();
            // PublishItem's class loader is used to find the concrete Parcelable class written for
            // each value.
            PublishItem value = in.readParcelable(PublishItem.class.getClassLoader());
            this.publishItems.put(key, value);
        }
        this.contentText = in.readString();
        this.isSecret = in.readString();
        this.type = in.readInt();
        this.bindId = in.readString();
    }

    public static final Parcelable.Creator<PublishData> CREATOR = new Parcelable.Creator<PublishData>() {
        @Override
        public PublishData createFromParcel(Parcel source) {
            return new PublishData(source);
        }

        @Override
        public PublishData[] newArray(int size) {
            return new PublishData[size];
        }
    };
}
