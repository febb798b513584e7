/*
 * Parses a single-object response into NetData, converting the data field to the class given at
 * construction and copying status and msg.
 */
package com.zennomex.flowertravel.common.net.parser;

import android.text.TextUtils;

import com.renlafen.frame.network.rx.parser.AbstractParser;
import com.renlafen.frame.util.FastJsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser<T> extends AbstractParser<NetData<T>> {

    private Class<T> tClass;

    public CommonParser(Class<T> cs) {
        tClass = cs;
    }

    @Override
    public NetData<T> parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject object = new JSONObject(response);
        NetData<T> data = new NetData<>();
        // With a null or String class, the data field is kept as raw text and the cast is
        // unchecked. Example: {"data":{"id":1}} with String.class gives the text {"id":1}.
        if (tClass == null || tClass.equals(String.class)) {
            data.data = (T) object.optString("data");
        } else {
            // Any other class is mapped from the data text by FastJsonUtil.
            data.data = FastJsonUtil.getObject(object.optString("data"), tClass);
        }
        data.status = object.optInt("status");
        data.msg = object.optString("msg");
        handleNetWorkStatus(data.status);
        return data;
    }
}
