/*
 * Holds app-wide values: request and result codes, an image cache directory, a load-status enum,
 * the user and IM identifiers stored in preferences, a typeface loaded from assets, and two page
 * URLs. The identifier fields are copied from a nested holder whose static block reads preferences
 * when Constants first initializes. After the stored values change, update() re-reads them into
 * the public fields.
 */
package com.zennomex.flowertravel.common.util;

import android.graphics.Typeface;

import com.zennomex.flowertravel.app.App;
import com.renlafen.frame.util.PublicPreferencesUtils;

public class Constants {
    public static final int RequestCode = 0x65;
    public static final int ResultCode = 0x66;

    /**
     * Uses the external cache directory when there is one and falls back to the internal cache.
     * This is evaluated once at class load, so App.mApp must already be set before Constants is
     * first touched.
     */
    public static final String ImageCachePath = App.mApp.getExternalCacheDir() != null
            ? App.mApp.getExternalCacheDir().getAbsolutePath()
            : App.mApp.getCacheDir().getAbsolutePath();
    public enum LoadStatus {
        LOADING,
        ERROR,
        SUCCESSED,
        END
    }

    /**
     * These are copies taken at class initialization, not live reads, so they go stale until
     * update() is called.
     */
    public static String mUid = ParamsHolder.mUid;//用户uid
    public static String mIMAccId = ParamsHolder.mIMAccId;//用户IM
    public static String mIMToken = ParamsHolder.mIMToken;
    /**
     * Final, so it keeps the typeface loaded at class initialization even though update() makes
     * the holder load the font file again.
     */
    public static final Typeface mTypeface = ParamsHolder.mTypeface;

    /**
     * The static block runs on first access to the holder, which happens while Constants
     * initializes its fields above.
     */
    private static class ParamsHolder {
        private static String mUid;//用户uid
        private static String mIMAccId;//用户IM
        private static String mIMToken;

        private static Typeface mTypeface;//字体

        static {
            init();
        }

        static void init() {
            mUid = PublicPreferencesUtils.getUserUid();
            mIMAccId = PublicPreferencesUtils.getIMUid();
            mIMToken = PublicPreferencesUtils.getIMToken();
            mTypeface = Typeface.createFromAsset(App.mApp.getAssets(), "zt1.ttf");
        }
    }

    /**
     * Re-reads preferences and copies the uid, IM account and IM token into the public fields.
     * Each call also reloads the font asset inside init().
     */
    public static void update() {
        ParamsHolder.init();
        mUid = ParamsHolder.mUid;
        mIMAccId = ParamsHolder.mIMAccId;
        mIMToken = ParamsHolder.mIMToken;
    }

    public static final String functionPageUrl = "http://app.example/game/function.html";
    public static final String privacyPageUrl = "http://app.example/game/privacy.html";
}
