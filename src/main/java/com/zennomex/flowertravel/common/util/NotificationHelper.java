/*
 * Posts or removes one status-bar notification under a fixed id, so a new message replaces the
 * previous one instead of stacking. On Android O and later the constructor creates the channel,
 * which must exist before notify can show anything there. Tapping the notification opens
 * MainActivity and dismisses the notification.
 */
package com.zennomex.flowertravel.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.main.MainActivity;

/**
 * 云信自定义通知的状态栏提醒：active 为 true 时显示，false 时取消
 */
public class NotificationHelper {

    /**
     * The channel created in the constructor and the builder share this id.
     */
    private static final String CHANNEL_ID = "im_notify";
    /**
     * Single fixed id: notify replaces this entry and cancel removes the same entry.
     */
    private static final int NOTIFY_ID = 0x100;

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationHelper(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void activeCallingNotification(boolean active, String content) {
        if (!active) {
            mManager.cancel(NOTIFY_ID);
            return;
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 is reused each time. FLAG_UPDATE_CURRENT refreshes the existing
        // PendingIntent. FLAG_IMMUTABLE is added only from API 23, where it exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        mManager.notify(NOTIFY_ID, builder.build());
    }
}
