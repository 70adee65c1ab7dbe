package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.presenter;

import rx.d_2;

import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event.SelectResultEvent;

public class SelectResultPresenter {

    /**
     * Public so the adapter can call onNext on it directly. getObservable exposes this same
     * stream.
     */
    public rx.q.a_2<SelectResultEvent> subject = rx.q.a_2.j();

    public d_2<SelectResultEvent> getObservable() {
        return subject.a();
    }
}
