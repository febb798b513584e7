/*
 * Serializable key of an int type and an sid string, filled in by the static build factory.
 */
package com.zennomex.flowertravel.square.bean;

import java.io.Serializable;

public class DetailId implements Serializable {
    public int type;
    public String sid;

    public static DetailId build(int type, String sid) {
        DetailId detailId = new DetailId();
        detailId.type = type;
        detailId.sid = sid;
        return detailId;
    }
}
