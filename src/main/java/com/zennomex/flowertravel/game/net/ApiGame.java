/*
 * Builds the game HTTP calls, one static factory per endpoint under Host.BaseUrl plus a
 * "trip-game/game/" path. Each method fills a fresh RxRequest with a URL, method code 1, any form
 * parameters and a parser that matches the reply's shape. It then hands the request to the shared
 * engine from RxDataManager. Every returned Observable runs the request on a new thread and
 * delivers results on the Android main thread, so subscribers can touch views directly.
 */
package com.zennomex.flowertravel.game.net;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListPageParser;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.game.bean.GameSign;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.note.bean.NoteGameDetailNetData;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiGame {
    //任务列表
    public static Observable<NetListData<GameTask>> taskList() {
        // The reply is a plain list of tasks with no paging, hence CommonListParser rather than
        // the page parser used by bookDetail.
        String url = Host.BaseUrl + "trip-game/game/task/list";
        RxRequest<NetListData<GameTask>> request = new RxRequest<NetListData<GameTask>>();
        request.setUrl(url);
        // Every endpoint here uses the same method code 1, and none differs in this respect.
        request.setMethod(1);
        request.setParser(new CommonListParser<GameTask>(GameTask.class));
        // subscribeOn moves the network work off the caller's thread; observeOn sends onNext and
        // onError back to the main thread.
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetListData<GameSign>> signCalendar() {
        String url = Host.BaseUrl + "trip-game/game/userSign/calendar";
        RxRequest<NetListData<GameSign>> request = new RxRequest<NetListData<GameSign>>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<GameSign>(GameSign.class));
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the chosen calendar entry back to the server, so gameSign is usually one of the items
     * returned by signCalendar.
     */
    public static Observable<NetData> sign(GameSign gameSign) {
        String url = Host.BaseUrl + "trip-game/game/userSign/sign";
        RxRequest<NetData> request = new RxRequest<NetData>();
        request.setUrl(url);
        request.setMethod(1);
        // Appending "" turns time into text, because the parameters are added as strings; sort and
        // reward are passed as they are.
        request.addParam("time", gameSign.time + "");
        request.addParam("sort", gameSign.sort);
        request.addParam("reward", gameSign.reward);
        // The sign flag is fixed at "1" on every call, whatever the GameSign holds.
        request.addParam("sign", "1");
        // NetDataParser yields an untyped NetData, so callers get only the reply status and no
        // typed payload.
        request.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any of the three values may be sent as given; this method does not check for empty or null
     * text or image URL.
     */
    public static Observable<NetData> doTask(String sid, String content, String imgUrl) {
        String url = Host.BaseUrl + "trip-game/game/task/complete";
        RxRequest<NetData> request = new RxRequest<NetData>();
        request.setUrl(url);
        request.setMethod(1);
        request.addParam("taskId", sid);
        request.addParam("content", content);
        request.addParam("imgUrl", imgUrl);
        request.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no parameters, so the server decides which page it returns; the reply is parsed as a
     * paged list of DetailId.
     */
    public static Observable<NetListPageData<DetailId>> bookDetail() {
        String url = Host.BaseUrl + "trip-game/game/task/bookDetail";
        RxRequest<NetListPageData<DetailId>> request = new RxRequest<NetListPageData<DetailId>>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListPageParser<DetailId>(DetailId.class));
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetData<NoteGameDetailNetData> > detail(String sid) {
        String url = Host.BaseUrl + "trip-game/game/task/detail";
        RxRequest<NetData<NoteGameDetailNetData> > request = new RxRequest<NetData<NoteGameDetailNetData> >();
        request.setUrl(url);
        request.setMethod(1);
        // The task id goes out under "sid" here, while doTask sends its id under "taskId".
        request.addParam("sid", sid);
        // CommonParser wraps one NoteGameDetailNetData object in NetData, unlike the list parsers
        // above.
        request.setParser(new CommonParser<NoteGameDetailNetData>(NoteGameDetailNetData.class));
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
