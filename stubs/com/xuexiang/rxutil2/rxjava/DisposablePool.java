// Stand-in for the RxUtil2 library's subscription pool (not served here).
package com.xuexiang.rxutil2.rxjava;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class DisposablePool {
    private static final DisposablePool INSTANCE = new DisposablePool();
    private final Map<String, Disposable> disposables = new HashMap<>();

    public static DisposablePool get() {
        return INSTANCE;
    }

    public void add(Disposable disposable, String tag) {
        disposables.put(tag, disposable);
    }

    public void remove(String tag) {
        Disposable disposable = disposables.remove(tag);
        if (disposable != null) disposable.dispose();
    }
}
