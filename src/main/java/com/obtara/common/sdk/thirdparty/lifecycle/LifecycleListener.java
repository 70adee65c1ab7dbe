package com.obtara.common.sdk.thirdparty.lifecycle;

/**
 * A platform that follows the social delegate screen's start, stop and end.
 */
public interface LifecycleListener {

    void onStart();

    void onStop();

    void onDestroy();
}
