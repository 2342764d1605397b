package com.yxpush.lib.inter;

import android.app.Notification;
import android.content.Context;

import com.yxpush.lib.bean.YxMessage;

/**
 * Stand-in for the vendor push SDK's message receiver.
 */
public interface YxPushReceiver {

    Notification onNotification(Context context, YxMessage message);

    void onNotificationClicked(Context context, YxMessage message);

    void onMessageReceive(Context context, YxMessage message);
}
