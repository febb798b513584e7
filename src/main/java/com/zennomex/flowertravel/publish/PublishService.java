/*
 * IntentService that receives a PublishData, uploads its images and then posts the note to the
 * server. Each image with an existing source file is compressed with ImageZip and uploaded; if
 * compression fails, the original file is uploaded instead. After every upload result,
 * PublicImages.check() decides whether apiPublish should send the request. apiPublish sends the
 * fixed fields plus each PublishItem's own key and value, and on success it posts a PublishEvent
 * on the RxDataManager bus.
 */
package com.zennomex.flowertravel.publish;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.common.net.api.ApiImageUpload;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.publish.api.ApiPublish;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.publish.bean.PublishData;
import com.zennomex.flowertravel.publish.interfaces.PublishItem;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.util.ImageZip;
import com.renlafen.frame.util.ToastUtils;

import java.io.File;
import java.util.Iterator;

/**
 * 发布服务
 */
public class PublishService extends IntentService {

    /**
     * Replaced on each handled intent; hasImage reads it, so it must be assigned first.
     */
    private PublishData data;
    private Context context;


    public PublishService() {
        super("PublishService");
        // The service itself serves as the Context passed to ImageZip.
        context = this;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || !intent.hasExtra("data")) {
            return;
        }

        // PublishData arrives as a Parcelable extra.
        data = intent.getParcelableExtra("data");
        if (data == null) {
            return;
        }

        // With no images, the note is published immediately without any upload.
        if (hasImage()) {
            PublicImages publicImage = (PublicImages) data.publishItems.get("Image");
            zipAndUploadImage(publicImage);
        } else {
            apiPublish(data);
        }
    }

    private void zipAndUploadImage(final PublicImages publicImage) {
        if (publicImage == null) {
            return;
        }
        // The local copy lets the callbacks publish the data of this intent even if the field is
        // later replaced.
        final PublishData publishData = data;
        // The iterator allows entries with no path, or whose file is missing, to be removed during
        // the loop so they are never uploaded.
        final Iterator<ImageState> iterator = publicImage.imageUris.iterator();
        while (iterator.hasNext()) {
            final ImageState state = iterator.next();
            String filePath = state.sourcePath;
            if (filePath == null) {
                iterator.remove();
                continue;
            }
            final File file = new File(filePath);
            if (file.exists() == false) {
                iterator.remove();
                continue;
            }
            ImageZip.zip(context, file, new ImageZip.OnImageZipListener() {
                @Override
                public void onSuccess(File zipFile) {
                    // The entry is marked as zipped before the file is checked. If the reported
                    // file does not exist, that image gets no upload and no publish attempt from
                    // this callback.
                    state.isZip = true;
                    state.zipFile = zipFile;
                    if (zipFile.exists() == false) {
                        return;
                    }
                    ApiImageUpload
                            .upload(zipFile) // 上传
                            .subscribe(new ISubscriber<String>() {
                                @Override
                                public void onNext(String data) {
                                    if (data != null) {
                                        state.isUpload = true;
                                        state.url = data;
                                    }

                                    // Each upload result re-checks the whole PublicImages, so
                                    // publishing waits until check() accepts the image states.
                                    if (publicImage.check()) {
                                        apiPublish(publishData);
                                    }
                                }
                            });
                }

                @Override
                public void onError(Throwable e) {
                    // The zip state is cleared and the original file is uploaded in its place.
                    state.isZip = false;
                    state.zipFile = null;

                    ApiImageUpload
                            .upload(file) // 上传
                            .subscribe(new ISubscriber<String>() {
                                @Override
                                public void onNext(String data) {
                                    if (data != null) {
                                        state.isUpload = true;
                                        state.url = data;
                                    }
                                    if (publicImage.check()) {
                                        apiPublish(publishData);
                                    }
                                }
                            });
                }
            });
        }
        // When every entry was removed because it had no usable file, the note is published
        // without images.
        if (publicImage.imageUris.isEmpty()) {
            apiPublish(publishData);
        }
    }

    private void apiPublish(final PublishData data) {
        final PublishData submitted = data;
        RxRequest<NetData> rxRequest = new RxRequest<>();

        // The fixed fields go in first, then each PublishItem adds its own parameter. Because the
        // items come from a map, they are added in no guaranteed order.
        rxRequest.addParam("content", data.contentText);
        rxRequest.addParam("isSecret", data.isSecret);
        rxRequest.addParam("type", String.valueOf(data.type));
        rxRequest.addParam("bindId", data.bindId);


        for (PublishItem item : data.publishItems.values()) {
            rxRequest.addParam(item.getParamsKey(), item.getParamsValue());
        }

        ApiPublish
                .publish(rxRequest)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData data) {
                        // Status 1 means success. The submitted PublishData is posted on the
                        // RxDataManager bus; any other status shows the server's msg as a toast.
                        if (data.status == 1) {// 成功
                            ToastUtils.toastShort("已记录到今天的旅记中");
                            PublishEvent publishEvent = new PublishEvent();
                            publishEvent.data = submitted;
                            RxDataManager.getBus().post(publishEvent);
                        } else {
                            ToastUtils.toastShort(data.msg);
                        }
                    }
                });
    }

    /**
     * True only when the "Image" entry exists and holds a non-empty list.
     */
    private boolean hasImage() {
        if (data.publishItems.containsKey("Image")) {
            PublicImages publicImages = (PublicImages) data.publishItems.get("Image");
            return publicImages != null && publicImages.imageUris != null && publicImages.imageUris.size() != 0;
        }
        return false;
    }
}
