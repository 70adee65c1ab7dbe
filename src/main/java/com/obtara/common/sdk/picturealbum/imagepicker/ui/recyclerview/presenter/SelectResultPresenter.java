/*
 * Funnels picked-image events through one shared PublishSubject so that several listeners can
 * subscribe to the same stream. Subscribers receive only events emitted after they subscribe.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.presenter;

import rx.Observable;
import rx.subjects.PublishSubject;

import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event.ResultClickEvent;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event.SelectResultEvent;

public class SelectResultPresenter {

    /**
     * Public, so any caller can push events with onNext; subscribers get them through the two
     * observables below.
     */
    public PublishSubject<SelectResultEvent> subject = PublishSubject.create();

    public Observable<SelectResultEvent> getObservable() {
        return subject.asObservable();
    }

    /** The clicks in the picked-images strip. */
    public Observable<ResultClickEvent> getClickObservable() {
        // Passes only emitted events that are instances of ResultClickEvent, cast to that type,
        // and drops all others.
        return subject.ofType(ResultClickEvent.class);
    }
}
