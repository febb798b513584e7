/*
 * Plain data holder for one location ranking row, with land, flower and total worth kept as
 * strings.
 */
package com.zennomex.flowertravel.rank.bean;

import com.zennomex.flowertravel.common.bean.Location;

public class RankLocBean {
    public Location location;
    public String rank;

    public String landWorth;
    public String flowerWorth;
    public String allWorth;
}
