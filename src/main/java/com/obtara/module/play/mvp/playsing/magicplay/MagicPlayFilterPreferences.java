/*
 * Builds the magic play preview's video filter settings from shared preferences and holds them in
 * one VideoFilterParam. The constructor restores the saved filter type and five beautify
 * strengths. Later calls change only the in-memory values, and only the save methods write back to
 * preferences.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ObjectUtils;

public class MagicPlayFilterPreferences {

    /**
     * Starts as PREVIEW_ORIGIN, which stays in place when the stored value matches no filter type.
     */
    private final VideoFilterParam filterParam = new VideoFilterParam(PreviewFilterType.PREVIEW_ORIGIN);

    MagicPlayFilterPreferences() {

        final int valueOfFilterType = PrefsHelper.getDefault().getInt("key_select_filter_type_value", PreviewFilterType.PREVIEW_ORIGIN.getValue());
        for (PreviewFilterType filterType : PreviewFilterType.values()) {
            if (ObjectUtils.equalsObject(filterType.getValue(), valueOfFilterType)) {
                filterParam.setFilterType(filterType);
                break;
            }
        }

        final long int64 = getBeautifyProgresses();
        // Slots 0 to 4 of the packed value are whiten, smooth, redden, shrink face and enlarge
        // eye. Each progress is divided by 100, so a progress of 50 gives 0.5.
        filterParam.setBeautifyWhitenStrength((FaceBeautyAdjustDialogFragment.getProgress(int64, 0)) / 100f);
        filterParam.setBeautifySmoothStrength((float) FaceBeautyAdjustDialogFragment.getProgress(int64, 1) / 100f);
        filterParam.setBeautifyReddenStrength((float) FaceBeautyAdjustDialogFragment.getProgress(int64, 2) / 100f);
        // Face shrink is also scaled by 0.8, so a progress of 50 gives 0.4. setBeautifyStrength
        // applies the same factor, so live edits and restored values agree.
        filterParam.setBeautifyShrinkFaceratio((float) FaceBeautyAdjustDialogFragment.getProgress(int64, 3) * 0.8f / 100f);
        filterParam.setBeautifyEnlargeEyeratio((float) FaceBeautyAdjustDialogFragment.getProgress(int64, 4) * 1f / 100f);
    }

    /**
     * Packed face beautify progresses; falls back to the short video value, then to a default.
     */
    long getBeautifyProgresses() {
        final long defaultValue = 176750736932L;
        final long int64 = PrefsHelper.getDefault().getLong("short_video_face_progress_9_0_8", defaultValue);
        return PrefsHelper.getDefault().getLong("pref_magic_play_face_beautify_progresses", int64);
    }

    /**
     * Applies a live strength to one beautify slot, using the constructor's 0 to 4 numbering. Any
     * other type is ignored, and nothing is persisted here.
     */
    void setBeautifyStrength(int beautifyType, float value) {
        switch (beautifyType) {
            case 0: {
                filterParam.setBeautifyWhitenStrength(value);
                break;
            }
            case 1: {
                filterParam.setBeautifySmoothStrength(value);
                break;
            }
            case 2: {
                filterParam.setBeautifyReddenStrength(value);
                break;
            }
            case 3: {
                filterParam.setBeautifyShrinkFaceratio(value * 0.8f);
                break;
            }
            case 4: {
                filterParam.setBeautifyEnlargeEyeratio(value * 1f);
                break;
            }
        }
    }

    /**
     * Writes the key that getBeautifyProgresses checks first, so the next instance restores this
     * value instead of the short video fallback.
     */
    void saveBeautifyProgresses(long value) {
        PrefsHelper.getDefault().putLong("pref_magic_play_face_beautify_progresses", value);
    }

    void saveFilterType(PreviewFilterType filterType) {
        filterParam.setFilterType(filterType);
        PrefsHelper.getDefault().putInt("key_select_filter_type_value", filterType.getValue());
    }

    @NonNull
    public VideoFilterParam getFilterParam() {
        return filterParam;
    }
}
