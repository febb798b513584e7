/*
 * Data holder for a label with a selection flag.
 */
package com.zennomex.flowertravel.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/** 标签，按 sid 比较 */
public class Label implements Serializable {
    public String sid;
    public String name;
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        // name and selected are ignored, so toggling selected does not change a label's place in a
        // HashSet, and two labels with a null sid are equal.
        return this == o || o instanceof Label && TextUtils.equals(sid, ((Label) o).sid);
    }

    @Override
    public int hashCode() {
        return sid == null ? 0 : sid.hashCode();
    }
}
