/*
 * Plain data holder for one user wealth row, with land, flower and total worth kept as strings.
 */
package com.zennomex.flowertravel.rank.bean;

import com.zennomex.flowertravel.common.bean.User;

public class RankWealthBean {
    public User user;
    public String rank;

    public String landWorth;
    public String flowerWorth;
    public String allWorth;
}
