/*
 * Shows the app's download QR code and shares it to WeChat. onCreate requests the QR code once; on
 * success it stores the URL in qrUrl and displays it. Each of the two buttons calls share with a
 * different WeChat scene: a friend chat or the timeline. share downloads the image as a bitmap,
 * wraps it in a WeChat image message and sends it through WxApi. A loading dialog stays up for the
 * duration of the download.
 */
package com.zennomex.flowertravel.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.me.data.AppQrCode;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.zennomex.flowertravel.wxapi.WxApi;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.glide.GlideUtil;
import com.renlafen.frame.ui.glide.IImageLoadListener;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 分享 App：显示下载二维码，可分享到微信好友 / 朋友圈
 */
public class ShareAppActivity extends AppCompatActivity {

    private IImageView qrImage;
    /**
     * Stays null until the QR request succeeds; share uses it both as a guard and as the download
     * URL.
     */
    private String qrUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        qrImage = findViewById(R.id.qr_image);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneSession);
            }
        });
        findViewById(R.id.pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        ApiMe.shareQrcode().subscribe(new ISubscriber<NetData<AppQrCode>>() {
            @Override
            public void onNext(NetData<AppQrCode> netData) {
                // Status 1 with non-null data is treated as success; any other response only
                // toasts the server message, which leaves qrUrl null.
                if (netData.status == 1 && netData.data != null) {
                    qrUrl = netData.data.imgUrl;
                    qrImage.setImageURL(qrUrl);
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private void share(final int scene) {
        // Taps before the QR code has loaded, or after the request failed, do nothing.
        if (qrUrl == null) {
            return;
        }
        LoadingDialog.showLoading(this);
        GlideUtil.downLoadImageBitmap(this, qrUrl, new IImageLoadListener() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Object dataSource, boolean isFirstResource) {
                // The dialog is dismissed in both callbacks, so it never outlives the download.
                LoadingDialog.disMiss(ShareAppActivity.this);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = new WXImageObject(resource);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The prefix plus the current millisecond gives each request its own transaction
                // id.
                req.transaction = "img" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                WxApi.get().sendReq(req);
                return false;
            }

            @Override
            public boolean onLoadFailed(String errorMessage) {
                // A failed download only closes the dialog; no message is sent and no toast is
                // shown.
                LoadingDialog.disMiss(ShareAppActivity.this);
                return false;
            }
        });
    }
}
