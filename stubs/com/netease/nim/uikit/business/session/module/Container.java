// Stand-in for the IM UI kit class com.netease.nim.uikit.business.session.module.Container: the
// session a message panel shows; the panel does not send, so the proxy is not kept.
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {

    public final Activity activity;
    public final String account;

    public Container(Activity activity, String account, SessionTypeEnum sessionType, ModuleProxy proxy, boolean proxySend) {
        this.activity = activity;
        this.account = account;
    }
}
