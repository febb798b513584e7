// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.IMMessage: one text or
// image message kept in the in-process store.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A class built directly here; in the SDK, IMMessage is an interface built through MessageBuilder.
 */
public class IMMessage implements Serializable {

    private final String toAccount;
    private final String content;
    private final String imagePath;
    private String fromAccount;
    private boolean read;

    /**
     * 只有点对点会话；imagePath为图片消息的本地文件，文本消息为null
     */
    public IMMessage(String toAccount, String content, String imagePath) {
        this.toAccount = toAccount;
        this.content = content;
        this.imagePath = imagePath;
    }

    public String getToAccount() {
        return toAccount;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
