/*
 * Asks the server whether this app version may run and reports the result to a listener. No
 * network, a failed request, a status other than 1, or an update that is both available and forced
 * leads to needUpdate. A null payload or any other result leads to onVersionOk. Each needUpdate
 * path shows a toast first.
 */
package com.zennomex.flowertravel.map.util;

import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.bean.AppUpdate;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.NetUtils;
import com.renlafen.frame.util.ToastUtils;

public class VersionChecker {

    private VersionCheckerListener mListener;

    public interface  VersionCheckerListener{

        void onVersionOk();

        void needUpdate();
    }


    /**
     * Each call builds a new checker bound to the listener and starts the check immediately.
     */
    public static void check(VersionCheckerListener listener){
        new VersionChecker(listener).versionCheck();
    }

    private VersionChecker(VersionCheckerListener listener){
        mListener = listener;
    }

    private void versionCheck() {
        //判断网络状态，连接继续网络，否则提示
        if (!NetUtils.isConnect(App.mApp)) {
            // With no listener, the offline case returns without showing a toast.
            if (mListener != null) {
                ToastUtils.toastShort("APP无网络，请连接网络");
                mListener.needUpdate();
            }
            return;
        }
        ApiMe.versionCheck().subscribe(new ISubscriber<NetData<AppUpdate>>() {
            @Override
            public void onError(Throwable e) {
                if (mListener != null) {
                    ToastUtils.toastShort("APP更新接口访问失败");
                    mListener.needUpdate();
                }
            }

            @Override
            public void onNext(NetData<AppUpdate> appUpdateNetData) {
                // Any status other than 1 shows the server's msg and blocks through needUpdate.
                if (appUpdateNetData.status == 1) {
                    AppUpdate appUpdate = appUpdateNetData.data;
                    if (appUpdate == null) {
                        if (mListener != null) {
                            mListener.onVersionOk();
                        }
                        return;
                    }
                    // isUpdate alone does not block: an update with forceUpdate false still counts
                    // as OK.
                    if (appUpdate.isUpdate && appUpdate.forceUpdate) {
                        ToastUtils.toastShort("您需要更新最新版本才可以使用此App");
                        if (mListener != null) {
                            mListener.needUpdate();
                        }
                    } else if (mListener != null) {
                        mListener.onVersionOk();
                    }
                } else {
                    ToastUtils.toastShort(appUpdateNetData.msg);
                    if (mListener != null) {
                        mListener.needUpdate();
                    }
                }
            }
        });
    }


}
