/*
 * Static state shared across the process; PollingService reads the hook afresh on every start.
 */
package com.xuexiang.keeplive.config;

import com.xuexiang.keeplive.JsJobEvent;

public class GlobalConfig {
    /**
     * The module that receives doJobEvent when a polling task runs; null when nobody listens.
     */
    public static JsJobEvent jsCall;
}
