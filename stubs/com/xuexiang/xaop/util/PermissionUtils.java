// Stand-in for the XAOP library's permission helper (not served here).
package com.xuexiang.xaop.util;

import java.util.List;

public class PermissionUtils {
    public interface OnPermissionDeniedListener {
        void onDenied(List<String> permissionsDenied);
    }
}
