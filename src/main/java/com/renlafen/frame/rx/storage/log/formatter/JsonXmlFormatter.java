/*
 * Normalises a log message that starts like JSON by parsing and re-serialising it, and returns
 * other text unchanged.
 */
package com.renlafen.frame.rx.storage.log.formatter;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonXmlFormatter {

    //对json日志进行格式化，解析失败时原样返回
    public static String format(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // Null and "" both return this fixed notice instead of the input.
            return "Empty/Null json/xml content.(This msg from logger)";
        }

        // Only the first character picks a parser, so text with leading whitespace falls through
        // unchanged, as does XML.
        if (msg.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // toString produces compact single-line JSON with no indentation.
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.startsWith("[")) {
            try {
                JSONArray jsonArray = new JSONArray(msg);
                return jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after a parse failure, or for any other first character.
        return msg;
    }
}
