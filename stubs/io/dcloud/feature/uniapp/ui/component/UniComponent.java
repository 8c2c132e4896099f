// Stand-in for the uni-app runtime's component base (the runtime is not served).
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.lang.reflect.Method;

public abstract class UniComponent<T extends View> {
    private final UniSDKInstance instance;
    private final AbsComponentData data;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        this.instance = instance;
        this.data = basicComponentData;
    }

    protected abstract T initComponentHostView(Context context);

    /** The runtime's create step: makes the host view, then applies each attribute to its @UniComponentProp setter. */
    public T createView() throws Exception {
        T host = initComponentHostView(instance.getContext());
        for (Method method : getClass().getMethods()) {
            UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
            if (prop != null && data.attrs.containsKey(prop.name())) {
                method.invoke(this, data.attrs.get(prop.name()));
            }
        }
        return host;
    }
}
