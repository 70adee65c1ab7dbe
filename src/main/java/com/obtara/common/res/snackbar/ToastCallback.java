package com.obtara.common.res.snackbar;

import android.widget.Toast;

import androidx.annotation.NonNull;

/**
 * Callback for a shown {@link Toast}.
 */
public interface ToastCallback {

  /**
   * Receives the Toast after it has been shown; the argument is marked non-null.
   */
  void onToastShown(@NonNull Toast toast);
}
