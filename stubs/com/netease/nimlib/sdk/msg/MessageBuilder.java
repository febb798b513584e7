// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.MessageBuilder.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    /**
     * sessionType is ignored here; the SDK records it on the message.
     */
    public static IMMessage createTextMessage(String account, SessionTypeEnum sessionType, String text) {
        return new IMMessage(account, text, null);
    }

    // 图片留在本地文件，不上传，nosTokenSceneKey不用
    public static IMMessage createImageMessage(String account, SessionTypeEnum sessionType, File file,
                                               String displayName, String nosTokenSceneKey) {
        return new IMMessage(account, displayName, file.getAbsolutePath());
    }
}
