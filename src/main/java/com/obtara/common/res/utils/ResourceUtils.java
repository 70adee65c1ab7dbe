/*
 * Thin static accessors over the application context's resources, which are fetched from ArmsUtils
 * on every call, plus a fixed relative app folder name and a recording file name built from it.
 */
package com.obtara.common.res.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jess.arms.utils.ArmsUtils;

@Deprecated
public class ResourceUtils {
  /**
   * 获取文件夹名称
   */
  public static String getAppDirName() {
    return ".claw";
  }

  /**
   * 获取录制文件的路径
   */
  public static String getRecordingFilePath() {
    // The result is the relative path ".claw/v_recording.mp4", with no storage root in front.
    return getAppDirName() + "/v_recording.mp4";
  }

  /**
   * The args fill the format placeholders of the string resource.
   */
  public static String getFormattedString(@StringRes int resId, Object... args) {
    return ArmsUtils.getContext().getString(resId, args);
  }

  public static int getDimensionPixelSize2(@DimenRes int resId) {
    return ArmsUtils.getContext().getResources().getDimensionPixelSize(resId);
  }

  public static Resources getResources2() {
    return ArmsUtils.getContext().getResources();
  }

  public static String getString2(@StringRes int resId) {
    return ArmsUtils.getContext().getString(resId);
  }

  @ColorInt
  public static int getColor2(@ColorRes int resId) {
    // From API 23 the theme-aware overload is called with a null theme. Older releases use the
    // single-argument getColor.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return getResources2().getColor(resId, null);
    }
    return getResources2().getColor(resId);
  }

  public static Drawable getDrawable2(@DrawableRes int resId) {
    return getResources2().getDrawable(resId);
  }
}
