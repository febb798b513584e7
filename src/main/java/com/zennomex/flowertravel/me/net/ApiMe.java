/*
 * Builds the user-profile HTTP requests as static factories, each returning an rx Observable from
 * RxDataManager's http engine. Every method follows one pattern: join Host.BaseUrl with an
 * endpoint path, create an RxRequest, set method 1, add any parameters, attach a parser matching
 * the result type, and execute. Most calls subscribe on a background scheduler and observe on the
 * Android main thread, so subscribers can touch views. taVisitor and visitorTa return the bare
 * engine Observable and leave threading to the caller. Each call builds a fresh request, and no
 * state is shared between methods.
 */
package com.zennomex.flowertravel.me.net;

import com.zennomex.flowertravel.common.bean.AppUpdate;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.me.data.AppQrCode;
import com.zennomex.flowertravel.me.data.Property;
import com.zennomex.flowertravel.me.data.VisitorInfo;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no fields; every member is a static request factory.
 */
public class ApiMe {

    //头像列表
    public static Observable<NetListData<String>> headImgList(String sex) {
        // The path is appended directly to Host.BaseUrl with no leading separator, so BaseUrl has
        // to end with one for the URL to be well formed.
        String url = Host.BaseUrl + "trip-base/base/user/headImgList";
        RxRequest<NetListData<String>> rxRequest = new RxRequest<NetListData<String>>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sex", sex);
        // CommonListParser with String.class yields NetListData<String>, a list of plain strings.
        rxRequest.setParser(new CommonListParser<>(String.class));
        // Subscribes on a new thread per subscription, unlike the io scheduler used from update
        // onward; results still arrive on the main thread.
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取用户信息
    public static Observable<NetData<User>> userInfo() {
        String url = Host.BaseUrl + "trip-base/base/user/current";
        RxRequest<NetData<User>> rxRequest = new RxRequest<NetData<User>>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // Parses the payload into a User wrapped in NetData.
        rxRequest.setParser(new CommonParser<>(User.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改用户信息
    public static Observable<NetData<String>> update(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-base/base/user/saveUser";
        RxRequest<NetData<String>> rxRequest = new RxRequest<NetData<String>>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // Sends the caller's map as the request parameters, so the caller decides which keys go to
        // the server.
        rxRequest.addParamMap(params);
        rxRequest.setParser(new CommonParser<>(String.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改登录密码
    public static Observable<NetData> updatePwd(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-base/base/user/updatePassword";
        RxRequest<NetData> rxRequest = new RxRequest<NetData>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParamMap(params);
        // NetDataParser yields a plain NetData with no typed payload, for calls where only status
        // and msg are read.
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改手机号
    public static Observable<NetData> updatePhone(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-base/base/user/updatePhone";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParamMap(params);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //访问用户主页
    public static Observable<NetData> visitPeople(String uid) {
        String url = Host.BaseUrl + "trip-base/base/user/visitPeople";
        RxRequest<NetData> rxRequest = new RxRequest<NetData>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("uid", uid);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //访问记录分页列表（visited），每页20条
    public static Observable<NetListPageData<VisitorInfo>> taVisitor(int index) {
        String url = Host.BaseUrl + "trip-base/base/user/visited";
        RxRequest<NetListPageData<VisitorInfo>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // Page size is fixed at 20, and index is sent as its decimal string, so index 2 becomes
        // "2".
        rxRequest.addParam("pageSize", "20");
        rxRequest.addParam("currentPage", "" + index);
        // CommonListPageParser yields NetListPageData of VisitorInfo, the type VisitorComponent
        // and VisitorBComponent bind.
        rxRequest.setParser(new CommonListPageParser<>(VisitorInfo.class));
        // No subscribeOn or observeOn here, so the delivery thread is left to whatever the caller
        // adds.
        return RxDataManager.getHttpEngine().exec(rxRequest);
    }

    //访问记录分页列表（visit），每页20条
    public static Observable<NetListPageData<VisitorInfo>> visitorTa(int index) {
        // Same request as taVisitor except for the visit endpoint, and likewise returned without
        // thread switching.
        String url = Host.BaseUrl + "trip-base/base/user/visit";
        RxRequest<NetListPageData<VisitorInfo>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("pageSize", "20");
        rxRequest.addParam("currentPage", "" + index);
        rxRequest.setParser(new CommonListPageParser<>(VisitorInfo.class));
        return RxDataManager.getHttpEngine().exec(rxRequest);
    }

    //删除访问记录
    public static Observable<NetData> deleteVisitor(String sid) {
        String url = Host.BaseUrl + "trip-base/base/user/delVisitorHistory";
        RxRequest<NetData> rxRequest = new RxRequest<NetData>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // sid is the visitor record's own sid, which is how VisitorBComponent calls it.
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //分享二维码
    public static Observable<NetData<AppQrCode>> shareQrcode() {
        // Takes no parameters and parses the payload into AppQrCode.
        String url = Host.BaseUrl + "trip-base/base/user/shareQrcode";
        RxRequest<NetData<AppQrCode>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonParser<>(AppQrCode.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //我的资产
    public static Observable<NetData<Property>> property() {
        // Takes no parameters and parses the payload into Property.
        String url = Host.BaseUrl + "trip-base/base/user/property";
        RxRequest<NetData<Property>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonParser<>(Property.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //版本检查
    public static Observable<NetData<AppUpdate>> versionCheck() {
        // The path sits under sys rather than user, but the building, parsing and threading match
        // the other typed calls.
        String url = Host.BaseUrl + "trip-base/base/sys/appVersion";
        RxRequest<NetData<AppUpdate>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonParser<>(AppUpdate.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
