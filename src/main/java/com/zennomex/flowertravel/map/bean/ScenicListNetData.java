package com.zennomex.flowertravel.map.bean;

import com.zennomex.flowertravel.scenicspot.bean.ScenicInfo;

import java.util.List;

/**
 * Scenic spots of one city (or the whole country when no city was sent).
 */
public class ScenicListNetData {
    public String city;
    /**
     * Null unless set, so check it before iterating.
     */
    public List<ScenicInfo> datas;
}
