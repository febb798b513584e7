/*
 * Builds the scenic-spot HTTP requests and returns them as Observables. Each method joins
 * Host.BaseUrl with a trip-node map path, sets method code 1 and attaches a CommonParser for the
 * expected payload type. It then hands the request to the shared engine from RxDataManager, which
 * runs it on a new thread and delivers the result on the Android main thread.
 */
package com.zennomex.flowertravel.scenicspot.net;

import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.map.bean.ScenicListNetData;
import com.zennomex.flowertravel.scenicspot.bean.ScenicDetail;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiScenic {

    public static Observable<NetData<ScenicDetail>> scenicDetail(String sid) {
        String url = Host.BaseUrl + "trip-node/map/scenicSpot/detail";
        RxRequest<NetData<ScenicDetail>> request = new RxRequest<NetData<ScenicDetail>>();
        request.setUrl(url);
        request.setMethod(1);
        // The spot id goes in parameter sid, and the reply is parsed into ScenicDetail.
        request.addParam("sid", sid);
        request.setParser(new CommonParser<>(ScenicDetail.class));
        return RxDataManager.getHttpEngine().exec(request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<NetData<ScenicListNetData>> scenicSpotList(String city) {
        String url = Host.BaseUrl + "trip-node/map/scenicSpot/list";
        RxRequest<NetData<ScenicListNetData>> request = new RxRequest<NetData<ScenicListNetData>>();
        request.setUrl(url);
        request.setMethod(1);
        // The city goes in parameter city; the reply is parsed into ScenicListNetData.
        request.addParam("city", city);
        request.setParser(new CommonParser<>(ScenicListNetData.class));
        return RxDataManager.getHttpEngine().exec(request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the same list endpoint as the city variant, but sends no city parameter.
     */
    public static Observable<NetData<ScenicListNetData>> scenicSpotList() {
        String url = Host.BaseUrl + "trip-node/map/scenicSpot/list";
        RxRequest<NetData<ScenicListNetData>> request = new RxRequest<NetData<ScenicListNetData>>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonParser<>(ScenicListNetData.class));
        return RxDataManager.getHttpEngine().exec(request).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
