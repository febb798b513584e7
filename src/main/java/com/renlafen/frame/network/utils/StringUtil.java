/*
 * String helpers that URL-encode values, treating null as empty, and build a URL by appending map
 * entries as query parameters through IUri.
 */
package com.renlafen.frame.network.utils;

import android.text.TextUtils;

import com.renlafen.frame.network.toolbox.IUri;
import com.renlafen.frame.rx.storage.log.ILog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class StringUtil {
    public static String urlEncode(String str, String charsetName){
        try {
            // URLEncoder form-encodes, so a space becomes "+"; with an unsupported charset the
            // error is logged and the raw, null-safe text is returned.
            return URLEncoder.encode(nvl(str), charsetName);
        } catch (UnsupportedEncodingException e) {
            ILog.e("StringUtil", e);
        }
        return nvl(str);
    }
    public static String urlEncodeUTF8(String str){
        return urlEncode(str, "utf-8");
    }
    public static String nvl(String str){
        return str == null ? "" : str;
    }

    /**
     * 根据原始路径与键值对，生成包含querry的新url
     */
    public static String newUrl(String url, Map<String, String> querys){
        // An empty url gives "". Entries with a null key or value are skipped, parameters follow
        // the map's iteration order, and any exception while parsing or appending is logged and
        // gives "".
        if(TextUtils.isEmpty(url)){
            return "";
        }
        try {
            IUri uri = new IUri(url);
            if(querys != null && querys.size() > 0){
                Iterator<Map.Entry<String, String>> iterator = querys.entrySet().iterator();
                while(iterator.hasNext()){
                    Map.Entry<String, String> next = iterator.next();
                    if(next.getKey() == null || next.getValue() == null){
                        continue;
                    }
                    uri.appendQueryParameter(next.getKey(), next.getValue());
                }
            }
            return uri.getEncodedUrl();
        } catch (Exception e) {
            ILog.e(StringUtil.class.getSimpleName(), e);
        }
        return "";
    }
}
