package com.zennomex.flowertravel.note.bean;

import java.io.Serializable;

/**
 * Passed to NoteGameFragment under the "data" key, hence Serializable.
 */
public class NoteNetData implements Serializable {

    /**
     * authority : 权限
     */
    public String authority;
    /**
     * headImg : 头像
     */
    public String headImg;
    /**
     * The cover image NoteGameFragment loads; it must be present before that fragment initialises.
     */
    public String imgUrl;
    /**
     * name : 标题
     */
    public String name;
    /**
     * sid : 编号
     */
    public String sid;
    /**
     * type : 类型
     */
    public String type;
    public String year;
}
