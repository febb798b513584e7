/*
 * Builds Rx observables for the ranking lists on the map backend. Each method puts together an
 * RxRequest: a URL under Host.BaseUrl, method code 1 and a CommonListParser bound to the row bean.
 * It then hands the request to the shared http engine from RxDataManager. The request runs on a
 * new thread and its result arrives on the Android main thread. provRank, cityRank and locRank all
 * call the same locationRank endpoint and differ only in whether an "sid" parameter is added. The
 * methods share no state, so callers may invoke them in any order.
 */
package com.zennomex.flowertravel.rank.net;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.rank.bean.RankLFBean;
import com.zennomex.flowertravel.rank.bean.RankLocBean;
import com.zennomex.flowertravel.rank.bean.RankWealthBean;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiRank {

    /**
     * landRank and flowerRank share the RankLFBean row type and differ only in the endpoint path,
     * so a change to that bean affects both lists.
     */
    public static Observable<NetListData<RankLFBean>> landRank() {
        String url = Host.BaseUrl + "trip-node/map/rank/landRank";
        // The raw constructor is assigned to a typed variable as an unchecked conversion, so the
        // element type of the returned list is decided only by the class passed to
        // CommonListParser.
        RxRequest<NetListData<RankLFBean>> rxRequest = new RxRequest();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonListParser(RankLFBean.class));
        // Schedulers.newThread gives each subscription a fresh thread rather than a pooled one,
        // and observeOn moves the emitted list back to the main thread so subscribers can touch
        // views directly.
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread()) //执行网络请求的线程
                .observeOn(AndroidSchedulers.mainThread());//回调所线程
    }

    public static Observable<NetListData<RankLFBean>> flowerRank() {
        String url = Host.BaseUrl + "trip-node/map/rank/flowerRank";
        RxRequest<NetListData<RankLFBean>> rxRequest = new RxRequest();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonListParser(RankLFBean.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread()) //执行网络请求的线程
                .observeOn(AndroidSchedulers.mainThread());//回调所线程
    }

    /**
     * Same request shape as the other ranks, but each row is parsed into RankWealthBean instead.
     */
    public static Observable<NetListData<RankWealthBean>> wealthRank() {
        String url = Host.BaseUrl + "trip-node/map/rank/wealthRank";
        RxRequest<NetListData<RankWealthBean>> rxRequest = new RxRequest();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonListParser(RankWealthBean.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread()) //执行网络请求的线程
                .observeOn(AndroidSchedulers.mainThread());//回调所线程
    }

    /**
     * provRank sends no sid, so the locationRank endpoint receives no parameter; cityRank and
     * locRank reuse the same path and add one.
     */
    public static Observable<NetListData<RankLocBean>> provRank() {
        String url = Host.BaseUrl + "trip-node/map/rank/locationRank";
        RxRequest<NetListData<RankLocBean>> rxRequest = new RxRequest();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.setParser(new CommonListParser(RankLocBean.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread()) //执行网络请求的线程
                .observeOn(AndroidSchedulers.mainThread());//回调所线程
    }

    public static Observable<NetListData<RankLocBean>> cityRank(String sid) {
        String url = Host.BaseUrl + "trip-node/map/rank/locationRank";
        RxRequest<NetListData<RankLocBean>> rxRequest = new RxRequest();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // The caller's sid is the only thing that tells this request apart from provRank's.
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonListParser(RankLocBean.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread()) //执行网络请求的线程
                .observeOn(AndroidSchedulers.mainThread());//回调所线程
    }

    /**
     * locRank builds exactly the same request as cityRank (same URL, method, sid parameter and
     * parser), so the two return equivalent observables for the same sid.
     */
    public static Observable<NetListData<RankLocBean>> locRank(String sid) {
        String url = Host.BaseUrl + "trip-node/map/rank/locationRank";
        RxRequest<NetListData<RankLocBean>> rxRequest = new RxRequest();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonListParser(RankLocBean.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread()) //执行网络请求的线程
                .observeOn(AndroidSchedulers.mainThread());//回调所线程
    }
}
