package com.obtara.module.claw.manager.publish;

/**
 * Holds the screen that waits for a newly published work (the add-work lists); the screen drops it
 * when it closes.
 */
public final class PublishListenerManager {
    private static final PublishListenerManager INSTANCE = new PublishListenerManager();
    private Runnable listener;

    public static PublishListenerManager getInstance() {
        return INSTANCE;
    }

    public void clearListener() {
        listener = null;
    }
}
