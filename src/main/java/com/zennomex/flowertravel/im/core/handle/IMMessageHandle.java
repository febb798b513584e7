package com.zennomex.flowertravel.im.core.handle;

import android.util.Log;

import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.util.NotificationHelper;
import com.zennomex.flowertravel.im.bean.MsgRedPointEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renlafen.frame.rx.RxDataManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the IM message and custom-notification observers on construction and wraps the send,
 * unread and notification calls.
 */
public class IMMessageHandle {


    public IMMessageHandle() {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // 监听新消息到来
        service.observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> imMessages) {
                Log.d("im_msg", "ReceiveMessage");
                // Posts a count of 1 whatever the batch size, so listeners get a "something
                // arrived" signal, not the true total; msgRedPointEvent posts the real count.
                RxDataManager.getBus().post(MsgRedPointEvent.build(1));
            }
        }, true);

        // 系统通知
        service.observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                Log.d("im_msg", "CustomNotification");

                // A new helper is made for every notification, using the application context so no
                // Activity is held.
                NotificationHelper notificationHelper = new NotificationHelper(App.mApp);

                // The raw notification content string is passed straight to the calling
                // notification.
                notificationHelper.activeCallingNotification(true, customNotification.getContent());
            }
        }, true);
    }

    /**
     * 发送文本消息给单个用户
     *
     * @param account  账号
     * @param msg      消息文本
     * @param callback 发送的回调
     */
    public void sendTextMessage(String account, String msg, RequestCallback<Void> callback) {
        sendTextMessage(account, SessionTypeEnum.P2P, msg, callback);
    }

    /**
     * 发送文本消息
     *
     * @param account     账号
     * @param sessionType 会话类型
     * @param msg         消息文本
     * @param callback    发送的回调
     */
    public void sendTextMessage(String account, SessionTypeEnum sessionType, String msg, RequestCallback<Void> callback) {
        IMMessage textMessage = MessageBuilder.createTextMessage(
                account,
                sessionType,
                msg);

        // The false flag marks this as a fresh send, not a resend; results arrive only through the
        // given callback.
        NIMClient.getService(MsgService.class).sendMessage(textMessage, false)
                .setCallback(callback);
    }

    /**
     * 给单个用户发送图片
     *
     * @param account  账号
     * @param file     图片文件
     * @param callback 发送的回调
     */
    public void sendImageMessage(String account, File file, RequestCallback<Void> callback) {
        sendImageMessage(account, SessionTypeEnum.P2P, file, callback);
    }

    /**
     * 发送图片到会话窗中
     *
     * @param account     账号
     * @param sessionType 会话类型
     * @param file        图片文件
     * @param callback    发送的回调
     */
    public void sendImageMessage(String account, SessionTypeEnum sessionType, File file, RequestCallback<Void> callback) {
        // The file name is used as the display name; the last argument picks the storage scene key
        // for the upload.
        IMMessage message = MessageBuilder.createImageMessage(account, sessionType, file, file.getName(), "nos_scene_key");
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(callback);
    }

    /**
     * 获取未读消息的数量
     * @return int
     */
    public int getUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * 发送消息红点事件
     */
    public void msgRedPointEvent() {
        // The total unread count across all sessions, so the red dot shows one combined number.
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        RxDataManager.getBus().post(MsgRedPointEvent.build(count));
    }

    /**
     * 发送系统消息
     */
    public void sendSysMsg() {
        // 构建自定义通知消息
        CustomNotification notification = new CustomNotification();
        // The receiver id is fixed, so this method always notifies the same account.
        String sessionId = "b52430e4-6135-468b-bdde-c4b39645";  // 接收方的ID
        notification.setSessionId(sessionId);
        notification.setSessionType(SessionTypeEnum.P2P);

        // 通知的内容，必须是JSONObject对象
        JSONObject json = new JSONObject();
        try {
            json.put("id", "2");
            JSONObject data = new JSONObject();
            data.put("body", "the_content_for_display");
            data.put("url", "url_of_the_game_or_anything_else");
            json.put("data", data);
            // setContent runs only if every put succeeds; after a JSONException the notification
            // is still sent with no content.
            notification.setContent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //是否只发在线
        notification.setSendToOnlineUserOnly(false);

        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        // Push is enabled and the notification adds to the receiver's unread count.
        config.enableUnreadCount = true;
        notification.setConfig(config);
        //苹果推送文案
        notification.setApnsText("the_content_for_apns");

        // 推送的payload数据字段
        Map<String, Object> payloadMap = new HashMap<>();
        payloadMap.put("key1", "payload 1");
        // Payload values may mix types; here a string and an integer.
        payloadMap.put("key2", 2015);
        notification.setPushPayload(payloadMap);

        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("im_msg", "onSuccess");
            }

            @Override
            public void onFailed(int code) {
                Log.d("im_msg", "onFailed:"+code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("im_msg", "onException");
            }
        });
    }

}
