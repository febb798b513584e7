/*
 * Builds the login API requests. Each method sets a URL under Host.BaseUrl, request method 1, its
 * parameters and a CommonParser for the payload type, then hands the RxRequest to the shared HTTP
 * engine and returns the Observable. login, submit and randomAlias subscribe on the IO scheduler
 * and observe on the Android main thread, while capcha returns the bare Observable.
 */
package com.zennomex.flowertravel.login.api;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.login.bean.LoginNetData;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiLogin {

    //发送短信验证码，调用方自己切线程
    public static Observable<NetData<LoginNetData>> capcha(String phone) {
        String url = Host.BaseUrl + "trip-base/base/login/capcha";
        RxRequest<NetData<LoginNetData>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("phone", phone);
        // CommonParser gets the payload class, so the result arrives as a NetData<LoginNetData>.
        rxRequest.setParser(new CommonParser<>(LoginNetData.class));
        return RxDataManager.getHttpEngine().exec(rxRequest);
    }

    //手机号 + 验证码登录
    public static Observable<NetData<LoginNetData>> login(String phone, String phoneCaptcha) {
        String url = Host.BaseUrl + "trip-base/base/login/login";
        RxRequest<NetData<LoginNetData>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("phone", phone);
        rxRequest.addParam("phoneCaptcha", phoneCaptcha);
        rxRequest.setParser(new CommonParser<>(LoginNetData.class));
        // Nothing is sent until subscribed; the request then runs on IO and the result arrives on
        // the main thread for UI callers.
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //提交姓名、字、性别、籍贯（edit = "1" 为修改）
    public static Observable<NetData<String>> submit(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-base/base/login/submit";
        RxRequest<NetData<String>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // The caller's map is sent as it is; the caller decides which keys it holds.
        rxRequest.addParamMap(params);
        rxRequest.setParser(new CommonParser<>(String.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //随机一个字
    public static Observable<NetData<String>> randomAlias() {
        String url = Host.BaseUrl + "trip-base/base/login/randomAlias";
        RxRequest<NetData<String>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // Takes no parameters; the result arrives as a plain String payload.
        rxRequest.setParser(new CommonParser<>(String.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
