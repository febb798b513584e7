/*
 * Wraps each square-related HTTP call in an RxJava Observable. Every method joins a path to
 * Host.BaseUrl, builds a fresh RxRequest with method code 1, adds its parameters as strings, and
 * picks a parser that fixes the response type. It then runs the request through RxDataManager's
 * shared HTTP engine. The methods share no state, so they can be called in any order. Most of them
 * run the request on a new thread and deliver results on the Android main thread; the five list
 * methods from collectionList onward return the engine's Observable untouched and leave threading
 * to the caller.
 */
package com.zennomex.flowertravel.square.net;

import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.bean.FlowerDetailNetData;
import com.zennomex.flowertravel.square.bean.FriActionMsgNetData;
import com.zennomex.flowertravel.square.bean.SquareChild;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All members are static and the class holds no fields, so no instance is needed to make a call.
 */
public class ApiSquare { // API

    // 获取顶部关注与推荐等数据
    public static Observable<NetListData<SquareChild>> squareData() {
        // Sends no parameters; CommonListParser yields NetListData, while the paged calls below
        // use CommonListPageParser and NetListPageData.
        String url = Host.BaseUrl + "trip-node/node/squareButton/list";

        RxRequest<NetListData<SquareChild>> request = new RxRequest<>();
        request.setUrl(url);

        // Every request in this class passes the same method code 1 to RxRequest.
        request.setMethod(1);
        request.setParser(new CommonListParser<>(SquareChild.class));

        // subscribeOn moves the network work to a newly created thread, and observeOn hands each
        // emission and any error to the Android main thread, so subscribers may touch views
        // directly.
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    获取朋友的汗水和鲜花点位列表
     */
    public static Observable<NetListPageData<DetailId>> squareActionIds() {
        // Page and size are fixed, so one call asks only for page 0 with up to 1000 ids; ids
        // beyond that page are never requested by this method.
        String url = Host.BaseUrl + "trip-node/node/node/dynamic";

        RxRequest<NetListPageData<DetailId>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("currentPage", "0");
        request.addParam("pageSize", "1000");
        request.setParser(new CommonListPageParser<>(DetailId.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    获取朋友的鲜花点位列表
     */
    public static Observable<NetListPageData<DetailId>> flowerActionIds() {
        // Uses the same fixed first page of 1000 as squareActionIds; the two differ only in the
        // path, which here is the land one.
        String url = Host.BaseUrl + "trip-node/map/land/dynamic";

        RxRequest<NetListPageData<DetailId>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("currentPage", "0");
        request.addParam("pageSize", "1000");
        request.setParser(new CommonListPageParser<>(DetailId.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    获取鲜花详情
     */
    public static Observable<NetData<FlowerDetailNetData>> detailFlower(DetailId id) {
        // Reads sid and type from the given DetailId, so a null id throws NullPointerException
        // before the request is executed.
        String url = Host.BaseUrl + "trip-node/map/land/detail";

        RxRequest<NetData<FlowerDetailNetData>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("sid", id.sid);
        // String concatenation turns type into text, e.g. a value 2 is sent as "2".
        request.addParam("type", id.type + "");
        request.setParser(new CommonParser<>(FlowerDetailNetData.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    获取详情
     */
    public static Observable<NetData<DetailData>> detail(String sid, int type) {
        // Takes the same two values as detailFlower, passed separately instead of inside a
        // DetailId, and sends them to the node path; the result is parsed into DetailData.
        String url = Host.BaseUrl + "trip-node/node/node/detail";

        RxRequest<NetData<DetailData>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("type", type + "");
        request.setParser(new CommonParser<>(DetailData.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    获取评论列表
    sid 旅途Id
    index 页码（从0开始）
    pageSize 每页条数
     */
    public static Observable<NetListPageData<Comment>> commentList(String sid, int index, int type) {
        // Fixes the page size at 20 and passes index through as currentPage, so fetching the next
        // page means calling again with index + 1.
        return commentList(sid, index, type, 20);
    }

    /**
     * The caller supplies pageSize and no bounds are checked, so zero or negative values reach the
     * server exactly as passed.
     */
    public static Observable<NetListPageData<Comment>> commentList(String sid, int index, int type, int pageSize) {
        String url = Host.BaseUrl + "trip-node/node/comment/list";

        RxRequest<NetListPageData<Comment>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("pageSize", pageSize + "");
        request.addParam("type", type + "");
        request.addParam("currentPage", index + "");
        request.setParser(new CommonListPageParser<>(Comment.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
   评论点赞(喜欢)
   sid 评论Id
   type 0 喜欢 1 取消
    */
    public static Observable<NetData> commentLike(String sid, String isLike) {
        // isLike is sent unchanged as the type parameter, so callers must pass the code string the
        // server expects; NetDataParser is used without a target class, so the result carries no
        // typed payload.
        String url = Host.BaseUrl + "trip-node/node/comment/like";

        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("type", isLike);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    发布评论
     */
    public static Observable<NetData<Comment>> commentPost(String sid, String content, int type) {
        // 评论保存
        String url = Host.BaseUrl + "trip-node/node/comment/save";

        // Creates a top-level comment: it shares the save endpoint with commentCommon but sends
        // the caller's type and no parentId or reUid, which is what separates it from a reply.
        RxRequest<NetData<Comment>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("contentType", "0"); // 内容类型, 0-文本
        request.addParam("content", content); // 文本内容
        request.addParam("type", type + ""); // 评论类型 , 0旅途 1圈子 2通知 3评论
        request.addParam("bindId", sid); // 绑定sid
        request.setParser(new CommonParser<>(Comment.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
            回复评论保存
             */
    public static Observable<NetData<Comment>> commentCommon(String sid, String commonSid, String uid, String content) {
        // 评论保存
        String url = Host.BaseUrl + "trip-node/node/comment/save";

        // Creates a reply to a comment: it uses the same endpoint and text fields as commentPost,
        // adds reUid and parentId, and pins type instead of taking it from the caller.
        RxRequest<NetData<Comment>> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("contentType", "0"); // 内容类型, 0-文本
        request.addParam("content", content); // 文本内容

        request.addParam("reUid", uid); // 回复评论目标Uid
        request.addParam("type", "3"); // 评论类型 , 0旅途 1圈子 2通知 3评论
        request.addParam("parentId", commonSid); // 回复评论，父评论Id（顶级评论Id）
        request.addParam("bindId", sid); // 绑定sid
        request.setParser(new CommonParser<>(Comment.class));

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    点赞
     */
    public static Observable<NetData> like(String sid, String isLike) {
        // Mirrors commentLike's request shape, but sid names a node and the path is support;
        // isLike again goes out verbatim as type.
        String url = Host.BaseUrl + "trip-node/node/node/support";

        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("type", isLike);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    收藏
     */
    public static Observable<NetData> collection(String sid, String isCollect) {
        // Has the same shape as like with the collection path; isCollect is forwarded as type
        // without any check.
        String url = Host.BaseUrl + "trip-node/node/node/collection";

        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);

        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("type", isCollect);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    收藏列表
     */
    public static Observable<NetListPageData<DetailData>> collectionList(int index) {
        // The page size is fixed at 20 and index becomes currentPage, e.g. index 2 sends "2".
        String url = Host.BaseUrl + "trip-node/node/received/myCollection";

        RxRequest<NetListPageData<DetailData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("currentPage", index + "");
        request.addParam("pageSize", "20");
        request.setParser(new CommonListPageParser<>(DetailData.class));
        // Returned without subscribeOn or observeOn, so the request runs and emits on whatever
        // scheduler the caller arranges; a subscriber that updates views must add observeOn
        // itself.
        return RxDataManager.getHttpEngine().exec(request);
    }

    /*
    我的动态
     */
    public static Observable<NetListPageData<DetailData>> myPostList(int index) {
        // Uses the same paging as collectionList on the myNode path; no user id is sent, so the
        // request itself does not name whose posts come back.
        String url = Host.BaseUrl + "trip-node/node/node/myNode";

        RxRequest<NetListPageData<DetailData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("currentPage", index + "");
        request.addParam("pageSize", "20");
        request.setParser(new CommonListPageParser<>(DetailData.class));
        // As with collectionList, threading is left to the caller.
        return RxDataManager.getHttpEngine().exec(request);
    }

    /*
   好友动态列表
    */
    public static Observable<NetListPageData<DetailData>> friendDynamic(int index) {
        // Uses the same 20-item paging and DetailData parser as myPostList, on the friendDynamic
        // path.
        String url = Host.BaseUrl + "trip-node/node/node/friendDynamic";

        RxRequest<NetListPageData<DetailData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("currentPage", index + "");
        request.addParam("pageSize", "20");
        request.setParser(new CommonListPageParser<>(DetailData.class));
        return RxDataManager.getHttpEngine().exec(request);
    }

    /*
        好友发布的动态
         */
    public static Observable<NetListPageData<DetailData>> otherPostList(String uid, int index) {
        // Unlike myPostList, this names the user explicitly through uid, then pages the same way
        // with 20 items per page.
        String url = Host.BaseUrl + "trip-node/node/node/othersNode";

        RxRequest<NetListPageData<DetailData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("uid", uid);
        request.addParam("currentPage", index + "");
        request.addParam("pageSize", "20");
        request.setParser(new CommonListPageParser<>(DetailData.class));
        return RxDataManager.getHttpEngine().exec(request);
    }

    /*
            互动消息列表
             */
    public static Observable<NetListData<FriActionMsgNetData>> interactMsg() {
        // Sends no parameters at all and parses with CommonListParser rather than the page parser,
        // so the result is a NetListData of FriActionMsgNetData.
        String url = Host.BaseUrl + "trip-node/node/received/interactMsg";

        RxRequest<NetListData<FriActionMsgNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<>(FriActionMsgNetData.class));
        // Also returned without schedulers, so the caller must choose the subscribe and observe
        // threads.
        return RxDataManager.getHttpEngine().exec(request);
    }
}
