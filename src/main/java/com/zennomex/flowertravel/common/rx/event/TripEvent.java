/*
 * Route-change event: it carries either a list-refresh flag or the location and sid of a route to
 * delete.
 */
package com.zennomex.flowertravel.common.rx.event;

import com.zennomex.flowertravel.trip.bean.TripLocation;

/**
 * 路线变更广播,
 */
public class TripEvent {

    /**
     * 是否只需要刷新列表
     */
    public boolean updateList;

    /**
     * 要删除的路线,设置了这个就不要设置updateList了,
     */
    public TripLocation delTripLocation;

    public String delTripSid;
}
