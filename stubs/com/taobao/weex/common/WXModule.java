// Stand-in for the Weex runtime's module base (the runtime is not served): the runtime sets mWXSDKInstance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
