/*
 * Holds the logged-in user as a lazily created singleton. The first ins() call creates the
 * instance and starts an asynchronous fetch, so user() returns null and isNull() is true until a
 * successful response arrives. Each successful update() replaces the user and posts a UserEvent so
 * listeners can refresh. logOut wipes the stored account and drops the singleton, so the next
 * ins() starts over with a fresh fetch.
 */
package com.zennomex.flowertravel.me.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennomex.flowertravel.app.activity.ActivityLifecycle;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.header.CommonHeader;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rx.event.UserEvent;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.im.IMClient;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.ToastUtils;

/**
 * 当前登录的用户。第一次 ins() 时拉取用户信息，之后 update() 刷新，刷新后发 UserEvent。
 */
public class Me {

    private static Me ins;

    private User mUser;

    public static Me ins() {
        if (ins == null) {
            ins = new Me();
            ins.update();
        }
        return ins;
    }

    public boolean isNull() {
        return mUser == null;
    }

    public User user() {
        return mUser;
    }

    /** sid 是否是当前登录用户 */
    public boolean isMe(String sid) {
        // Checks against the uid saved in preferences, not against mUser, so it works before the
        // user info has loaded; a null or empty sid is always false.
        return !TextUtils.isEmpty(sid) && sid.equals(PublicPreferencesUtils.getUserUid());
    }

    public void update() {
        ApiMe.userInfo().subscribe(new ISubscriber<NetData<User>>() {
            @Override
            public void onNext(NetData<User> netData) {
                // A failed response keeps the previous user and posts no event.
                if (netData.status == 1 && netData.data != null) {
                    mUser = netData.data;
                    RxDataManager.getBus().post(new UserEvent());
                }
            }
        });
    }

    /**
     * 退出登录：清掉保存的账号和云信登录，关闭所有页面回到登录页
     *
     * @param expired 是否因登录过期
     */
    public static void logOut(Context context, boolean expired) {
        PublicPreferencesUtils.saveUserUid("");
        PublicPreferencesUtils.saveIMUid("");
        PublicPreferencesUtils.saveIMToken("");
        PublicPreferencesUtils.saveLoginOnceFlag(false);
        // Runs after the saves above, so anything these calls rebuild from preferences sees the
        // emptied account.
        CommonHeader.ins().update();
        Constants.update();
        IMClient.getIMUserHandle().logout();
        // The next ins() builds a new instance and fetches the user again.
        ins = null;
        if (expired) {
            ToastUtils.toastShort("登录已过期，请重新登录");
        }
        ActivityLifecycle.finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context may be the application context, as
        // SettingActivity passes, and a non-activity context cannot start an activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
