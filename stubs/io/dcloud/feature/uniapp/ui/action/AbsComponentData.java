// Stand-in for the uni-app runtime's component data (the runtime is not served): the attributes a page gives.
package io.dcloud.feature.uniapp.ui.action;

import java.util.Map;

public class AbsComponentData {
    public final Map<String, Object> attrs;

    public AbsComponentData(Map<String, Object> attrs) {
        this.attrs = attrs;
    }
}
