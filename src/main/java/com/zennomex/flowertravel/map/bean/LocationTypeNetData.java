package com.zennomex.flowertravel.map.bean;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.scenicspot.bean.ScenicInfo;
import com.zennomex.flowertravel.square.bean.DetailId;

import java.util.List;

/**
 * What a searched place is for the user.
 */
public class LocationTypeNetData {
    /**
     * 0 打过卡 1 想去 2 种花地点 3 普通地点 4 景区
     */
    public String property;
    /**
     * property and waste are string codes such as "4" or "1". Compare them as text and do not
     * parse them as numbers.
     */
    public Location location;
    public String imgUrl;
    public String clockTime;
    public List<DetailId> nodes;
    public String worth;
    /**
     * "1" 已开荒
     */
    public String waste;
    public ScenicInfo scenicSpot;
}
