/*
 * Parses a response into a raw NetData whose payload is always the data field as text, with status
 * and msg copied.
 */
package com.zennomex.flowertravel.common.net.parser;

import android.text.TextUtils;

import com.renlafen.frame.network.rx.parser.AbstractParser;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDataParser extends AbstractParser<NetData> {

    @Override
    public NetData parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject object = new JSONObject(response);
        NetData data = new NetData();
        data.data = object.optString("data");
        data.status = object.optInt("status");
        data.msg = object.optString("msg");
        // Unlike CommonParser, this parser does not pass status to handleNetWorkStatus.
        return data;
    }
}
