/*
 * Builds one RxRequest for each server call about locations, areas, land plots, flowers and
 * comments, and returns it as an RxJava Observable. Every method takes the same steps: join a path
 * to Host.BaseUrl, set method code 1, add form parameters, choose a parser for the reply shape,
 * and pass the request to RxDataManager's HTTP engine. The parser decides what subscribers
 * receive: CommonParser gives one typed object, CommonListParser a list, CommonListPageParser a
 * paged list, and NetDataParser an untyped NetData. Every Observable subscribes on a new thread
 * and emits on the Android main thread, so subscribers may update views directly.
 */
package com.zennomex.flowertravel.location.net;

import com.zennomex.flowertravel.common.bean.Area;
import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.location.bean.LandDetail;
import com.zennomex.flowertravel.location.bean.LocAction;
import com.zennomex.flowertravel.location.bean.LocBaseDetail;
import com.zennomex.flowertravel.location.bean.LocClockImgItem;
import com.zennomex.flowertravel.location.bean.LocClockNoteItem;
import com.zennomex.flowertravel.location.bean.LocLandImageItem;
import com.zennomex.flowertravel.location.net.bean.LocationSearchNetData;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state and has only static methods, so calls need no set order and each returned
 * Observable carries its own request.
 */
public class ApiLocation {
    /**
     * The caller's map goes out unchanged through addParamMap, so its keys must already be the
     * server's parameter names; the reply is parsed as a list of Location.
     */
    public static Observable<NetListData<Location>> locationList(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-node/node/location/listNoByName";
        RxRequest<NetListData<Location>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParamMap(params);
        rxRequest.setParser(new CommonListParser<>(Location.class));
        // subscribeOn(Schedulers.newThread()) runs the subscription work on a thread created for
        // each subscription, and observeOn moves emissions to the main thread; without observeOn,
        // results would arrive on the worker thread, where Android views must not be touched.
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike locationList, the reply is one LocationSearchNetData object rather than a list, which
     * is why this method uses CommonParser instead of CommonListParser.
     */
    public static Observable<NetData<LocationSearchNetData>> locationListByName(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-node/node/location/listByName";
        RxRequest<NetData<LocationSearchNetData>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParamMap(params);
        rxRequest.setParser(new CommonParser<>(LocationSearchNetData.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Also sends the caller-built map as it stands, and parses the reply as the single Location
     * the server returns.
     */
    public static Observable<NetData<Location>> saveLocation(Map<String, String> params) {
        String url = Host.BaseUrl + "trip-node/node/location/save";
        RxRequest<NetData<Location>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParamMap(params);
        rxRequest.setParser(new CommonParser<>(Location.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * parentId is the only parameter sent, and the reply is parsed as a list of Area children.
     */
    public static Observable<NetListData<Area>> areaList(String parentId) {
        String url = Host.BaseUrl + "trip-base/base/area/list";
        RxRequest<NetListData<Area>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("parentId", parentId);
        rxRequest.setParser(new CommonListParser<>(Area.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the single LocBaseDetail for the location whose id is sent as sid.
     */
    public static Observable<NetData<LocBaseDetail>> detail(String sid) {
        String url = Host.BaseUrl + "/trip-node/node/location/detail";
        RxRequest<NetData<LocBaseDetail>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(LocBaseDetail.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same sid-only request as detail, but to the dynamic path, and receives a list of
     * LocAction.
     */
    public static Observable<NetListData<LocAction>> action(String sid) {
        String url = Host.BaseUrl + "trip-node/node/location/dynamic";
        RxRequest<NetListData<LocAction>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonListParser<>(LocAction.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The whole reply for this sid is one LandDetail object, not a list, so CommonParser is used
     * here.
     */
    public static Observable<NetData<LandDetail>> landData(String sid) {
        String url = Host.BaseUrl + "trip-node/map/land/list";
        RxRequest<NetData<LandDetail>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(LandDetail.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends sid alone and parses the reply as a list of LocClockImgItem.
     */
    public static Observable<NetListData<LocClockImgItem>> clockImg(String sid) {
        String url = Host.BaseUrl + "trip-node/node/location/clockImgs";
        RxRequest<NetListData<LocClockImgItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonListParser<>(LocClockImgItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged request: currentPage becomes a string by concatenation with an empty string, and
     * pageSize is fixed at 20, so callers raise currentPage to fetch further batches of 20.
     */
    public static Observable<NetListPageData<LocClockNoteItem>> clockNode(String sid, int currentPage) {
        String url = Host.BaseUrl + "trip-node/node/location/clockNode";
        RxRequest<NetListPageData<LocClockNoteItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.addParam("currentPage", "" + currentPage);
        rxRequest.addParam("pageSize", "20");
        rxRequest.setParser(new CommonListPageParser<>(LocClockNoteItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断是在当前地点打卡
     */
    public static Observable<NetData<Boolean>> checkLocation(String sid, String lng, String lat, String errorValue) {
        // Coordinates and errorValue go out as the exact strings passed in, so callers control
        // their format; the reply body is parsed as a Boolean.
        String url = Host.BaseUrl + "trip-node/node/location/checkRange";
        RxRequest<NetData<Boolean>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.addParam("lng", lng);
        rxRequest.addParam("lat", lat);
        rxRequest.addParam("errorValue", errorValue);
        rxRequest.setParser(new CommonParser<>(Boolean.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 申请土地
     */
    public static Observable<NetData> applyLand(String locationId, String imgUrl) {
        // Only the outcome of the request is reported: NetDataParser yields a raw NetData with no
        // typed payload.
        String url = Host.BaseUrl + "trip-node/map/land/apply";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("locationId", locationId);
        rxRequest.addParam("imgUrl", imgUrl);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 租赁土地
     */
    public static Observable<NetData> rentLand(String sid) {
        // Leases the land identified by sid; like applyLand, the reply is an untyped NetData.
        String url = Host.BaseUrl + "trip-node/map/land/lease";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 栽花
     */
    public static Observable<NetData> growFlower(String landId, String locationId, String content) {
        // Arguments go out under the keys landId, locationId and content, and the reply is an
        // untyped NetData.
        String url = Host.BaseUrl + "trip-node/map/flower/growFlower";
        RxRequest<NetData> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("landId", landId);
        rxRequest.addParam("locationId", locationId);
        rxRequest.addParam("content", content);
        rxRequest.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 给土地盖章
     */
    public static Observable<NetData<LocLandImageItem>> stampLand(String landId, String uid, String locationId, String reason) {
        // The landId argument is sent under the key sid, not landId; the reply is parsed as a
        // LocLandImageItem, the type the land and flower actions below return as well.
        String url = Host.BaseUrl + "trip-node/map/land/stamp";
        RxRequest<NetData<LocLandImageItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", landId);
        rxRequest.addParam("uid", uid);
        rxRequest.addParam("locationId", locationId);
        rxRequest.addParam("reason", reason);
        rxRequest.setParser(new CommonParser<>(LocLandImageItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 松土
     */
    public static Observable<NetData<LocLandImageItem>> scarificationLand(String landId, String uid, String locationId) {
        // Uses the same keys as stampLand minus reason: landId goes out as sid, together with
        // locationId and uid.
        String url = Host.BaseUrl + "trip-node/map/land/scarification";
        RxRequest<NetData<LocLandImageItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", landId);
        rxRequest.addParam("locationId", locationId);
        rxRequest.addParam("uid", uid);
        rxRequest.setParser(new CommonParser<>(LocLandImageItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 给花盖章
     */
    public static Observable<NetData<LocLandImageItem>> stampFlower(String flowerId, String uid, String locationId, String reason) {
        // Mirrors stampLand on the flower path: flowerId is sent as sid, along with uid,
        // locationId and reason.
        String url = Host.BaseUrl + "trip-node/map/flower/stamp";
        RxRequest<NetData<LocLandImageItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", flowerId);
        rxRequest.addParam("uid", uid);
        rxRequest.addParam("locationId", locationId);
        rxRequest.addParam("reason", reason);
        rxRequest.setParser(new CommonParser<>(LocLandImageItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 浇花
     */
    public static Observable<NetData<LocLandImageItem>> wateringFlower(String flowerId, String uid, String locationId) {
        // Mirrors scarificationLand for a flower: flowerId goes out as sid with uid and
        // locationId, and no reason is sent.
        String url = Host.BaseUrl + "trip-node/map/flower/watering";
        RxRequest<NetData<LocLandImageItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", flowerId);
        rxRequest.addParam("uid", uid);
        rxRequest.addParam("locationId", locationId);
        rxRequest.setParser(new CommonParser<>(LocLandImageItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除土地
     */
    public static Observable<NetData<LocLandImageItem>> deleteLand(String sid) {
        // Deletes by sid alone, yet the reply is still parsed as a LocLandImageItem.
        String url = Host.BaseUrl + "trip-node/map/land/del";
        RxRequest<NetData<LocLandImageItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(LocLandImageItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 删除鲜花
     */
    public static Observable<NetData<LocLandImageItem>> deleteFlower(String sid) {
        // Same request shape as deleteLand, sent to the flower path.
        String url = Host.BaseUrl + "trip-node/map/flower/del";
        RxRequest<NetData<LocLandImageItem>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.setParser(new CommonParser<>(LocLandImageItem.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论列表
     */
    public static Observable<NetListPageData<Comment>> commentList(String sid, int index) {
        // Fetches comments for sid 20 at a time; index is the page number and is sent as
        // currentPage.
        String url = Host.BaseUrl + "trip-node/map/location/list";
        RxRequest<NetListPageData<Comment>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("sid", sid);
        rxRequest.addParam("pageSize", "20");
        rxRequest.addParam("currentPage", "" + index);
        rxRequest.setParser(new CommonListPageParser<>(Comment.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论景点
     */
    public static Observable<NetData<Comment>> commentLocation(String sid, String content) {
        // Top-level comment: sid travels under the key locationId, and neither parentId nor reUid
        // is sent.
        String url = Host.BaseUrl + "trip-node/map/location/comment";
        RxRequest<NetData<Comment>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        // contentType is "0" in both comment methods, while type is "0" here and "1" in
        // commentCommon.
        rxRequest.addParam("contentType", "0");
        rxRequest.addParam("content", content);
        rxRequest.addParam("type", "0");
        rxRequest.addParam("locationId", sid);
        rxRequest.setParser(new CommonParser<>(Comment.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 评论评论
     */
    public static Observable<NetData<Comment>> commentCommon(String sid, String commonSid, String uid, String content) {
        // Uses the same path as commentLocation, but type becomes "1", commonSid is sent as
        // parentId and uid as reUid, while sid still goes out as locationId.
        String url = Host.BaseUrl + "trip-node/map/location/comment";
        RxRequest<NetData<Comment>> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addParam("contentType", "0");
        rxRequest.addParam("content", content);
        rxRequest.addParam("reUid", uid);
        rxRequest.addParam("type", "1");
        rxRequest.addParam("parentId", commonSid);
        rxRequest.addParam("locationId", sid);
        rxRequest.setParser(new CommonParser<>(Comment.class));
        return RxDataManager.getHttpEngine().exec(rxRequest).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
