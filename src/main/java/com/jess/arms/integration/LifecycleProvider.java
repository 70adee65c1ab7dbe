package com.jess.arms.integration;

import androidx.annotation.NonNull;

/**
 * Something whose lifecycle events RxLifecycle can bind streams to (activities, fragments, dialogs).
 */
public interface LifecycleProvider<E> {
    @NonNull
    com.trello.rxlifecycle3.LifecycleProvider<E> provideLifecycleProvider();
}
