/*
 * Edits and publishes one stop (RouteLocation) of a route. prepareData must run first. It keeps
 * the source object, builds one ConfigItem per remark entry in map order, wraps the existing image
 * URLs as already-uploaded images, and copies the description. check validates the description
 * length, that images exist, and every config item. publish works on a new thread: it writes the
 * edited text and remarks back into the source, uploads the images, stores their URLs and then
 * calls the listener. mergeData appends that same source object to the model's stop list.
 */
package com.zennomex.flowertravel.route.bean;

import android.text.TextUtils;

import com.zennomex.flowertravel.common.interfaces.ICallBackListener;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.route.task.ImageUploadTask;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RoutePublishItem extends IRoutePublishData {
    /**
     * Shared with the caller. publish writes into it, and mergeData adds this same object to the
     * model.
     */
    private RoutePublishModel.RouteLocation mSourceData;
    public List<ConfigItem> configItemList;
    public PublicImages publicImages;
    public String content;


    public void prepareData(RoutePublishModel.RouteLocation data) {
        this.mSourceData = data;
        // A null remark map leaves configItemList null.
        if (mSourceData.remark != null) {
            configItemList = new ArrayList<>();
            Iterator iter = mSourceData.remark.entrySet().iterator();
            ConfigItem configItem;
            while (iter.hasNext()) {
                // Raw types are used here. The casts hold because RouteLocation.remark is a
                // LinkedHashMap<String, RemarkItem>.
                Map.Entry entry = (Map.Entry) iter.next();
                configItem = new ConfigItem();
                configItem.key = (String) entry.getKey();
                configItem.config = (RemarkItem) entry.getValue();
                configItemList.add(configItem);
            }
        }
        if (!ListUtil.isEmpty(mSourceData.imgs)) {
            publicImages = new PublicImages();
            ImageState imageState;
            for(String img: mSourceData.imgs) {
                imageState = new ImageState();
                // Existing images are marked as zipped and uploaded, with url set to the same
                // string as sourcePath.
                imageState.sourcePath = img;
                imageState.isZip = true;
                imageState.isUpload = true;
                imageState.url = img;
                publicImages.addImage(imageState);
            }
        }

        content = mSourceData.content;
    }

    @Override
    public boolean check() {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toastShort("景点描述不能为空");
            return false;
        }
        // Length is counted in Java chars, and 5 to 150 inclusive passes. For example, 4 fails, 5
        // passes, 150 passes and 151 fails.
        if (content.length() < 5) {
            ToastUtils.toastShort("景点描述不能少于5字");
            return false;
        }

        if (content.length()>150) {
            ToastUtils.toastShort("景点描述不能多于150字");
            return false;
        }
        // When the source had no images, publicImages was never created in
        // prepareData.
        if (publicImages == null || ListUtil.isEmpty(publicImages.imageUris)) {
            ToastUtils.toastShort("请添加图片");
            return false;
        }
        // Stops at the first item that fails, after that item has shown its toast. Items before it
        // have already written their text into config.value.
        for (ConfigItem item : configItemList) {
            if (!item.check()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getTitle() {
        // Uses the stop location's display text, or "" when the source or its location is unset.
        return mSourceData!=null&&mSourceData.location!=null ?mSourceData.location.getShowLocation1():"";
    }

    @Override
    public void publish(final ICallBackListener<Void> listener) {
        // just(1) only triggers the body on a new thread, so the listener is also called off the
        // main thread.
        Observable.just(1).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ISubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        mSourceData.content = content;
                        for (ConfigItem item : configItemList){
                            // The items came from this same map, so put replaces each entry with
                            // the same RemarkItem object and the key order stays the same.
                            mSourceData.remark.put(item.key,item.config);
                        }
                        // The listener fires only after the uploads complete, or with onError when
                        // an upload fails.
                        ImageUploadTask.handle(publicImages, new ICallBackListener<PublicImages>() {
                            @Override
                            public void onComplete(PublicImages data) {
                                // Replaces the source's image list with the URLs held in
                                // publicImages after the upload task reports completion.
                                mSourceData.imgs = publicImages.getImageUrls();
                                listener.onComplete(null);
                            }

                            @Override
                            public void onError(PublicImages data) {
                                listener.onError(null);
                            }
                        });
                    }
                });
    }

    @Override
    public void mergeData(RoutePublishModel model) {
        // The list is created on the first merge. Each call appends, so merging twice adds this
        // stop twice.
        if (model.routeLocation == null) {
            model.routeLocation = new ArrayList<>();
        }
        model.routeLocation.add(mSourceData);
    }
}
