/*
 * Builds the map screen's HTTP requests: each static method joins Host.BaseUrl with an endpoint
 * path, sets method code 1, adds any named parameter, picks a parser and passes the request to the
 * shared HTTP engine. CommonParser reads a single object wrapped in NetData, while
 * CommonListParser reads a list wrapped in NetListData. Every returned Observable runs the request
 * on a new thread and delivers results on the Android main thread, so subscribers can update views
 * directly.
 */
package com.zennomex.flowertravel.map.net;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.map.bean.LocListNetData;
import com.zennomex.flowertravel.map.bean.LocationTypeNetData;
import com.zennomex.flowertravel.map.bean.RecommendNetData;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiMap {

    /**
     * 城市推荐地点
     *
     * @param name 城市名
     */
    public static Observable<NetData<LocListNetData>> locationCity(String name) {
        // Sends the city name as the "city" parameter and parses one LocListNetData object.
        String api = "/trip-node/node/location/recommend";
        String url = Host.BaseUrl + api;
        RxRequest<NetData<LocListNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("city", name);
        request.setParser(new CommonParser<>(LocListNetData.class));
        return RxDataManager.getHttpEngine()
                .exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取省份排行
     */
    public static Observable<NetListData<RecommendNetData>> locationListCountry() {
        // Takes no parameters; the response is parsed as a list of RecommendNetData entries.
        String api = "/trip-node/map/rank/provRank";
        String url = Host.BaseUrl + api;
        RxRequest<NetListData<RecommendNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<>(RecommendNetData.class));
        return RxDataManager.getHttpEngine()
                .exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取省份内城市排行
     *
     * @param name 省份名
     */
    public static Observable<NetData<LocListNetData>> locationListProv(String name) {
        // Same response type as locationCity, but the province name goes in the "name" parameter.
        String api = "/trip-node/map/rank/cityRank";
        String url = Host.BaseUrl + api;
        RxRequest<NetData<LocListNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("name", name);
        request.setParser(new CommonParser<>(LocListNetData.class));
        return RxDataManager.getHttpEngine()
                .exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 我的足迹列表
     */
    public static Observable<NetListData<RecommendNetData>> footPrint() {
        // Takes no parameters; like locationListCountry, it parses a list of RecommendNetData
        // entries.
        String api = "/trip-node/node/location/footprint";
        String url = Host.BaseUrl + api;
        RxRequest<NetListData<RecommendNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<>(RecommendNetData.class));
        return RxDataManager.getHttpEngine()
                .exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检测搜索地点跳转类型
     *
     * @param sid sid
     */
    public static Observable<NetData<LocationTypeNetData>> checkSearchLocation(String sid) {
        // Sends the sid as the "sid" parameter and parses one LocationTypeNetData object.
        String api = "trip-node/node/location/checkLocationType";
        String url = Host.BaseUrl + api;
        RxRequest<NetData<LocationTypeNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.setParser(new CommonParser<>(LocationTypeNetData.class));
        return RxDataManager.getHttpEngine()
                .exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
