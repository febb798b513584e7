/*
 * Compresses and uploads the images in a PublicImages set one at a time on background threads,
 * then reports the outcome to a listener. handle creates a fresh task for each call, so the images
 * and listener fields belong to that one run. A single iterator is walked by a method that calls
 * itself again from inside the compress and upload callbacks, so each image starts only after the
 * previous one has returned. Entries with no source path or a missing file are removed from the
 * list, and entries already uploaded with a url are skipped. When the iterator runs out,
 * images.check() decides between onComplete and onError.
 */
package com.zennomex.flowertravel.route.task;

import android.text.TextUtils;

import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.interfaces.ICallBackListener;
import com.zennomex.flowertravel.common.net.api.ApiImageUpload;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ImageZip;

import java.io.File;
import java.util.Iterator;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 压缩并上传图片
 */
public class ImageUploadTask {

    private ICallBackListener<PublicImages> listener;
    private PublicImages images;

    public static void handle(PublicImages images, ICallBackListener<PublicImages> listener){
        ImageUploadTask imageUploadTask = new ImageUploadTask();
        imageUploadTask.start(images, listener);
    }

    private void start(PublicImages images, ICallBackListener<PublicImages> listener){
        this.listener = listener;
        this.images = images;

        // Emitting one dummy item moves the whole chain off the calling thread before any file
        // work begins.
        Observable.just(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new ISubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        zipAndUploadImage();
                    }
                });
    }

    private void zipAndUploadImage() {
        if(images == null) return;
        Iterator<ImageState> iterator = images.imageUris.iterator();
        zipAndUploadImage(iterator);
    }

    private void zipAndUploadImage(Iterator<ImageState> iterator){
        if(iterator.hasNext()){
            ImageState state = iterator.next();
            String filePath = state.sourcePath;
            // Removing through the iterator rather than the list avoids a
            // ConcurrentModificationException on the next hasNext or next call.
            if(filePath == null) {
                iterator.remove();
                zipAndUploadImage(iterator);
                return;
            }
            // An image counts as done only when it is flagged uploaded and also has a non-empty
            // url. A flag without a url sends it through compression again.
            if(state.isUpload && !TextUtils.isEmpty(state.url)){
                zipAndUploadImage(iterator);
                return;
            }
            File file = new File(filePath);
            if(!file.exists()) {
                iterator.remove();
                zipAndUploadImage(iterator);
                return;
            }
            ImageZip.zip(App.mApp, file, new ImageZip.OnImageZipListener() {
                @Override
                public void onSuccess(File zipFile) {
                    // The state keeps the compressed file, and the upload is then made from
                    // zipFile rather than from the source file.
                    state.isZip = true;
                    state.zipFile = zipFile;
                    if(zipFile.exists()){
                        ApiImageUpload.upload(zipFile).subscribe(new ISubscriber<String>() {
                            @Override
                            public void onNext(String url) {
                                // A null url leaves isUpload and url unchanged, but the walk still
                                // moves on to the next image.
                                if(url != null){
                                    state.isUpload = true;
                                    state.url = url;
                                }
                                zipAndUploadImage(iterator);
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // If compression fails, the zip fields are cleared and the original file is
                    // uploaded instead.
                    state.isZip = false;
                    state.zipFile = null;
                    ApiImageUpload.upload(file).subscribe(new ISubscriber<String>() {
                        @Override
                        public void onNext(String url) {
                            if(url != null){
                                state.isUpload = true;
                                state.url = url;
                            }
                            zipAndUploadImage(iterator);
                        }
                    });
                }
            });
        } else {
            // Without a listener, the run ends silently. Otherwise check() on the whole set picks
            // the callback, and both callbacks receive the same images object.
            if(listener != null){
                if(images.check()){
                    listener.onComplete(images);
                } else {
                    listener.onError(images);
                }
            }
        }
    }
}
