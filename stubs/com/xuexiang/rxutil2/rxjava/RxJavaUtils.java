// Stand-in for the RxUtil2 library's scheduling helpers (not served here), handed on to RxJava 2.
package com.xuexiang.rxutil2.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxJavaUtils {
    public static Disposable polling(long initialDelay, long period, TimeUnit unit, Consumer<Long> consumer,
                                     Consumer<Throwable> errorConsumer) {
        return Flowable.interval(initialDelay, period, unit).onBackpressureDrop().subscribe(consumer, errorConsumer);
    }
}
