/*
 * A serializable Location that also records whether it is selected.
 */
package com.zennomex.flowertravel.route.bean;

import com.zennomex.flowertravel.common.bean.Location;

import java.io.Serializable;

public class RouteCheckLocation extends Location implements Serializable {
    public boolean selected;
}
