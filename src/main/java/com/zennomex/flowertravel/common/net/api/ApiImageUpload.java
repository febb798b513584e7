/*
 * Builds and runs a multipart image upload request against the current base host, returning an
 * Observable of the parsed result string. The one-argument upload delegates with type "1". The
 * request runs on a new thread, and results arrive on the Android main thread.
 */
package com.zennomex.flowertravel.common.net.api;

import com.zennomex.flowertravel.common.net.parser.ImageParser;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiImageUpload {

    public static Observable<String> upload(File file) {
        return upload(file, "1");
    }

    public static Observable<String> upload(File file, String type) {
        // Reads Host.BaseUrl at call time, so an earlier environment switch takes effect here.
        String url = Host.BaseUrl + "trip-base/base/img/upload";
        RxRequest<String> rxRequest = new RxRequest<>();
        rxRequest.setUrl(url);
        rxRequest.setMethod(1);
        rxRequest.addFile("file", file);
        rxRequest.addParam("type", type);
        rxRequest.setParser(new ImageParser());
        return RxDataManager.getHttpEngine().exec(rxRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
