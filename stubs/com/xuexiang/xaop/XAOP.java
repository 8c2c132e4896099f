// Stand-in for the XAOP library (not served here): keeps its settings and the permission-denied listener.
package com.xuexiang.xaop;

import android.app.Application;

import com.xuexiang.xaop.util.PermissionUtils;

public class XAOP {
    private static Application sApplication;
    private static boolean sDebug;
    private static PermissionUtils.OnPermissionDeniedListener sListener;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static void setOnPermissionDeniedListener(PermissionUtils.OnPermissionDeniedListener listener) {
        sListener = listener;
    }
}
