/*
 * Starts an Activity described by a URI. The URI path is mapped to a class name through
 * JumpConfig, and JumpParser builds the Intent with the JSON params as extras. init fills the
 * mapping table, so it must run before any jump resolves.
 */
package com.renlafen.frame.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renlafen.frame.router.config.JumpConfig;
import com.renlafen.frame.router.paraer.JumpParser;

public class Router {
    /**
     * 跳转
     * @param context context 上下文
     * @param uri uri  资源标识
     */
    public static void jump(Context context, Uri uri) {
        JumpParser jumpParser = new JumpParser(uri);
        Intent intent = jumpParser.handleIntent(uri);
        // An unmapped path makes the jump a silent no-op.
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // A non-Activity context has no task to launch into, so a new task is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (jumpParser.needFinish() && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 全局唯一初始化方法
     */
    public static void init() {
        JumpConfig.init();
    }

}
