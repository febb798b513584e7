/*
 * Settings for one remark field: whether it is required, an icon URL, a name, hint text and the
 * value entered.
 */
package com.zennomex.flowertravel.route.bean;

import java.io.Serializable;

public class RemarkItem implements Serializable {
    public boolean required;
    public String icon;
    public String name;
    public String defaultTxt;
    public String value;
}
