package com.zennomex.flowertravel.map.bean;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.square.bean.DetailId;

import java.util.List;

/**
 * One ranked / footprint point on the map.
 */
public class RecommendNetData {
    /**
     * rank, worth and waste arrive as strings. Compare them as text, e.g. "1", and do not parse
     * them as numbers.
     */
    public Location location;
    public String imgUrl;
    public String clockTime;
    /**
     * 打卡帖子
     */
    public List<DetailId> nodes;
    /**
     * 排名 "1".."3"
     */
    public String rank;
    public String worth;
    /**
     * "1" 已开荒
     */
    public String waste;
}
