// Stand-in for the XAOP library (not served here): keeps the permission-denied listener.
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.util.PermissionUtils;

public class XAOP {
    private static PermissionUtils.OnPermissionDeniedListener sListener;

    public static void init(Application application) {
    }

    public static void debug(boolean debug) {
    }

    public static void setOnPermissionDeniedListener(PermissionUtils.OnPermissionDeniedListener listener) {
        sListener = listener;
    }
}
