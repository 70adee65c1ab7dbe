package com.obtara.common.sdk.ImageManager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point returning the app's request manager.
 */
public final class GlideRequests  {

  /**
   * Init with the context.
   */
  @NonNull
  public static ImageRequestManager with(@NonNull Context context) {
    // The cast requires Glide to be set up to produce ImageRequestManager instances; otherwise it
    // throws ClassCastException.
    return (ImageRequestManager) Glide.with(context);
  }
  @NonNull
  public static ImageRequestManager with(@NonNull View view) {
    return (ImageRequestManager) Glide.with(view);
  }
}
