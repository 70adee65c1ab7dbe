package com.jess.arms.event;

/**
 * Posted on the event bus when the app's screens come into or go out of view.
 */
public class ActivityVisibilityEvent {
    private final boolean visible;

    public ActivityVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
