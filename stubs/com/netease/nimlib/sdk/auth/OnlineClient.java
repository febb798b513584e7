// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.OnlineClient.
package com.netease.nimlib.sdk.auth;

public interface OnlineClient {
    int getClientType();
}
