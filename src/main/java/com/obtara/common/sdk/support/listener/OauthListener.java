package com.obtara.common.sdk.support.listener;

import com.obtara.common.sdk.social.platform.Platform;

/**
 * Hears one sign-in or share of a platform; action is one of Platform's ACTION codes.
 */
public interface OauthListener<T> {

    void onComplete(Platform platform, int action, T data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);

    /** The sign-in or share has started (before the other app opens). */
    default void onStart(Platform platform, int action) {
    }
}
