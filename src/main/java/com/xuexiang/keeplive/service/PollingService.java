/*
 * Runs one polling task per start command. The task travels as JSON in an intent extra, and
 * running it only logs the text and calls GlobalConfig.jsCall. The service stops itself after each
 * start.
 */
package com.xuexiang.keeplive.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.xuexiang.keeplive.JsJobEvent;
import com.xuexiang.keeplive.config.GlobalConfig;

/**
 * 执行定时事务的服务：执行完毕后通知 JavaScript 并停止自己
 */
public class PollingService extends Service {
    private static final String TAG = "PollingService";
    public static final String KEY_POLLING_TASK = "key_polling_task";

    public static void start(Context context, PollingTask task) {
        Intent intent = new Intent(context, PollingService.class);
        intent.putExtra(KEY_POLLING_TASK, task.toJson());
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or extra skips the callback but still stops the service.
        String task = intent == null ? null : intent.getStringExtra(KEY_POLLING_TASK);
        if (task != null) {
            Log.i(TAG, "执行定时事务: " + task);
            JsJobEvent jsCall = GlobalConfig.jsCall;
            if (jsCall != null) {
                jsCall.doJobEvent();
            }
        }
        // stopSelf with the start id stops only if no later start has arrived, so overlapping
        // tasks are not cut off.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
