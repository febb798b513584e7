/*
 * Mutable holder for the current chat target, its SDK session type and the account id.
 */
package com.zennomex.flowertravel.im.core;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class IMDataCenter {
    // 聊天对象
    public String sessionId;

    // 云信SessionTypeEnum
    public SessionTypeEnum sessionType;

    public String accountId;
}
