// Stand-in for the RxUtil2 library's error action (not served here): logs the error under its tag.
package com.xuexiang.rxutil2.subsciber;

import android.util.Log;

import io.reactivex.functions.Consumer;

public class SimpleThrowableAction implements Consumer<Throwable> {
    private final String tag;

    public SimpleThrowableAction(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        Log.e(tag, "polling failed", throwable);
    }
}
