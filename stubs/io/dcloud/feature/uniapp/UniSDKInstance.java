// Stand-in for the uni-app runtime's page instance (the runtime is not served).
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** What the runtime does for a JavaScript call: only methods marked @UniJSMethod are exposed. */
    public Object callModuleMethod(UniModule module, String name, Object... args) throws Exception {
        module.mUniSDKInstance = this;
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                return method.invoke(module, args);
            }
        }
        throw new NoSuchMethodException(module.getClass().getName() + " exposes no method " + name);
    }
}
