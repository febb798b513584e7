// Stand-in for the Tencent QQ SDK class com.tencent.tauth.Tencent: it answers as on a phone
// without QQ, where a share cannot be made.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    /**
     * Always fails, even with QQ installed, where the SDK would open QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError("未安装QQ"));
    }
}
