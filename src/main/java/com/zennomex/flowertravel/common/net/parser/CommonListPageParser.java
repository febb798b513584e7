/*
 * Parses a paged list response. Status and msg are read at the top level; the data object supplies
 * the paging counters and an inner data array, whose elements are converted to the class given at
 * construction.
 */
package com.zennomex.flowertravel.common.net.parser;

import android.text.TextUtils;

import com.renlafen.frame.network.rx.parser.AbstractListParser;
import com.renlafen.frame.util.FastJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonListPageParser<T> extends AbstractListParser<NetListPageData<T>> {

    private Class<T> tClass;

    public CommonListPageParser(Class<T> cs) {
        tClass = cs;
    }

    @Override
    public NetListPageData<T> parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            // Empty or null input yields null instead of an object.
            return null;
        }
        JSONObject object = new JSONObject(response);
        NetListPageData<T> data = new NetListPageData<>();
        data.status = object.optInt("status");
        data.msg = object.optString("msg");

        JSONObject obj = object.optJSONObject("data");
        // If data is missing or is not an object, the paging fields stay 0 and the list stays
        // null.
        if (obj != null) {
            data.currentPage = obj.optInt("currentPage");
            data.pageCount = obj.optInt("pageCount");
            data.rowCount = obj.optInt("rowCount");

            data.data = FastJsonUtil.getList(obj.toString(), "data", tClass);
        }
        // Passes the status to the base class handler once parsing is done.
        handleNetWorkStatus(data.status);
        return data;
    }
}
