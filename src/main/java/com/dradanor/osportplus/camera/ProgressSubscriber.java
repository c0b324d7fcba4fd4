/*
 * An RxJava subscriber base whose start, completion and error callbacks do nothing, which leaves
 * onNext to subclasses.
 */
package com.dradanor.osportplus.camera;

import android.content.Context;

import rx.Subscriber;

public abstract class ProgressSubscriber<T> extends Subscriber<T> {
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
