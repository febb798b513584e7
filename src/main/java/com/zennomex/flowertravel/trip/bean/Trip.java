/*
 * Plain row model for the trip list, where type selects the list component and the progress
 * counters are kept as strings shown as text.
 */
package com.zennomex.flowertravel.trip.bean;

public class Trip {
    public int type;// 0:想去  1：足迹

    public String imgUrl;
    public String title;

    public String time;


//   完成状态 1完成
    public String isCompleted;
//    已完成数量
    public String completedNum;
//    全部景点数量
    public String allLocationNum;

    /**
     * Sent as the "sid" extra when a type 1 row opens TripActivity.
     */
    public String sid;
}
