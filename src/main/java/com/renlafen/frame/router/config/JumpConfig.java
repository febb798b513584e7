/*
 * Holds the route table mapping URI paths to Activity class names, loaded once from the
 * jump.properties asset into a static map.
 */
package com.renlafen.frame.router.config;

import android.text.TextUtils;

import com.renlafen.frame.common.AppEnv;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class JumpConfig {
    private static Map<String, String> config = new HashMap<>();
    public static void init() {
        Properties rr = new Properties();
        try {
            rr.load(AppEnv.mAppContext.getAssets().open("jump.properties"));
            Set<String> set = rr.stringPropertyNames();
            for (String s : set) {
                // Entries with an empty key or value are dropped.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(rr.getProperty(s))) {
                    continue;
                }
                config.put(s, rr.getProperty(s));
            }
        } catch (IOException e) {
            // If the asset is missing or unreadable, the table stays as it was, which is empty on
            // a first call, and every get then returns null.
            e.printStackTrace();
        }

    }

    public static String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String newKey = key;
        // Only one leading slash is stripped. For example, "/home" and "home" hit the same key,
        // while "//home" looks up "/home".
        if (newKey.startsWith("/")) {
            newKey = newKey.replaceFirst("/","");
        }
        return config.get(newKey);
    }

}
