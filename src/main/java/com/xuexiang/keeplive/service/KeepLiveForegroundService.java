/*
 * Runs as the keep-alive service. Each start optionally posts an ongoing notification and goes
 * foreground, tells the registered callbacks it is working, and returns a restart policy based on
 * the run mode. All its settings come from KeepLive's static fields, so KeepLive.startWork must
 * set them first. Destroying the service removes the notification and reports onStop.
 */
package com.xuexiang.keeplive.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.xuexiang.keeplive.KeepLive;
import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.receiver.NotificationClickReceiver;

/**
 * 保活的前台服务：显示通知并回调 onWorking，销毁时回调 onStop
 */
public class KeepLiveForegroundService extends Service {
    /**
     * A fixed id, so every start replaces the same notification.
     */
    public static final int NOTIFICATION_ID = 13691;
    private static final String CHANNEL_ID = "keep_live";

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundNotification foregroundNotification = KeepLive.sForegroundNotification;
        // With no notification, or one whose show flag is false, the service stays a plain
        // background service.
        if (foregroundNotification != null && foregroundNotification.isShow()) {
            startForeground(NOTIFICATION_ID, createNotification(foregroundNotification));
        }
        if (KeepLive.sKeepLiveService != null) {
            // Runs on every start command, including restarts after START_STICKY.
            KeepLive.sKeepLiveService.onWorking();
        }
        // A null run mode counts as ENERGY.
        return KeepLive.sRunMode == KeepLive.RunMode.ROGUE ? START_STICKY : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
        if (KeepLive.sKeepLiveService != null) {
            KeepLive.sKeepLiveService.onStop();
        }
    }

    private Notification createNotification(ForegroundNotification foregroundNotification) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // From Android 8.0 a notification needs a channel, and here the channel's user-visible
            // name is the notification title.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    foregroundNotification.getTitle(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // 点击通知时交给 NotificationClickReceiver，由它回调点击事件
        PendingIntent clickIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationClickReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe the notification away while the service runs.
        return builder.setContentTitle(foregroundNotification.getTitle())
                .setContentText(foregroundNotification.getDescription())
                .setSmallIcon(foregroundNotification.getIconRes())
                .setContentIntent(clickIntent)
                .setOngoing(true)
                .build();
    }
}
