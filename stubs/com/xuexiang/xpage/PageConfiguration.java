// Stand-in for the XPage library's page registry (not served here).
package com.xuexiang.xpage;

import android.content.Context;

import com.xuexiang.xpage.model.PageInfo;

import java.util.List;

public interface PageConfiguration {
    List<PageInfo> registerPages(Context context);
}
