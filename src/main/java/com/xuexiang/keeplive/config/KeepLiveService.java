package com.xuexiang.keeplive.config;

/**
 * 保活服务的回调
 */
public interface KeepLiveService {
    /**
     * 运行中，服务可能会多次启动
     */
    void onWorking();

    /**
     * 服务被终止
     */
    void onStop();
}
