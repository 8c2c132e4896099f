/*
 * Forwards a tap on the keep-alive notification to the click listener stored through
 * KeepLive.startWork.
 */
package com.xuexiang.keeplive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.keeplive.KeepLive;

/**
 * 接收保活通知的点击，交给通知的点击事件
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Either one can be null, before startWork runs or when no listener was given, and then
        // the tap is ignored.
        if (KeepLive.sForegroundNotification != null
                && KeepLive.sForegroundNotification.getForegroundNotificationClickListener() != null) {
            KeepLive.sForegroundNotification.getForegroundNotificationClickListener().onNotificationClick(context, intent);
        }
    }
}
