/*
 * Callbacks a web page host receives for load start, failure, success and page title.
 */
package com.zennomex.flowertravel.web.interfaces;

public interface ClientListener {

    //网页加载开始
    void onLoadStart();

    //网页加载失败
    void onError();

    //网页加载成功
    void onLoadSuccess();

    //获取网页标题
    void receiveTitle(String title);

}
