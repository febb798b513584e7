/*
 * Builds one RxRequest for each trip or want-to-go endpoint under Host.BaseUrl and sets its string
 * parameters. Each request is paired with a parser that matches the response shape: a single
 * object, a plain result, a list or a paged list. Every request is executed through
 * RxDataManager's HTTP engine and returned as an Observable with the same scheduler setup. There
 * is no shared state, so methods can be called in any order.
 */
package com.zennomex.flowertravel.trip.net;

import android.text.TextUtils;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.route.bean.RoutePublishModel;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.zennomex.flowertravel.trip.bean.TripDetailNetData;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.util.FastJsonUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Trip and want-to-go endpoints. Each runs on a new thread and delivers on the main thread, so
 * subscribers may touch views directly.
 */
public class ApiTrip {

    /**
     * 行程列表
     */
    public static Observable<NetListData<Trip>> tripList() {
        // The list endpoint takes no parameters.
        String uri = Host.BaseUrl + "trip-node/route/trip/list";
        RxRequest<NetListData<Trip>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        // Every request in this class uses method 1.
        rxRequest.setMethod(1);
        // CommonListParser maps the result to a NetListData of Trip items.
        rxRequest.setParser(new CommonListParser<>(Trip.class));
        // The HTTP engine performs the request, and the scheduler pair applied here is repeated in
        // every method of this class.
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新建行程
     */
    public static Observable<NetData<Trip>> addTrip(String name) {
        String uri = Host.BaseUrl + "trip-node/route/trip/save";
        RxRequest<NetData<Trip>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        // The new trip's name is sent as "title". CommonParser returns the created Trip as a
        // single object.
        rxRequest.addParam("title", name);
        rxRequest.setParser(new CommonParser<>(Trip.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行程详情
     */
    public static Observable<NetData<TripDetailNetData>> detailTrip(String sid) {
        String uri = Host.BaseUrl + "trip-node/route/trip/detail";
        RxRequest<NetData<TripDetailNetData>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        // The trip id goes under "sid", and the response becomes a TripDetailNetData.
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(TripDetailNetData.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改行程名称和描述
     */
    public static Observable<NetData> tripEdit(String sid, String title, String remark) {
        String uri = Host.BaseUrl + "trip-node/route/trip/edit";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.addParam("title", title);
        // title and remark are sent together, so both values are sent even when only one of them
        // changes.
        rxRequest.addParam("remark", remark);
        // NetDataParser yields a plain NetData without a typed payload, which callers read for
        // status and msg.
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除行程
     */
    public static Observable<NetData> tripDel(String sid) {
        String uri = Host.BaseUrl + "trip-node/route/trip/del";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行程添加地点
     */
    public static Observable<NetData> addLocation(String tripSid, String locationSid) {
        String uri = Host.BaseUrl + "trip-node/route/trip/addLocation";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", tripSid);
        // A single location id is sent under "locationIds", the same key the list overload uses.
        rxRequest.addParam("locationIds", locationSid);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行程添加多个地点，id 以逗号分隔
     */
    public static Observable<NetData> addLocation(String tripSid, List<String> locationSids) {
        String uri = Host.BaseUrl + "trip-node/route/trip/addLocation";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", tripSid);
        // Ids are joined with commas. For example, the ids a, b, c become "a,b,c" on the same
        // addLocation endpoint.
        rxRequest.addParam("locationIds", TextUtils.join(",", locationSids));
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 行程删除地点
     */
    public static Observable<NetData> tripDelLocation(String tripSid, String tripLocationSid) {
        String uri = Host.BaseUrl + "trip-node/route/trip/delLocation";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", tripSid);
        // Removal uses the trip's sid together with the id of the trip-location entry, not the
        // location's own id.
        rxRequest.addParam("tripLocationId", tripLocationSid);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改行程地点的备注
     */
    public static Observable<NetData> editTripLocationTips(String tripLocationSid, String tips) {
        String uri = Host.BaseUrl + "trip-node/route/trip/editLocation";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        // The trip-location id is sent under "sid" and the new tips under "remark".
        rxRequest.addParam("sid", tripLocationSid);
        rxRequest.addParam("remark", tips);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 想去：type 1 加入，0 移除
     */
    public static Observable<NetData> wantToGo(String locationSid, int type) {
        String uri = Host.BaseUrl + "trip-node/route/wantGo/save";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("locationId", locationSid);
        // The int is concatenated into a string because request parameters are strings. For
        // example, 0 becomes "0".
        rxRequest.addParam("type", type + "");
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 多个地点加入想去，id 以逗号分隔
     */
    public static Observable<NetData> wangToList(List<String> locationSids) {
        String uri = Host.BaseUrl + "trip-node/route/wantGo/addList";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        // Takes only comma-joined location ids and no trip id, on the wantGo addList endpoint.
        rxRequest.addParam("locationIds", TextUtils.join(",", locationSids));
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 想去的地点，分页
     */
    public static Observable<NetListPageData<TripLocation>> wtList(int currentPage) {
        String uri = Host.BaseUrl + "trip-node/route/wantGo/list";
        RxRequest<NetListPageData<TripLocation>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        // Page numbers are sent as given. WantGoActivity starts from 0.
        rxRequest.addParam("currentPage", currentPage + "");
        // Each page asks for 20 items. CommonListPageParser supplies the paging data that
        // isLastPage reads.
        rxRequest.addParam("pageSize", "20");
        rxRequest.setParser(new CommonListPageParser<>(TripLocation.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 把行程发布为路线前，取待填写的路线内容
     */
    public static Observable<NetData<RoutePublishModel>> publishInfo(String tripSid) {
        String uri = Host.BaseUrl + "trip-node/route/trip/publishInfo";
        RxRequest<NetData<RoutePublishModel>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", tripSid);
        // The response parses into a RoutePublishModel, from which the publish screen builds its
        // pages.
        rxRequest.setParser(new CommonParser<>(RoutePublishModel.class));
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发布路线，data 为 RoutePublishModel 的 JSON
     */
    public static Observable<NetData> publishRoute(String tripSid, RoutePublishModel model) {
        String uri = Host.BaseUrl + "trip-node/route/trip/publish";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(uri);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", tripSid);
        // The whole model is serialized to JSON with FastJsonUtil and sent as the single "data"
        // parameter next to the trip sid.
        rxRequest.addParam("data", FastJsonUtil.toJSONString(model));
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
