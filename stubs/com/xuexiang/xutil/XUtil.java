// Stand-in for the XUtil library (not served here): keeps the application context.
package com.xuexiang.xutil;

import android.content.Context;

public class XUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void debug(boolean debug) {
    }
}
