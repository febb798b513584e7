/*
 * Serializable public-field record for one note's detail, with no logic, so it can be placed in a
 * Bundle or Intent.
 */
package com.zennomex.flowertravel.note.bean;

import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.bean.Label;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;
import java.util.List;

public class NoteDetailData implements Serializable {

    /**
     * A string flag, not a boolean; its values are whatever the server sends.
     */
    public String isSecret;

    public String sid;
    public String time;
    public String weather;

    public Location location;

    public String content;

    public List<Image> imgs;

    public List<Label> labels;

    public List<Topic> topics;

    /**
     * Users reminded by the note, kept as full User objects.
     */
    public List<User> reminds;

    public String type;
}
