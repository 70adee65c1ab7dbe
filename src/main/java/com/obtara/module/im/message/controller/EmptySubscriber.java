/*
 * An RxJava subscriber that accepts any item, completion or error and ignores all three, for
 * callers that want no result.
 */
package com.obtara.module.im.message.controller;

import com.meituan.robust.ChangeQuickRedirect;

import rx.Subscriber;

public class EmptySubscriber extends Subscriber<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {

    }
}
