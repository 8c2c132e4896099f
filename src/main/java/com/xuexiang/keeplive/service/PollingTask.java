/*
 * A task id and text that PollingService.start sends as JSON.
 */
package com.xuexiang.keeplive.service;

import com.alibaba.fastjson.JSONObject;

/**
 * 定时执行的事务
 */
public class PollingTask {
    private final int id;
    private final String content;

    public PollingTask(int id, String content) {
        this.id = id;
        this.content = content;
    }

    /**
     * For example, new PollingTask(3, "x") becomes a JSON object with id 3 and content x.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("content", content);
        return json.toJSONString();
    }
}
