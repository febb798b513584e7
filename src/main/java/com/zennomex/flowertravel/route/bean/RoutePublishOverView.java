/*
 * Edits and publishes a route's overview section. prepareData keeps the Route, builds one
 * ConfigItem per remark entry in map order, and copies its summary text. check then validates the
 * summary length and every item. publish writes the edits back onto that same Route on a new
 * thread, and mergeData makes it the model's route. Unlike the stop editor, there are no images,
 * so publish completes without an upload step.
 */
package com.zennomex.flowertravel.route.bean;

import android.text.TextUtils;

import com.zennomex.flowertravel.common.interfaces.ICallBackListener;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RoutePublishOverView extends IRoutePublishData {
    private RoutePublishModel.Route mSourceData;

    public List<ConfigItem> configItemList;
    public String content;

    public void prepareData(RoutePublishModel.Route data) {
        this.mSourceData = data;
        // A null remark map leaves configItemList null.
        if (mSourceData.remark != null) {
            configItemList = new ArrayList<>();
            Iterator iter = mSourceData.remark.entrySet().iterator();
            ConfigItem configItem;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                configItem = new ConfigItem();
                configItem.key = (String) entry.getKey();
                configItem.config = (RemarkItem) entry.getValue();
                configItemList.add(configItem);
            }
        }
        content = mSourceData.content;
    }

    @Override
    public boolean check() {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.toastShort("路线综述不能为空");
            return false;
        }
        // 30 to 150 chars inclusive passes. For example, 29 fails and 30 passes.
        if (content.length() < 30) {
            ToastUtils.toastShort("路线综述不能少于30字");
            return false;
        }

        if (content.length()>150) {
            ToastUtils.toastShort("路线综述不能多于150字");
            return false;
        }

        // Stops at the first item that fails, after that item has shown its own toast.
        for (ConfigItem item : configItemList) {
            if (!item.check()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getTitle() {
        // The route title, or "" when the source or its title is missing or empty.
        return mSourceData!=null && !TextUtils.isEmpty(mSourceData.title) ? mSourceData.title : "";
    }

    @Override
    public void publish(final ICallBackListener<Void> listener) {
        // The body and the listener call both run on a new thread, not the main thread.
        Observable.just(1).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ISubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        mSourceData.content = content;
                        for (ConfigItem item : configItemList){
                            mSourceData.remark.put(item.key,item.config);
                        }
                        listener.onComplete(null);
                    }
                });
    }

    @Override
    public void mergeData(RoutePublishModel model) {
        // Sets the same Route object, replacing any route the model already holds.
        model.route = mSourceData;

    }
}
