/*
 * Tracks whether the soft keyboard is open for a root view by comparing the root view's height
 * with the visible frame on every layout pass. It notifies the registered callbacks only when that
 * state flips. The constructor registers itself with the view tree right away, so release must be
 * called to detach it and drop the callbacks. The starting state can be passed in, so a keyboard
 * already known to be open is not reported again.
 */
package com.obtara.common.sdk.utils.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * keyboard
 * @see KeyboardUtils
 * @see KeyboardHeightObserver
 */

public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = KeyboardWatcher.class.getSimpleName();

    private boolean keyboardShown;
    private final View rootView;

    /**
     * Duplicates and nulls are accepted; null entries are skipped when notifying. Callbacks must
     * not add or remove listeners while being notified, because the for-each loops would throw
     * ConcurrentModificationException.
     */
    private final List<KeyboardCallback> listeners = new LinkedList<>();

    public KeyboardWatcher(View rootView){
        this(rootView,false);
    }

    public KeyboardWatcher(final View rootView, final boolean keyboardShown) {
        super();
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Stops listening to layout changes and drops all callbacks. Call when the owner is closed.
     */
    @SuppressWarnings("deprecation")
    public void release() {
        // The deprecated removal method is used on every API level.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        listeners.clear();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: a root of 1920 with a visible frame 1100 tall gives 820, which is above 300, so
        // the keyboard is reported as shown with 820. A difference of exactly 300 changes nothing
        // in either direction.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // Only a change of state notifies; repeated layouts in the same state stay silent.
        if (heightDiff < 300 && keyboardShown) {
            keyboardShown = false;
            notifyKeyboardHidden();
        } else if (!keyboardShown && heightDiff > 300) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        }
    }

    private void notifyKeyboardShown(int heightDiff) {
        if(listeners.isEmpty()){
            return;
        }

        for (KeyboardCallback listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(heightDiff);
            }
        }
    }

    private void notifyKeyboardHidden() {
        if(listeners.isEmpty()){
            return;
        }
        for (KeyboardCallback listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }


    public interface KeyboardCallback {

        void onKeyboardShown(int height);

        void onKeyboardHidden();

    }
}
