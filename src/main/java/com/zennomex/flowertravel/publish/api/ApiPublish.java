/*
 * Static helpers that build one RxRequest per publish endpoint, hand it to the shared HTTP engine
 * from RxDataManager and return the resulting Observable. Each helper sets a URL under
 * Host.BaseUrl and request method 1, and picks a parser: CommonListParser for the label, topic and
 * weather lists, NetDataParser for the rest. Only publish moves the work to a new thread and
 * delivers results on the Android main thread; the other calls leave scheduling to their
 * subscribers.
 */
package com.zennomex.flowertravel.publish.api;

import com.zennomex.flowertravel.common.bean.Label;
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.bean.Weather;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.CommonListParser;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetDataParser;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布
 */
public class ApiPublish {

    /**
     * 标签列表
     * @return 返回
     */
    public static Observable<NetListData<Label>> labelList(){
        String url = Host.BaseUrl + "trip-node/node/label/list";
        RxRequest<NetListData<Label>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        // Each element of the response list is parsed as a Label.
        request.setParser(new CommonListParser<>(Label.class));
        return RxDataManager.getHttpEngine().exec(request);
    }

    /**
     * 话题列表
     * @return 返回
     */
    public static Observable<NetListData<Topic>> topicList(){
        String url = Host.BaseUrl + "trip-node/node/topic/list";
        RxRequest<NetListData<Topic>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<>(Topic.class));
        return RxDataManager.getHttpEngine().exec(request);
    }

    /**
     * 天气列表
     * @return 返回
     */
    public static Observable<NetListData<Weather>> weatherList(){
        String url = Host.BaseUrl + "trip-node/node/weather/list";
        RxRequest<NetListData<Weather>> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new CommonListParser<>(Weather.class));
        return RxDataManager.getHttpEngine().exec(request);
    }

    /**
     * 日记发布
     */
    public static Observable<NetData> publish(RxRequest<NetData> request){
        // The caller builds the request and adds the post's fields; this method sets only the URL,
        // method and parser, overwriting any the caller set.
        String url = Host.BaseUrl + "trip-node/node/node/publish";
        request.setUrl(url);
        request.setMethod(1);
        request.setParser(new NetDataParser());
        // Subscription runs on a fresh thread and results arrive on the main thread, so
        // subscribers can update views directly.
        return RxDataManager.getHttpEngine().exec(request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加标签
     */
    public static Observable<NetData> saveLabel(String name){
        String url = Host.BaseUrl + "trip-node/node/label/saveLabel";
        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        // The label name and a fixed source value of "1" are the only parameters sent.
        request.addParam("name",name);
        request.addParam("source","1");
        request.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(request);
    }

    /**
     * 删除标签
     */
    public static Observable<NetData> delLabel(String labelId){
        String url = Host.BaseUrl + "trip-node/node/label/del";
        RxRequest<NetData> request = new RxRequest<>();
        request.setUrl(url);
        request.setMethod(1);
        // The label's id goes out under the key "sid".
        request.addParam("sid",labelId);
        request.setParser(new NetDataParser());
        return RxDataManager.getHttpEngine().exec(request);
    }
}
