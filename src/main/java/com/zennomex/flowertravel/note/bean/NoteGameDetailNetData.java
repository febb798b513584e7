/*
 * Serializable record for one game task: author, id, title, time, text, shell, image type and
 * image URL.
 */
package com.zennomex.flowertravel.note.bean;

import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;

public class NoteGameDetailNetData implements Serializable {
    public User user;
    public String sid;
    public String taskTitle;
    public String time;
    public String content;
    public String shell;
    public String imgType;
    public String imgUrl;
}
