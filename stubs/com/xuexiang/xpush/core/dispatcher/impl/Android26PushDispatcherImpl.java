// Stand-in for the XPush library's dispatcher for Android 8 and later (not served here): names the receiver.
package com.xuexiang.xpush.core.dispatcher.impl;

import android.content.BroadcastReceiver;

public class Android26PushDispatcherImpl {
    public final Class<? extends BroadcastReceiver> receiverClass;

    public Android26PushDispatcherImpl(Class<? extends BroadcastReceiver> receiverClass) {
        this.receiverClass = receiverClass;
    }
}
