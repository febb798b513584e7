/*
 * Shares a note's first image to WeChat or QQ as the share handler used by the more dialog. Each
 * share path checks that the note has images, shows a loading dialog, downloads the first image
 * through Glide, and dismisses the dialog in both the success and failure callbacks. WeChat
 * receives the image as a bitmap wrapped in a media message sent through the shared WxApi
 * instance. QQ receives a local file path in a bundle sent through the shared TencentApi instance,
 * with toasts for each result. release() lets the owner close a loading dialog left open.
 */
package com.zennomex.flowertravel.wxapi.handle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.square.bean.DetailNetData;
import com.zennomex.flowertravel.wxapi.TencentApi;
import com.zennomex.flowertravel.wxapi.WxApi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.renlafen.frame.ui.glide.GlideUtil;
import com.renlafen.frame.ui.glide.IImageDownLoadListener;
import com.renlafen.frame.ui.glide.IImageLoadListener;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.io.File;

public class NoteShareHandle implements MoreDialog.ShareHandle {

    private Activity activity;
    private DetailNetData data;

    public NoteShareHandle(Activity activity, DetailNetData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onWXShare(final int scene) {
        // With no images there is nothing to share, so the call returns without showing any dialog
        // or message.
        if (ListUtil.isEmpty(data.imgs)) {
            return;
        }
        LoadingDialog.showLoading(activity);
        // Only the first image is shared, and it is fetched as a bitmap because WXImageObject is
        // built from one.
        GlideUtil.downLoadImageBitmap(activity, data.imgs.get(0).imgUrl, new IImageLoadListener() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Object dataSource, boolean isFirstResource) {
                LoadingDialog.disMiss(activity);
                WXImageObject imageObject = new WXImageObject(resource);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Appending the current time in milliseconds gives each request its own
                // transaction tag, such as "img" followed by that millisecond count.
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                // The scene comes from the caller and selects the WeChat target, such as a chat or
                // the timeline.
                req.scene = scene;
                WxApi.get().sendReq(req);
                return false;
            }

            @Override
            public boolean onLoadFailed(String msg) {
                LoadingDialog.disMiss(activity);
                return false;
            }
        });
    }

    @Override
    public void onQQShare() {
        if (ListUtil.isEmpty(data.imgs)) {
            return;
        }
        LoadingDialog.showLoading(activity);
        // QQ sharing takes a local image path, so this path downloads the image to a file rather
        // than a bitmap.
        GlideUtil.downLoadImageFile(activity, data.imgs.get(0).imgUrl, new IImageDownLoadListener<File>() {
            @Override
            public boolean onResourceReady(File resource, Object model, Object dataSource, boolean isFirstResource) {
                LoadingDialog.disMiss(activity);
                Bundle bundle = new Bundle();
                bundle.putString("imageLocalUrl", resource.getAbsolutePath());
                bundle.putString("title", "图片分享");
                bundle.putString("appName", "种花旅记");
                // 5: image share type
                bundle.putInt("req_type", 5);
                TencentApi.get().shareToQQ(activity, bundle, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.toastShort("分享完成");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtils.toastShort("分享错误" + uiError.errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.toastShort("分享已取消");
                    }

                    @Override
                    public void onWarning(int i) {
                        // Only this warning code produces a message, and any other warning is
                        // ignored.
                        if (i == -19) {
                            ToastUtils.toastShort("没有分享权限");
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onLoadFailed(String msg) {
                LoadingDialog.disMiss(activity);
                return false;
            }
        });
    }

    /**
     * Closes a loading dialog that may still be showing if a download callback has not fired yet.
     */
    public void release() {
        LoadingDialog.disMiss(activity);
    }


}
