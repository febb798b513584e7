/*
 * Wraps the note endpoints as RxJava Observables. Each method builds a request from Host.BaseUrl
 * plus a fixed path, sets request method code 1, adds its form parameters, and picks a parser that
 * fits the response shape. It then passes the request to the shared engine from
 * RxDataManager.getHttpEngine(). The parser fixes the result type: CommonListParser gives
 * NetListData, CommonListPageParser gives NetListPageData, CommonParser gives one typed NetData,
 * and NetDataParser gives a bare NetData for the write calls. All but detail() subscribe on a new
 * thread and deliver on the Android main thread, so subscribers can update views directly.
 */
package com.zennomex.flowertravel.note.net;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.note.bean.NoteDetailNetData;
import com.zennomex.flowertravel.note.bean.NoteFlowerDetailNetData;
import com.zennomex.flowertravel.note.bean.NoteNetData;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiNote {
    /**
     * Sends no parameters at all; CommonListParser maps each list entry to a NoteNetData.
     */
    public static Observable<NetListData<NoteNetData>> noteList() {
        String url = Host.BaseUrl + "trip-node/node/book/list";
        RxRequest<NetListData<NoteNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<NoteNetData>(NoteNetData.class));

        // Schedulers.newThread() starts a fresh thread for each subscription, and observeOn moves
        // onNext, onError and onCompleted back to the main thread.
        return RxDataManager.getHttpEngine().<NetListData<NoteNetData>>exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each entry is parsed as a plain String, the same type detail() sends as its timestamp
     * parameter.
     */
    public static Observable<NetListData<String>> noteTimeList(String sid) {
        String url = Host.BaseUrl + "trip-node/node/book/timestampList";
        RxRequest<NetListData<String>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);

        request.setParser(new CommonListParser<String>(String.class));

        return RxDataManager.getHttpEngine().<NetListData<String>>exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No subscribeOn or observeOn is applied here, unlike the other methods, so the request runs
     * and delivers on whatever threads the caller or the engine picks; a caller that updates views
     * must add AndroidSchedulers.mainThread() itself.
     */
    public static Observable<NetData<NoteDetailNetData>> detail(String time) {
        String url = Host.BaseUrl + "trip-node/node/book/detail";
        RxRequest<NetData<NoteDetailNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("timestamp", time);

        request.setParser(new CommonParser<NoteDetailNetData>(NoteDetailNetData.class));

        return RxDataManager.getHttpEngine().<NetData<NoteDetailNetData>>exec(request);
    }

    /**
     * Paging is fixed at currentPage 0 and pageSize 1000, so one call covers at most 1000 entries
     * and no later page is ever requested.
     */
    public static Observable<NetListPageData<DetailId>> noteFlowerList(String sid) {
        String url = Host.BaseUrl + "trip-node/node/book/landAndFlowerList";
        RxRequest<NetListPageData<DetailId>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("currentPage", "0");
        request.addParam("pageSize", "1000");
        request.setParser(new CommonListPageParser<DetailId>(DetailId.class));

        return RxDataManager.getHttpEngine().<NetListPageData<DetailId>>exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keyed by sid rather than a timestamp, and, unlike detail(), already switched to the main
     * thread for delivery.
     */
    public static Observable<NetData<NoteFlowerDetailNetData>> detailFlower(String sid) {
        String url = Host.BaseUrl + "trip-node/node/book/landAndFlowerDeatil";
        RxRequest<NetData<NoteFlowerDetailNetData>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.setParser(new CommonParser<NoteFlowerDetailNetData>(NoteFlowerDetailNetData.class));

        return RxDataManager.getHttpEngine().<NetData<NoteFlowerDetailNetData>>exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Write calls like this one use NetDataParser and the raw NetData type, so subscribers get
     * only the response envelope, not a typed payload.
     */
    public static Observable<NetData> save(String sid, String name) {
        String url = Host.BaseUrl + "trip-node/node/book/save";
        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("name", name);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts to the node/node path rather than node/book, sending only the sid of the entry to
     * remove.
     */
    public static Observable<NetData> delete(String sid) {
        String url = Host.BaseUrl + "trip-node/node/node/del";
        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ids is sent unchanged as labelIds, so joining several label ids into one string has to
     * happen in the caller.
     */
    public static Observable<NetData> editLabel(String sid, String ids) {
        String url = Host.BaseUrl + "trip-node/node/node/editLabel";
        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("labelIds", ids);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * secret is sent exactly as given, with no checking of its value here.
     */
    public static Observable<NetData> editSecret(String sid, String secret) {
        String url = Host.BaseUrl + "trip-node/node/node/editSecret";
        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("sid", sid);
        request.addParam("secret", secret);
        request.setParser(new NetDataParser());

        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
