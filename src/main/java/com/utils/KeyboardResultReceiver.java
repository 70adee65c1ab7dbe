package com.utils;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

final class KeyboardResultReceiver extends ResultReceiver {
  protected KeyboardResultReceiver() {
    super(null);
  }

  /**
   * Receive data from the result.
   *
   * @param resultCode  Integer result code returned by the remote receiver
   * @param resultData  Bundle additional data provided by the remote receiver
   */
  @Override protected void onReceiveResult(int resultCode, Bundle resultData) {
    if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN || resultCode == InputMethodManager.RESULT_HIDDEN) {
      SoftInputUtils.onSoftInputHidden();
    }
  }
}
