/*
 * Wraps each route-related server endpoint in a static method that returns an RxJava Observable.
 * Every method follows one recipe: it joins Host.BaseUrl with an endpoint path, fills an RxRequest
 * with the URL, the request method code 1 and string parameters, and attaches a parser that fixes
 * the response type. It then hands the request to the shared HTTP engine from RxDataManager. Work
 * is subscribed on a new thread and delivered on the Android main thread, so callers can update
 * views directly in their subscriber. The class keeps no state, so its methods can be called in
 * any order.
 */
package com.zennomex.flowertravel.route.net;

import android.text.TextUtils;

import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.zennomex.flowertravel.route.bean.RoutePublishModel;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiRoute {

    /**
     * 指定页码的路线列表
     */
    public static Observable<NetListPageData<RouteDetail.RouteBase>> routeList(int currentPage) {
        String uri = Host.BaseUrl + "trip-node/route/routeSummary/list";
        RxRequest<NetListPageData<RouteDetail.RouteBase>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("currentPage", currentPage + "");
        rxRequest.addParam("pageSize", "20");
        rxRequest.setParser(new CommonListPageParser<>(RouteDetail.RouteBase.class));
        // observeOn after subscribeOn moves results back to the main thread. Without it,
        // subscribers would run on the worker thread and could not safely change views.
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 详细 ROUTE
     */
    public static Observable<NetData<RouteDetail>> detailRoute(String sid) {
        String uri;
        if(TextUtils.isEmpty(sid)){
            uri = Host.BaseUrl + "trip-node/route/routeSummary/recommend";
        } else {
            uri = Host.BaseUrl + "trip-node/route/routeSummary/detail";
        }
        RxRequest<NetData<RouteDetail>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        // This repeats the emptiness check above, which keeps the parameter list in step with the
        // chosen endpoint.
        if(!TextUtils.isEmpty(sid)){
            rxRequest.addParam("sid", sid);
        }
        rxRequest.setParser(new CommonParser<>(RouteDetail.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取路线地点详情
     */
    public static Observable<NetData<RoutePublishModel.RouteLocation>> locationDetail(String sid) {
        String url = Host.BaseUrl + "trip-node/route/routeSummary/locationDetail";
        RxRequest<NetData<RoutePublishModel.RouteLocation>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(RoutePublishModel.RouteLocation.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取路线地点列表
     */
    public static Observable<NetListData<Location>> routeLocationList(String sid) {
        String uri = Host.BaseUrl + "trip-node/route/routeSummary/locationList";
        RxRequest<NetListData<Location>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonListParser<>(Location.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 地点关联的用户列表
     */
    public static Observable<NetListData<User>> userList(String locationId) {
        String uri = Host.BaseUrl + "trip-node/route/routeSummary/userList";
        RxRequest<NetListData<User>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("locationId", locationId);
        rxRequest.setParser(new CommonListParser<>(User.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除路线
     */
    public static Observable<NetData<Trip>> delRoute(String sid) {
        String uri = Host.BaseUrl + "trip-node/route/routeSummary/delRoute";
        RxRequest<NetData<Trip>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(Trip.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 点赞
     */
    public static Observable<NetData> like(String sid, String isLike) {
        String uri = Host.BaseUrl + "trip-node/route/routeSummary/support";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.addParam("type", isLike);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 收藏
     */
    public static Observable<NetData> collection(String sid, String isCollect) {
        String uri = Host.BaseUrl + "trip-node/route/routeSummary/collection";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.addParam("type", isCollect);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
