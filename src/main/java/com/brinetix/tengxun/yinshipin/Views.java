/*
 * Static, process-wide map from component id to video component; adding under an existing id
 * replaces the previous entry.
 */
package com.brinetix.tengxun.yinshipin;

import java.util.HashMap;

public class Views {
    static HashMap<String, TXCloudVideoView> _views = new HashMap<>();

    public static void add(String id, TXCloudVideoView view) {
        _views.put(id, view);
    }

    public static void remove(String id) {
        _views.remove(id);
    }

    public static TXCloudVideoView get(String id) {
        return _views.get(id);
    }

}
