package com.zennomex.flowertravel.map.bean;

import java.util.List;

/**
 * Ranking of one province or city; name is the key the list is cached under.
 */
public class LocListNetData {
    public String name;
    /**
     * Null unless set, so check it before iterating the ranking.
     */
    public List<RecommendNetData> data;
}
