/*
 * One no-argument callback, fired by PollingService each time it runs a task.
 */
package com.xuexiang.keeplive;

/**
 * 定时任务执行时回调给 JavaScript 的事件
 */
public interface JsJobEvent {
    void doJobEvent();
}
