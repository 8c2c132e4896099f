// Stand-in for the uni-app runtime's module base (the runtime is not served): the runtime sets mUniSDKInstance.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
