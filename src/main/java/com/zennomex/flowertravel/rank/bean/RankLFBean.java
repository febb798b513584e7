/*
 * Plain data holder for one ranking row linking a user, a rank, a worth value and a location.
 */
package com.zennomex.flowertravel.rank.bean;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.User;

public class RankLFBean {
    public User user;
    public String rank;
    public String worth;

    public Location location;
}
