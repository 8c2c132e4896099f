// Stand-in for the Weex runtime's environment (the runtime is not served): the host sets the application.
package com.taobao.weex;

import android.app.Application;

public class WXEnvironment {
    public static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }
}
