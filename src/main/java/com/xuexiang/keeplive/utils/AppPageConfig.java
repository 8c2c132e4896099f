/*
 * Eager singleton holding this module's XPage page list, which starts empty.
 */
package com.xuexiang.keeplive.utils;

import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用的 XPage 页面；本模块没有自己的页面
 */
public class AppPageConfig {
    private static final AppPageConfig INSTANCE = new AppPageConfig();
    private final List<PageInfo> pages = new ArrayList<>();

    public static AppPageConfig getInstance() {
        return INSTANCE;
    }

    public List<PageInfo> getPages() {
        // Returns the live list, so additions made by one caller are seen by every later caller.
        return pages;
    }
}
