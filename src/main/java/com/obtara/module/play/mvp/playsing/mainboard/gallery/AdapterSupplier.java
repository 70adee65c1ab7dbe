/*
 * Supplies one already built PlaySingCardAdapter, returning that same instance on every call so a
 * get-or-create cache can store it.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery;

import rx.functions.Func0;

public final class AdapterSupplier implements Func0<Object> {
    private final PlaySingCardAdapter adapter;

    public AdapterSupplier(PlaySingCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call() {
        return this.adapter;
    }
}
