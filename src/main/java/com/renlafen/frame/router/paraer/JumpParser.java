/*
 * Turns a route URI into an explicit Intent. The constructor resolves the encoded path to a class
 * name through JumpConfig and parses the "params" query value, a JSON object, into a string map.
 * handleIntent copies those entries as String extras. needFinish tells the router whether to close
 * the calling Activity.
 */
package com.renlafen.frame.router.paraer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renlafen.frame.common.AppEnv;
import com.renlafen.frame.router.config.JumpConfig;
import com.renlafen.frame.util.FastJsonUtil;

import java.util.Map;
import java.util.Objects;

public class JumpParser {

    private Uri uri;
    private Map<String, String> paramsMap;
    private String path;

    public JumpParser(Uri uri) {
        this.uri = uri;
        // Uses the encoded path, so any percent-escapes must match the table keys as written. The
        // result is null when no entry exists.
        path = JumpConfig.get(uri.getEncodedPath());
        paramsMap = getParamsMap(uri);
    }

    public Intent handleIntent(Uri uri) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Intent intent = new Intent();
        // The class name is resolved in the application's own package, taken from
        // AppEnv.mAppContext.
        intent.setClassName(AppEnv.mAppContext, Objects.requireNonNull(path));
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Entries with an empty key or value are skipped.
                if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            // The raw JSON is also passed whole. For example, params={"id":"7"} yields the extras
            // id=7 and params={"id":"7"}.
            intent.putExtra("params", uri.getQueryParameter("params"));
        }
        return intent;
    }

    public Map<String, String> getParamsMap(Uri uri) {
        if (!TextUtils.isEmpty(uri.getQueryParameter("params"))) {
            String params = uri.getQueryParameter("params");
            return FastJsonUtil.json2Map(params);
        }
        return null;
    }

    public boolean needFinish() {
        // Only the exact string "true" under the key "finish" counts. A missing params map gives
        // false.
        return paramsMap != null && "true".equals(paramsMap.get("finish"));
    }
}
