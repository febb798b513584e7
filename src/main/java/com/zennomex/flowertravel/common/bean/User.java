/*
 * Serializable user record plus helpers that build display strings from its optional name fields.
 * getShowName, showName1 and showName2 chain fallbacks, so an empty field is skipped rather than
 * shown.
 */
package com.zennomex.flowertravel.common.bean;

import android.text.TextUtils;

import com.renlafen.frame.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户。sex "1" 男 "0" 女；vip、isFriend 为 "1" 表示是；accid 为云信账号。
 */
public class User implements Serializable {
    public String sid;
    public String name;
    public String headImg;
    public String accid;
    public String alias;
    public String firstName;
    public String lastName;
    public String city;
    public String sex;
    public String vip;
    public String isFriend;
    public String qrcode;
    public String phone;
    public Map<String, String> ext;

    /**
     * Returns false when ext is null, so callers need not check the map first.
     */
    public boolean hasExt(String key) {
        return ext != null && ext.containsKey(key);
    }

    /** 有 name 用 name，否则 "姓名（字）" */
    public String getShowName() {
        if (!TextUtils.isEmpty(name)) return name;
        String s = showName1();
        // Example: name empty, lastName "Li", firstName "Bai" and alias "Taibai" give
        // "LiBai（Taibai）".
        return TextUtils.isEmpty(alias) ? s : s + "（" + alias + "）";
    }

    /** 姓名，没有时用 name */
    public String showName1() {
        // Surname goes before the given name, e.g. lastName "Li" and firstName "Bai" give "LiBai".
        String s = StringUtils.nvl(lastName) + StringUtils.nvl(firstName);
        return s.isEmpty() ? StringUtils.nvl(name) : s;
    }

    /** 字，没有时用姓名 */
    public String showName2() {
        return TextUtils.isEmpty(alias) ? showName1() : alias;
    }

    public String getShowLocation() {
        return StringUtils.nvl(city);
    }
}
