/*
 * A frame layout that follows keyboard visibility through a KeyboardWatcher on itself. On any
 * touch while the keyboard is showing, it hides the keyboard from the registered focused view. The
 * touch is then dispatched normally.
 */
package com.obtara.module.core.component.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.keyboard.KeyboardUtils;
import com.obtara.common.sdk.utils.keyboard.KeyboardWatcher;

public class TouchHideKeyBoardView extends FrameLayout {
  private boolean keyboardShown;
  private View focusedView;

  public TouchHideKeyBoardView(@NonNull Context context) {
    this(context, null);
  }

  public TouchHideKeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TouchHideKeyBoardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.registerKeyboardListener();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (this.keyboardShown) {
      // focusedView is null until setFocusedView is called.
      KeyboardUtils.hideKeyboard(this.focusedView);
      // Cleared at once, so later events of the same gesture don't hide the keyboard again before
      // the watcher reports it.
      this.keyboardShown = false;
    }

    return super.dispatchTouchEvent(ev);
  }

  void setFocusedView(View focusedView) {
    this.focusedView = focusedView;
  }

  private void registerKeyboardListener() {
    KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
    keyboardWatcher.addListener(new KeyboardWatcher.KeyboardCallback() {
      @Override
      public void onKeyboardShown(int keyboardHeight) {
        TouchHideKeyBoardView.this.keyboardShown = true;
      }

      @Override
      public void onKeyboardHidden() {
        TouchHideKeyBoardView.this.keyboardShown = false;
      }
    });
  }
}
