/*
 * Builds the server requests for friends and contacts under Host.BaseUrl and hands each back as an
 * RxJava Observable. Every static method follows the same steps: form the URL, create an
 * RxRequest, call setMethod(1), add string parameters, and attach a parser that fits the reply.
 * Plain results use NetDataParser, a single User uses CommonParser, a list uses CommonListParser
 * and a paged list uses CommonListPageParser. The request then runs through RxDataManager's HTTP
 * engine. The methods share no state and need no call order.
 */
package com.zennomex.flowertravel.im.api;

import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.im.bean.SayHelloData;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods and no fields, so callers need no instance.
 */
public class ApiIm {

    /**
     * 发送请求加好友
     *
     * @param sid          userid
     * @param sayHelloText 验证消息
     * @return Observable<NetData>
     */
    public static Observable<NetData> requestFriend(String sid, String sayHelloText) {
        String url = Host.BaseUrl + "trip-base/base/user/sayHello";

        RxRequest<NetData> request = new RxRequest<NetData>();
        request.setUrl(url);
        request.setMethod(1);
        // Both values are passed on as given; this method checks neither for null or empty text.
        request.addParam("sid", sid);
        request.addParam("remark", sayHelloText);
        request.setParser(new NetDataParser());

        // subscribeOn(io) keeps the network call off the caller's thread, and
        // observeOn(mainThread) lets subscribers update views directly; every method here ends
        // with the same pair.
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新好友数量
     *
     * @return Observable<NetData>
     */
    public static Observable<NetData> newFriendNum() {
        String url = Host.BaseUrl + "trip-base/base/user/sayHelloNum";

        RxRequest<NetData> request = new RxRequest<NetData>();
        request.setUrl(url);
        request.setMethod(1);
        // Takes no parameters, so the server must work out whose count to return without any id in
        // the request.
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新朋友，同意加好友
     *
     * @param sid   id
     * @param accid im
     * @return Observable<NetData>
     */
    public static Observable<NetData> agree(String sid, String accid) {
        String url = Host.BaseUrl + "trip-base/base/user/agree";

        RxRequest<NetData> request = new RxRequest<NetData>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        // Agreeing sends both ids, while refuse below sends only sid.
        request.addParam("accid", accid);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 拒绝加好友
     *
     * @param sid userId
     * @return Observable<NetData>
     */
    public static Observable<NetData> refuse(String sid) {
        String url = Host.BaseUrl + "trip-base/base/user/refuse";

        RxRequest<NetData> request = new RxRequest<NetData>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * say hello 好友列表
     *
     * @param currentPage currentPage
     * @return Observable<NetListPageData<SayHelloData>>
     */
    public static Observable<NetListPageData<SayHelloData>> sayHelloList(int currentPage) {
        String url = Host.BaseUrl + "trip-base/base/user/sayHelloList";

        RxRequest<NetListPageData<SayHelloData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        // The int page number is sent as decimal text, so 3 becomes "3".
        request.addParam("currentPage", currentPage + "");
        // The page size is fixed at 20 here and cannot be changed by callers.
        request.addParam("pageSize", "20");
        // The paged parser turns each item in the reply into a SayHelloData.
        request.setParser(new CommonListPageParser<>(SayHelloData.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 好友列表
     *
     * @return Observable<NetListData<User>>
     */
    public static Observable<NetListData<User>> friendList() {
        String url = Host.BaseUrl + "trip-base/base/user/friendList";


        RxRequest<NetListData<User>> request = new RxRequest<NetListData<User>>();
        request.setUrl(url);
        request.setMethod(1);
        // Returns the whole friend list in one reply, with no paging parameters, parsed into User
        // items.
        request.setParser(new CommonListParser<>(User.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询联系人信息
     *
     * @param sid id
     * @return Observable<NetData<User>>
     */
    public static Observable<NetData<User>> userInfo(String sid) {
        String url = Host.BaseUrl + "trip-base/base/user/userInfo";

        RxRequest<NetData<User>> request = new RxRequest<NetData<User>>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        // The task parameter is always sent as "0" by this method.
        request.addParam("task", "0");
        request.setParser(new CommonParser<>(User.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * search
     *
     * @param key key
     * @return Observable<NetListData<User>>
     */
    public static Observable<NetListData<User>> search(String key) {
        String url = Host.BaseUrl + "trip-base/base/user/select";

        RxRequest<NetListData<User>> request = new RxRequest<NetListData<User>>();
        request.setUrl(url);
        request.setMethod(1);
        // The search key is sent as keyWord unchanged, with no trimming here.
        request.addParam("keyWord", key);
        request.setParser(new CommonListParser<>(User.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
