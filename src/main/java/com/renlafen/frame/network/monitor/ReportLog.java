/*
 * Plain record of one oversized or failed response, turned into JSON by fastjson from its public
 * fields.
 */
package com.renlafen.frame.network.monitor;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 上报内容
 */
public class ReportLog {
    public String url;
    public Map<String, String> params;
    public long size;
    public String error;

    public String json() {
        return JSON.toJSONString(this);
    }
}
