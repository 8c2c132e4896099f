/*
 * Callback that NotificationClickReceiver calls with the tap's broadcast intent.
 */
package com.xuexiang.keeplive.config;

import android.content.Context;
import android.content.Intent;

/**
 * 前台服务通知的点击事件
 */
public interface ForegroundNotificationClickListener {
    void onNotificationClick(Context context, Intent intent);
}
