/*
 * Holds the one VideoFilterParam used by magic play, seeded at construction from AppPrefs with the
 * saved filter type and a saved long of beauty progresses. saveFilterType and saveBeautyProgress
 * write back to prefs. setBeautyParam changes only the in-memory param, so slider values persist
 * only if the caller also calls saveBeautyProgress.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ValidationUtils;

public class MagicPlayFilterParams {

  /**
   * Starts as PREVIEW_ORIGIN, which stays in place when the saved int matches no PreviewFilterType
   * value.
   */
  private final VideoFilterParam filterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_ORIGIN);

  MagicPlayFilterParams() {
    int selectFilterTypeValue = AppPrefs.getPrefs()
        .getInt("key_select_filter_type_value", PreviewFilterType.PREVIEW_ORIGIN.getValue());
    for (PreviewFilterType type : PreviewFilterType.values()) {
      if (ValidationUtils.isEqual(type.getValue(), selectFilterTypeValue)) {
        filterParam.setFilterType(type);
        break;
      }
    }
    // Each of indices 0 to 4 is read from the saved long and divided by 100, with shrink also
    // scaled by 0.8, the same scaling setBeautyParam applies. If getProgress returns 50 for index
    // 3, the shrink ratio is 50*0.8/100 = 0.4, as with setBeautyParam(SHRINK, 0.5f).
    long progressFloat = loadBeautyProgress();
    filterParam.setBeautifyWhitenStrength(
        FaceBeautyAdjustDialogFragment.getProgress(progressFloat, 0) / 100.0f);
    filterParam.setBeautifySmoothStrength(
        FaceBeautyAdjustDialogFragment.getProgress(progressFloat, 1) / 100.0f);
    filterParam.setBeautifyReddenStrength(
        FaceBeautyAdjustDialogFragment.getProgress(progressFloat, 2) / 100.0f);
    filterParam.setBeautifyShrinkFaceratio(
        FaceBeautyAdjustDialogFragment.getProgress(progressFloat, 3) * 0.8f / 100.0f);
    filterParam.setBeautifyEnlargeEyeratio(
        FaceBeautyAdjustDialogFragment.getProgress(progressFloat, 4) * 1.0f / 100.0f);
  }

  /**
   * 滤镜
   */
  void saveFilterType(final PreviewFilterType type) {
    // The live param is updated first, so the preview uses the new type without rereading prefs.
    filterParam.setFilterType(type);
    AppPrefs.getPrefs().putInt("key_select_filter_type_value", type.getValue());
  }

  @NonNull
  public VideoFilterParam getFilterParam() {
    return filterParam;
  }

  void setBeautyParam(int itemIndex, float progress01) {
    // Unknown indices fall to default and leave the param unchanged.
    switch (itemIndex) {
      case FaceBeautyAdjustDialogFragment.WHITEN:
        filterParam.setBeautifyWhitenStrength(progress01);
        break;
      case FaceBeautyAdjustDialogFragment.SMOOTH:
        filterParam.setBeautifySmoothStrength(progress01);
        break;
      case FaceBeautyAdjustDialogFragment.REDDEN:
        filterParam.setBeautifyReddenStrength(progress01);
        break;
      case FaceBeautyAdjustDialogFragment.SHRINK:
        filterParam.setBeautifyShrinkFaceratio(progress01 * 0.8f);
        break;
      case FaceBeautyAdjustDialogFragment.ENLARGE:
        filterParam.setBeautifyEnlargeEyeratio(progress01 * 1f);
        break;
      default:
        break;
    }
  }

  long loadBeautyProgress() {
    // 未保存时沿用短视频的美颜进度
    long dftProgress = AppPrefs.getPrefs()
        .getLong("short_video_face_progress_9_0_8", 176750736932L);
    return AppPrefs.getPrefs()
        .getLong("pref_magic_play_face_beautify_progresses", dftProgress);
  }

  /**
   * Only writes prefs; the in-memory param changes separately through setBeautyParam.
   */
  void saveBeautyProgress(long progresses) {
    AppPrefs.getPrefs()
        .putLong("pref_magic_play_face_beautify_progresses", progresses);
  }
}
