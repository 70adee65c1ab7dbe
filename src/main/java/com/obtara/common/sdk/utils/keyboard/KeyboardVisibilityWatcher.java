/*
 * Tracks soft keyboard visibility by comparing the root view height with the visible frame height
 * on each global layout pass, and sends show and hide transitions to every registered listener.
 * The constructor registers with the view tree, so the watcher is live once built; detach undoes
 * that and empties the listener list. Listeners hear only changes of state, never repeats.
 */
package com.obtara.common.sdk.utils.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
  public static final String TAG = KeyboardVisibilityWatcher.class.getSimpleName();
  private final List<VisibilityListener> listeners = new LinkedList<>();
  private final View view;
  private boolean keyboardVisible;

  public KeyboardVisibilityWatcher(View view) {
    this(view, false);
  }

  /**
   * keyboardVisible is the starting state; if true, the first pass with a small difference reports
   * hidden.
   */
  public KeyboardVisibilityWatcher(View activityDecorView, boolean keyboardVisible) {
    this.view = activityDecorView;
    this.keyboardVisible = keyboardVisible;

    activityDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public void addListener(VisibilityListener listener) {
    listeners.add(listener);
  }

  /**
   * Unregisters from the view tree and drops all listeners; call when the owner is destroyed.
   */
  public void detach() {
    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    listeners.clear();
  }

  @Override
  public void onGlobalLayout() {
    Rect r = new Rect();

    view.getWindowVisibleDisplayFrame(r);
    // Example: root 2000, frame top 60 and bottom 1200, so 2000 - 1140 = 860, above 300, and shown
    // fires with 860; any area outside the frame counts too.
    int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);

    // A difference of exactly 300 changes neither state.
    if (heightDiff < 300 && keyboardVisible) {
      keyboardVisible = false;
      notifyKeyboardHidden();
    } else if (!keyboardVisible && heightDiff > 300) {
      keyboardVisible = true;
      notifyKeyboardShown(heightDiff);
    }
  }

  private void notifyKeyboardShown(int keyboardHeight) {
    for (VisibilityListener listener : listeners) {
      // Null entries passed to addListener are skipped.
      if (listener != null) {
        listener.onKeyboardShown(keyboardHeight);
      }
    }
  }

  private void notifyKeyboardHidden() {
    for (VisibilityListener listener : listeners) {
      if (listener != null) {
        listener.onKeyboardHidden();
      }
    }
  }

  public interface VisibilityListener {
    void onKeyboardShown(int keyboardHeight);

    void onKeyboardHidden();
  }
}
