// Stand-in for the XPush library (not served here). The push platform behind it is a server, so register only
// records and logs the set-up: messages reach the dispatcher's receiver as a broadcast.
package com.xuexiang.xpush;

import android.util.Log;

import com.xuexiang.xpush.core.dispatcher.impl.Android26PushDispatcherImpl;

public class XPush {
    private static Android26PushDispatcherImpl sDispatcher;

    public static void debug(boolean debug) {
    }

    public static void setIPushDispatcher(Android26PushDispatcherImpl dispatcher) {
        sDispatcher = dispatcher;
    }

    public static void register() {
        Log.i("XPush", "registered, messages go to "
                + (sDispatcher == null ? "the default receiver" : sDispatcher.receiverClass.getName()));
    }
}
