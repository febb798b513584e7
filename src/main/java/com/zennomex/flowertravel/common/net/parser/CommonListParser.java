/*
 * Parses a list response whose top-level data field is an array, converting each element to the
 * class given at construction, and copies status and msg.
 */
package com.zennomex.flowertravel.common.net.parser;

import android.text.TextUtils;

import com.renlafen.frame.network.rx.parser.AbstractListParser;
import com.renlafen.frame.util.FastJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonListParser<T> extends AbstractListParser<NetListData<T>> {

    private Class<T> tClass;

    public CommonListParser(Class<T> cs) {
        tClass = cs;
    }

    @Override
    public NetListData<T> parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject object = new JSONObject(response);
        NetListData<T> data = new NetListData<>();
        // The list is read from the raw response text, so it is taken from the top-level data key.
        data.data = FastJsonUtil.getList(response, "data", tClass);
        data.status = object.optInt("status");
        data.msg = object.optString("msg");
        // Status is handed to the base class handling before the result is returned.
        handleNetWorkStatus(data.status);
        return data;
    }
}
