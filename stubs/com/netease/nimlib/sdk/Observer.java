// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.Observer (no such SDK is served).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
