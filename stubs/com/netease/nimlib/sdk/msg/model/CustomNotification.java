// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.CustomNotification:
// the in-process delivery only carries the content, so the other settings are taken and dropped.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class CustomNotification implements Serializable {

    private String content;

    public void setSessionId(String sessionId) {
    }

    public void setSessionType(SessionTypeEnum sessionType) {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendToOnlineUserOnly(boolean sendToOnlineUserOnly) {
    }

    public void setConfig(CustomNotificationConfig config) {
    }

    public void setApnsText(String apnsText) {
    }

    public void setPushPayload(Map<String, Object> pushPayload) {
    }
}
