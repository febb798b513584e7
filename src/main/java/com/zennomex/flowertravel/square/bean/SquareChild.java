/*
 * Serializable entry with an order index, a name, three image strings and an animation total.
 */
package com.zennomex.flowertravel.square.bean;

import java.io.Serializable;

public class SquareChild implements Serializable {
    public int index;    //用来确定顺序和跳转
    public String name;
    public String backgroudImg;
    public String typeTextImg;
    public String actionImg;
    public int sumIndex;  //动画的总数，为了使动画停止的地方参差不齐，比较有层次
}
