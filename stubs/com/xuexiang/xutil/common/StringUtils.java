// Stand-in for the XUtil library's text helpers (not served here).
package com.xuexiang.xutil.common;

import java.util.List;

public class StringUtils {
    public static String listToString(List<String> list, String separator) {
        return String.join(separator, list);
    }
}
