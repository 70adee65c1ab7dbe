/*
 * Chooses the audio backend (AAudio, OpenSL or the Android platform) for recording with earphone
 * monitoring, and builds the matching studio for audio or video recorders. The mode is fixed at
 * construction. It is either probed through AAudioSupport and then OpenSlSupport, or restored from
 * a code that getModeCode gives back. Earphone on/off and the monitor volume are kept in default
 * preferences and pushed into a RecorderBase by syncState, applyVolume and the enable/disable
 * methods. Both prepare methods write the chosen type into the static RecordingConfig.implType
 * before building a studio.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

import android.graphics.Rect;
import android.util.Size;
import android.view.TextureView;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.UnAccomRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.TortavioPlaySingVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.module.core.api.DeviceInfo;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.record.RecorderBase;
import com.obtara.module.play.mvp.playsing.record.AudioRecorder;
import com.obtara.module.play.mvp.playsing.record.VideoRecorder;
import com.obtara.module.play.mvp.playsing.record.manager.RecordManager;
import com.obtara.module.play.mvp.playsing.util.RecordingConfig;

public class EarphoneController {
    /**
     * Stays NONE when no backend is chosen; the volume methods then ignore their input.
     */
    private EarphoneAudioMode audioMode = EarphoneAudioMode.NONE;

    public EarphoneController() {
        // AAudio wins when usable; OpenSL is only tried as the fallback.
        if (AAudioSupport.isAAudioUsable(ArmsUtils.getContext())) {
            audioMode = EarphoneAudioMode.AAUDIO;
        } else if (OpenSlSupport.isOpenSlUsable(ArmsUtils.getContext())) {
            audioMode = EarphoneAudioMode.OPENSL;
        }
    }

    /**
     * Codes mirror getModeCode: 1 is AAudio, 2 is OpenSL, and any other value leaves NONE, so
     * passing getModeCode() to this constructor recreates the same mode.
     */
    public EarphoneController(int modeCode) {
        switch (modeCode) {
            case 1:
                audioMode = EarphoneAudioMode.AAUDIO;
                break;
            case 2:
                audioMode = EarphoneAudioMode.OPENSL;
                break;
            default:
                break;
        }
    }

    private float getSavedVolume() {
        // Stored as a fraction; the default of 0.8 reads as 80 in getVolumePercent.
        return PrefsHelper.getDefault().getFloat("sound_filter_earphone_volume_new", 0.8F);
    }

    private boolean isEarphoneOpenEnabled() {
        // Needs a wired headset and native recording support; only then does the saved user
        // preference decide, and it defaults to true.
        boolean isOpenable = isRecordingAvailable() && DeviceInfo.isWiredHeadsetOn();
        if (isOpenable) {
            return isEarphoneEnabled();
        } else {
            return false;
        }
    }

    /**
     * The input is a percentage: 65 is saved as 0.65. This only persists the value and leaves any
     * recorder untouched.
     */
    public void setVolume(float volume) {
        if (audioMode == EarphoneAudioMode.OPENSL || audioMode == EarphoneAudioMode.AAUDIO) {
            float v = volume / 100f;
            PrefsHelper.getDefault().putFloat("sound_filter_earphone_volume_new", v);
        }
    }

    /**
     * Converts the percentage the same way but pushes it to the recorder without saving it.
     */
    public void applyVolume(RecorderBase recorder, float volume) {
        if (audioMode == EarphoneAudioMode.OPENSL || audioMode == EarphoneAudioMode.AAUDIO) {
            float v = volume / 100f;
            if (recorder != null) {
                recorder.setEarphoneVolume(v);
            }
        }
    }

    public void prepareVideoRecording(String workId, VideoRecorder recorder, TextureView textureView, Size size) throws SurfaceViewMisMatchException {
        // The global implType is set first because the studio below is built from it.
        if (audioMode == EarphoneAudioMode.AAUDIO) {
            RecordingConfig.implType = RecordingImplType.NATIVE_AAUDIO;
        } else if (audioMode == EarphoneAudioMode.OPENSL) {
            RecordingConfig.implType = RecordingImplType.NATIVE_OPENSL;
        } else if (audioMode == EarphoneAudioMode.NONE) {
            RecordingConfig.implType = RecordingImplType.ANDROID_PLATFORM;
        }
        Rect svFrame = RecorderBase.getPreviewRect();
        // Rect takes left, top, right, bottom. For example, a cover height of 200 on a 1080x2340
        // screen gives Rect(0, 200, 1080, 2140).
        Rect previewFrame = new Rect(0, PlaySingRecordActivity.getCoverHeight(),
                ArmsUtils.getScreenWidth(ArmsUtils.getContext()), ArmsUtils.getScreenHeidth(ArmsUtils.getContext()) - PlaySingRecordActivity.getCoverHeight());
        TortavioPlaySingVideoRecordingStudio studio = new TortavioPlaySingVideoRecordingStudio(ArmsUtils.getContext(), textureView, RecordingConfig.implType, RecordManager.getInstance().getVideoMp4Path(workId), size, svFrame, previewFrame);
        recorder.setStudio(studio);
    }

    public boolean isRecordingAvailable() {
        // The headset is checked first, so native availability is only queried while one is
        // plugged in.
        if (!DeviceInfo.isWiredHeadsetOn()) {
            return false;
        }
        return RecordingManager.getInstance().isNativeRecordingAvailable();
    }

    public int getModeCode() {
        int mode = 0;
        if (audioMode == EarphoneAudioMode.AAUDIO) {
            mode = 1;
        } else if (audioMode == EarphoneAudioMode.OPENSL) {
            mode = 2;
        } else {
            mode = 0;
        }
        return mode;
    }

    /**
     * The recorder must be non-null here, unlike in the other methods that take one.
     */
    public void syncState(RecorderBase recorder) {
        recorder.setEarphoneVolume(getSavedVolume());
        recorder.setHeadset(isEarphoneOpenEnabled());
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public int getVolumePercent() {
        int v = 0;
        if (audioMode == EarphoneAudioMode.OPENSL || audioMode == EarphoneAudioMode.AAUDIO) {
            // A saved 0.655 becomes 65 because the cast truncates. The clamp keeps the result
            // within 0..100 even if the stored value is out of range.
            v = (int) (getSavedVolume() * 100f);
        }
        return Math.min(Math.max(v, 0), 100);
    }

    /**
     * Acts only on a started recorder while recording is available, and applies the saved
     * preference.
     */
    public void updateVolumeIfEnabled(RecorderBase recorder) {
        if (recorder == null) {
            return;
        }
        if (!recorder.isStarted()) {
            return;
        }
        if (!isRecordingAvailable()) {
            return;
        }
        recorder.setHeadset(isEarphoneEnabled());
    }

    public void enableEarphone(RecorderBase recorder) {
        // The preference is saved even with no headset, but the recorder is only switched on while
        // a wired headset is plugged in.
        PrefsHelper.getDefault().putBoolean("is_playsing_recording_earphone_open", true);
        if (DeviceInfo.isWiredHeadsetOn() && recorder != null) {
            recorder.setHeadset(true);
        }
    }

    public void disableEarphone(RecorderBase recorder) {
        // Turns monitoring off on the recorder whether or not a headset is present.
        PrefsHelper.getDefault().putBoolean("is_playsing_recording_earphone_open", false);
        if (recorder != null) {
            recorder.setHeadset(false);
        }
    }

    public boolean isEarphoneEnabled() {
        // Defaults to true when the preference was never set.
        return PrefsHelper.getDefault().getBoolean("is_playsing_recording_earphone_open", true);
    }

    /**
     * Turns monitoring off without touching the saved preference, so syncState or
     * updateVolumeIfEnabled can turn it back on later.
     */
    public void notifyEarphoneOff(RecorderBase recorder) {
        if (recorder != null) {
            recorder.setHeadset(false);
        }
    }

    public void prepareRecordingStudio(AudioRecorder recorder) {
        if (audioMode == EarphoneAudioMode.AAUDIO) {
            RecordingConfig.implType = RecordingImplType.NATIVE_AAUDIO;
        } else if (audioMode == EarphoneAudioMode.OPENSL) {
            RecordingConfig.implType = RecordingImplType.NATIVE_OPENSL;
        } else if (audioMode == EarphoneAudioMode.NONE) {
            RecordingConfig.implType = RecordingImplType.ANDROID_PLATFORM;
        }
        // The studio is built from the implType that was just set.
        UnAccomRecordingStudio studio = new UnAccomRecordingStudio(RecordingConfig.implType);

        recorder.setRecordingStudio(studio);
    }

    private enum EarphoneAudioMode {
        NONE, OPENSL, AAUDIO
    }
}
