/*
 * Extracts the data field of an upload response as a string. Empty input gives null, and a missing
 * data field gives an empty string.
 */
package com.zennomex.flowertravel.common.net.parser;

import android.text.TextUtils;

import com.renlafen.frame.network.rx.parser.AbstractParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageParser extends AbstractParser<String> {

    @Override
    public String parse(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject object = new JSONObject(response);
        return object.optString("data");
    }
}
