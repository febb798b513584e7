/*
 * Wraps one collection entry: a type string and a nested NoteCollectionData record.
 */
package com.zennomex.flowertravel.note.bean;

import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.User;

import java.util.List;

public class NoteCollectionNetData {
    public NoteCollectionData data;
    public String type;

    /**
     * The nested record holds the id, date and hour-minute time strings, author, text, image list
     * and location.
     */
    public static class NoteCollectionData {
        public String sid;
        public String time;
        public String hourAndMinute;
        public User user;
        public String content;
        public List<Image> imgs;
        public Location location;
    }
}
