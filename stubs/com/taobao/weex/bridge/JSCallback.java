// Stand-in for the Weex runtime's JavaScript callback (the runtime is not served).
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
