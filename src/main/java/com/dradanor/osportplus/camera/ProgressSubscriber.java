package com.dradanor.osportplus.camera;

import android.content.Context;

import m.j_2;

/**
 * Every callback overridden here does nothing, so errors are dropped.
 */
public class ProgressSubscriber<T> extends j_2<T> {
    Context context;
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
