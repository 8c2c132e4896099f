// Stand-in for the XUtil library's app helpers (not served here).
package com.xuexiang.xutil.app;

import android.content.Intent;

import com.xuexiang.xutil.XUtil;

public class AppUtils {
    public static String getPackageName() {
        return XUtil.getContext().getPackageName();
    }

    /** Starts the package's launch activity, if it has one. */
    public static void launchApp(String packageName) {
        Intent intent = XUtil.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            XUtil.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
