// Stand-in for the XPage library's set-up (not served here): init asks the configuration for the app's pages.
package com.xuexiang.xpage;

import android.app.Application;
import android.util.Log;

public class PageConfig {
    private static final PageConfig INSTANCE = new PageConfig();
    private PageConfiguration configuration;
    private String tag = "PageConfig";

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
        return this;
    }

    public void init(Application application) {
        Log.d(tag, "pages registered: " + configuration.registerPages(application).size());
    }
}
