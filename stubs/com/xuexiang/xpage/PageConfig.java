// Stand-in for the XPage library's set-up (not served here): init asks the configuration for the app's pages.
package com.xuexiang.xpage;

import android.app.Application;
import android.util.Log;

import com.xuexiang.xpage.model.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class PageConfig {
    private static final PageConfig INSTANCE = new PageConfig();
    private PageConfiguration configuration;
    private String tag = "PageConfig";
    private boolean watcher;
    private List<PageInfo> pages = new ArrayList<>();

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    public PageConfig setPageConfiguration(PageConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public PageConfig debug(String tag) {
        this.tag = tag;
        return this;
    }

    public PageConfig enableWatcher(boolean watcher) {
        this.watcher = watcher;
        return this;
    }

    public void init(Application application) {
        pages = configuration.registerPages(application);
        Log.d(tag, "pages registered: " + pages.size());
    }
}
