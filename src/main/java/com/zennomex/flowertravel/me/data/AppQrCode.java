package com.zennomex.flowertravel.me.data;

/** 分享 App 的二维码图片 */
public class AppQrCode {
    /**
     * ShareAppActivity shows this URL and downloads it again as a Bitmap for WeChat.
     */
    public String imgUrl;
}
