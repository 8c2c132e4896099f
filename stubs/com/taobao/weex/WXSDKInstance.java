// Stand-in for the Weex runtime's page instance (the runtime is not served): global events reach what JavaScript
// registered for their name.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class WXSDKInstance {
    private final Context context;
    private final Map<String, JSCallback> globalEventListeners = new HashMap<>();

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** What a page's globalEvent.addEventListener(name, callback) registers. */
    public void addEventListener(String eventName, JSCallback callback) {
        globalEventListeners.put(eventName, callback);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        JSCallback callback = globalEventListeners.get(eventName);
        if (callback != null) {
            callback.invokeAndKeepAlive(params);
        }
    }
}
