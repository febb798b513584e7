// Stand-in for the Baidu map SDK class com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

/** Thrown when the Baidu Map app is not there to navigate; the stand-in always throws it. */
public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
