/*
 * Lists fixed SharedPreferences file names; each constant carries the file name string that
 * SPRequestConfig.setName copies into the config through getName.
 */
package com.renlafen.frame.rx.storage.module.sp;

public enum SPName {
    WEBVIEWCHROMIUMPREFS("WebViewChromiumPrefs"),
    BUGLY_DATA("bugly_data"),
    COM_WUBA("com.wuba"),
    COM_WUBA_NEW_V5("com.wuba_new_v5"),
    COM_WUBA_PROCESS("com.wuba_process"),
    HOUSE_LIST_AD("house_list_ad"),
    MIPUSH("mipush"),
    MIPUSH_EXTRA("mipush_extra"),
    PLUGIN_DATA("plugin_data"),
    PREF_KEY("pref_key"),
    WUBA_MAIN("wuba_main"),
    WUBA_SIGNATURE("wuba_signature");
    private String name;

    SPName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
