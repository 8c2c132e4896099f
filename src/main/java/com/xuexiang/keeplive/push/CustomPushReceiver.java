/*
 * Shows and logs the text of a pushed message that arrives as a broadcast.
 */
package com.xuexiang.keeplive.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * 接收推送消息并显示其内容
 */
public class CustomPushReceiver extends BroadcastReceiver {
    private static final String TAG = "CustomPushReceiver";
    /**
     * Extra key under which senders put the message text.
     */
    public static final String KEY_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(KEY_MESSAGE);
        // A broadcast without that extra does nothing.
        if (message != null) {
            Log.i(TAG, "收到推送消息: " + message);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
