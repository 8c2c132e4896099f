// Stand-in for the uni-app runtime's JavaScript callback (the runtime is not served).
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
