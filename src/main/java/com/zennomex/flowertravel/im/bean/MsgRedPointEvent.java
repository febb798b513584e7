/*
 * Event object that carries one unread message count, made through the build factory.
 */
package com.zennomex.flowertravel.im.bean;

public class MsgRedPointEvent {
    public int msgUnreadCount;

    public static MsgRedPointEvent build(int msgUnreadCount) {
        MsgRedPointEvent msg = new MsgRedPointEvent();
        msg.msgUnreadCount = msgUnreadCount;
        return msg;
    }
}
