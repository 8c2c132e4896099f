/*
 * Starts and stops the keep-alive foreground service. The run mode, notification and callbacks are
 * kept in static fields, which the service and the notification click receiver read later.
 * startWork must run first, because those fields stay null until it does.
 */
package com.xuexiang.keeplive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.xuexiang.keeplive.config.ForegroundNotification;
import com.xuexiang.keeplive.config.KeepLiveService;
import com.xuexiang.keeplive.service.KeepLiveForegroundService;

/**
 * 保活工具：以前台服务保持应用运行
 */
public final class KeepLive {

    /**
     * ROGUE makes the service's onStartCommand return START_STICKY; ENERGY, or no mode at all,
     * gives START_NOT_STICKY.
     */
    public enum RunMode {
        /**
         * 省电模式：服务被杀后不要求重启
         */
        ENERGY,
        /**
         * 流氓模式：服务被杀后要求系统重启它
         */
        ROGUE
    }

    public static ForegroundNotification sForegroundNotification = null;
    public static KeepLiveService sKeepLiveService = null;
    public static RunMode sRunMode = null;

    private KeepLive() {
    }

    public static void startWork(Application application, RunMode runMode,
                                 ForegroundNotification foregroundNotification, KeepLiveService keepLiveService) {
        // The fields are set before the service starts because its onStartCommand reads them.
        sRunMode = runMode;
        sForegroundNotification = foregroundNotification;
        sKeepLiveService = keepLiveService;
        Intent intent = new Intent(application, KeepLiveForegroundService.class);
        // From Android 8.0, starting a service from the background must go through
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            application.startForegroundService(intent);
        } else {
            application.startService(intent);
        }
    }

    public static void stopWork(Application application) {
        // Stopping the service runs its onDestroy, which calls onStop on the registered callbacks.
        application.stopService(new Intent(application, KeepLiveForegroundService.class));
    }

    /**
     * 打开系统的电池优化白名单页面，并提示用户允许该服务
     */
    public static void gotoWhiteListActivity(Context context, String title) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Toast.makeText(context, "请将“" + title + "”加入白名单，允许其在后台运行", Toast.LENGTH_LONG).show();
    }
}
