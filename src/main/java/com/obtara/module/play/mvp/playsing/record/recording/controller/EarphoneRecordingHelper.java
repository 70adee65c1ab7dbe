/*
 * Picks a backend for in-ear monitoring of the singer's voice during recording, and applies that
 * choice to recording controllers. The class-wide earphoneType is set once when the class loads.
 * The no-argument constructor may replace it from a saved preference, and the one-argument
 * constructor overwrites it outright. The field is static, so either constructor changes it for
 * every instance and every static check. The other methods read that one value to choose the
 * recording implementation and studio class, to convert a 0–100 percent into each backend's volume
 * scale, to save volumes and the on/off switch in preferences, and to start or stop the hardware
 * adapter.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

import android.graphics.Rect;
import android.os.Build;
import android.util.Size;
import android.view.TextureView;
import android.widget.Toast;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.UnAccomRecordingStudio;
import com.tortavio.songstudio.recording.VIVOUnAccomRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.TortavioPlaySingVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.VIVOTortavioPlaySingVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.dradevia.EarphoneAdapter;
import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.module.earphone.AaudioSupportHelper;
import com.obtara.module.earphone.KaraokeHelperFactory;
import com.obtara.module.earphone.OpenSLSupportHelper;
import com.obtara.module.play.mvp.playsing.record.AudioRecordingController;
import com.obtara.module.play.mvp.playsing.record.BaseRecordingController;
import com.obtara.module.play.mvp.playsing.record.VideoRecordingController;
import com.obtara.module.play.mvp.playsing.record.device.DeviceQuirks;
import com.obtara.module.play.mvp.playsing.record.store.RecordStore;
import com.obtara.module.play.mvp.playsing.util.RecordingConfig;

public class EarphoneRecordingHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the static initializer; null means the factory found no hardware adapter,
     * and the type is then chosen from the software backends.
     */
    private static EarphoneAdapter karaokeHelper;
    // 0: platform recording, 1: AAudio, 2: OpenSL, 3: Huawei hardware, 4: other hardware
    private static int earphoneType;

    /**
     * Assigns the static field through an instance and does not check the value, so any caller
     * resets the type for all code using this class.
     */
    public EarphoneRecordingHelper(int earphoneType) {
        this.earphoneType = earphoneType;
    }

    static {
        // Runs once per class load, before any constructor. A non-null hardware adapter takes
        // priority, and the AAudio and OpenSL probes run only when there is none.
        karaokeHelper = KaraokeHelperFactory.createEarphoneAdapter();
        if (karaokeHelper != null) {
            if (KaraokeHelperFactory.detectExternalModel() == KaraokeHelperFactory.ExternalModel.HUAWEI) {
                earphoneType = 3;
            } else {
                earphoneType = 4;
            }
        } else {
            if (AaudioSupportHelper.isAaudioSupported(ArmsUtils.getContext())) {
                earphoneType = 1;
            } else if (OpenSLSupportHelper.isOpenSLEarphoneEnabled(ArmsUtils.getContext())) {
                earphoneType = 2;
            } else {
                earphoneType = 0;
            }
        }
    }

    /**
     * Hardware types 3 and 4 keep the static choice. For the others, a saved
     * "is_opensl_earphone_open" overrides it: true gives AAudio when supported and otherwise
     * OpenSL (OpenSL support is not re-checked), and false gives platform recording.
     */
    public EarphoneRecordingHelper() {
        if (earphoneType == 3 || earphoneType == 4) {
            showEarphoneTypeToast();
            return;
        }
        boolean isInit = false;
        boolean openslEarphoneOpen = false;
        // The contains check separates "never saved", which keeps the static-init type, from a
        // saved false, which forces type 0.
        if (PrefsHelper.getDefault().contains("is_opensl_earphone_open")) {
            openslEarphoneOpen = PrefsHelper.getDefault().getBoolean("is_opensl_earphone_open", false);
            isInit = true;
        }

        if (isInit) {
            if (openslEarphoneOpen) {
                if (AaudioSupportHelper.isAaudioSupported(ArmsUtils.getContext())) {
                    earphoneType = 1;
                } else {
                    earphoneType = 2;
                }
            } else {
                earphoneType = 0;
            }
        }

        showEarphoneTypeToast();
    }

    /**
     * Hardware types need only a wired headset. Software types also need API 17 or higher, must
     * not match the DeviceQuirks check, and need no external model present. After those checks,
     * type 0 still returns false through isEarphoneTypeSet.
     */
    public static boolean isEarphoneSupported() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22981, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (!DeviceInfo.isWiredHeadsetOn()) {
            return false;
        }

        switch (earphoneType) {
            case 3:
            case 4:
                return true;
            default:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return false;
                }
                if (DeviceQuirks.getInstance().isVivoX3T()) {
                    return false;
                }
                if (KaraokeHelperFactory.isExternalModelPresent()) {
                    return false;
                }
                //判断用户是否设置了耳机类型
                return isEarphoneTypeSet();
        }
    }

    public static boolean isEarphoneMonitorNeeded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22982, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // True only when OpenSLSupportHelper.isSupported() is false and the type is a software one
        // (0, 1 or 2).
        return !OpenSLSupportHelper.isSupported() && (earphoneType != 3 && earphoneType != 4);
    }

    public static boolean isEarphoneTypeSet() {
        return earphoneType != 0;
    }

    private int getSavedVoiceVolumeSmall() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22976, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Types 3 and 4 share the "recording_voice_volume" key, each storing its own scale. This
        // reader's default of 4 is the midpoint of the 0–8 scale used for type 4.
        return PrefsHelper.getDefault().getInt("recording_voice_volume", 4);
    }

    private int getSavedVoiceVolume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22977, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Same key as the small reader, with a default of 25, the midpoint of the 0–50 scale used
        // for type 3.
        return PrefsHelper.getDefault().getInt("recording_voice_volume", 25);
    }

    private void showEarphoneTypeToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The toast only appears when SdkConfig.logEnabled is set; type 0 and unknown types show
        // nothing.
        if (!SdkConfig.logEnabled) {
            return;
        }
        String msg = null;
        switch (earphoneType) {
            case 0:
                break;
            case 2:
                msg = "耳返：opensl";
                break;
            case 1:
                msg = "耳返：aaudio";
                break;
            case 3:
                msg = "耳返：华为";
                break;
            case 4:
                msg = "耳返：硬件";
                break;
            default:
                break;
        }
        if (msg != null) {
            Toast.makeText(ArmsUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private float getSoundFilterEarphoneVolume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22975, new Class[0], Float.TYPE);
        if (proxy.isSupported) {
            return (float) proxy.result;
        }
        // A float gain where 1 means full, used by the AAudio and OpenSL types.
        return PrefsHelper.getDefault().getFloat("sound_filter_earphone_volume_new", 1);
    }

    public int getEarphoneType() {
        return earphoneType;
    }

    public int getVolumePercent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22972, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Worked defaults: type 3 gives 25*100/50 = 50, type 4 gives 4*100/8 = 50, types 1 and 2
        // give 1.0*100 = 100, and type 0 stays 0. The integer arithmetic truncates, and the result
        // is clamped to 0–100.
        int percent = 0;
        switch (earphoneType) {
            case 3:
                percent = getSavedVoiceVolume() * 100 / 50;
                break;
            case 4:
                percent = getSavedVoiceVolumeSmall() * 100 / 8;
                break;
            case 1:
            case 2:
                percent = (int) (getSoundFilterEarphoneVolume() * 100 / 1f);
        }
        return Math.min(Math.max(percent, 0), 100);
    }

    public boolean isEarphoneOpen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22983, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return PrefsHelper.getDefault().getBoolean("is_playsing_recording_earphone_open", true);
    }

    public void startEarphoneMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only hardware types with the switch enabled start the adapter; software backends are
        // left to the recording controller.
        if (!isEarphoneEnabled()) {
            return;
        }
        if (earphoneType != 3 && earphoneType != 4) {
            return;
        }
        if (karaokeHelper != null) {
            karaokeHelper.start();
        }
    }

    public void stopEarphoneMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the same conditions as startEarphoneMonitor, so a stop is skipped whenever the
        // matching start would have been skipped.
        if (!isEarphoneEnabled()) {
            return;
        }
        if (earphoneType != 3 && earphoneType != 4) {
            return;
        }
        if (karaokeHelper != null) {
            karaokeHelper.stop();
        }
    }

    public void initUnAccomStudio(AudioRecordingController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 22969, new Class[]{AudioRecordingController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Besides choosing the studio, this writes the global RecordingConfig.implType, which
        // later recording code reads. A type outside 0–4 leaves implType unchanged and uses
        // UnAccomRecordingStudio.
        boolean isVivo = false;
        switch (earphoneType) {
            case 3:
            case 4:
                RecordingConfig.implType = RecordingImplType.ANDROID_PLATFORM;
                isVivo = true;
                break;
            case 1:
                RecordingConfig.implType = RecordingImplType.NATIVE_AAUDIO;
                break;
            case 2:
                RecordingConfig.implType = RecordingImplType.NATIVE_OPENSL;
                break;
            case 0:
                RecordingConfig.implType = RecordingImplType.ANDROID_PLATFORM;
                break;
        }

        if (isVivo) {
            controller.setRecordingStudio(new VIVOUnAccomRecordingStudio(RecordingConfig.implType));
        } else {
            controller.setRecordingStudio(new UnAccomRecordingStudio(RecordingConfig.implType));
        }
    }

    public void syncEarphoneSwitch(BaseRecordingController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 22987, new Class[]{BaseRecordingController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Applies the saved switch only to a controller that has started and on a supported setup;
        // otherwise nothing changes.
        if (controller != null && controller.isStart() && isEarphoneSupported()) {
            controller.setHeadset(isEarphoneOpen());
        }
    }

    public void enableEarphoneSwitch(BaseRecordingController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 22985, new Class[]{BaseRecordingController.class}, Void.TYPE).isSupported) {
            return;
        }
        // The preference is saved as true even when no headset is connected or the controller is
        // null; only the live update is skipped.
        PrefsHelper.getDefault().putBoolean("is_playsing_recording_earphone_open", true);
        if (!DeviceInfo.isWiredHeadsetOn() || controller == null) {
            return;
        }
        controller.setHeadset(true);
    }

    public void setEarphoneMonitorOff(BaseRecordingController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 22988, new Class[]{BaseRecordingController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Turns off only the live controller and does not touch the saved switch, unlike
        // saveEarphoneSwitchOff.
        if (controller != null) {
            controller.setHeadset(false);
        }
    }

    public void applyVolumeSettings(BaseRecordingController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 22978, new Class[]{BaseRecordingController.class}, Void.TYPE).isSupported) {
            return;
        }
        // With an adapter, the saved integer volume goes to the adapter, using the 0–50 value for
        // type 3 and the 0–8 value otherwise. Without one, the float gain is set on the
        // controller, so the controller must not be null there.
        if (karaokeHelper != null) {
            if (earphoneType == 3) {
                karaokeHelper.setVolume(getSavedVoiceVolume());
            } else {
                karaokeHelper.setVolume(getSavedVoiceVolumeSmall());
            }
        } else {
            controller.setEarphoneVolume(getSoundFilterEarphoneVolume());
        }
        // Both the headset flag and the echo use the same combined check of support, headset and
        // saved switch.
        controller.setHeadset(isEarphoneEnabled());
        controller.openEarphoneEcho(isEarphoneEnabled());
    }

    private boolean isEarphoneEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22986, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // The saved switch defaults to true, so a supported setup with a headset is enabled until
        // the user turns it off.
        return isEarphoneSupported() && DeviceInfo.isWiredHeadsetOn() && isEarphoneOpen();
    }

    public void initVideoRecordingStudio(String videoOrAudioPath, VideoRecordingController controllerVideo, TextureView iVideoView, Size videoSize) throws SurfaceViewMisMatchException {
        if (PatchProxy.proxy(new Object[]{videoOrAudioPath, controllerVideo, iVideoView, videoSize}, this, changeQuickRedirect, false, 22970, new Class[]{String.class, VideoRecordingController.class, TextureView.class, Size.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the same type-to-implementation mapping and global implType write as
        // initUnAccomStudio. The output path comes from RecordStore, and the preview and display
        // rectangles come from BaseRecordingController's static getters.
        boolean isVivo = false;
        switch (earphoneType) {
            case 3:
            case 4:
                RecordingConfig.implType = RecordingImplType.ANDROID_PLATFORM;
                isVivo = true;
                break;
            case 1:
                RecordingConfig.implType = RecordingImplType.NATIVE_AAUDIO;
                break;
            case 2:
                RecordingConfig.implType = RecordingImplType.NATIVE_OPENSL;
                break;
            case 0:
                RecordingConfig.implType = RecordingImplType.ANDROID_PLATFORM;
                break;
        }
        Rect previewRect = BaseRecordingController.getPreviewRect();
        Rect displayRect = BaseRecordingController.getDisplayRect();

        if (isVivo) {
            controllerVideo.setVideoStudio(new VIVOTortavioPlaySingVideoRecordingStudio(ArmsUtils.getContext(), iVideoView, RecordingConfig.implType, RecordStore.getInstance().getVideoMp4Path(videoOrAudioPath), videoSize, previewRect, displayRect));
        } else {
            controllerVideo.setVideoStudio(new TortavioPlaySingVideoRecordingStudio(ArmsUtils.getContext(), iVideoView, RecordingConfig.implType, RecordStore.getInstance().getVideoMp4Path(videoOrAudioPath), videoSize, previewRect, displayRect));
        }
    }

    public void setVolumeForPlayer(BaseRecordingController controller, float volume) {
        if (PatchProxy.proxy(new Object[]{controller, new Float(volume)}, this, changeQuickRedirect, false, 22973, new Class[]{BaseRecordingController.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float vol;
        int temp;

        // Converts a 0–100 percent into the backend's scale without saving it. For example, 60
        // becomes 30 for type 3 by truncation, round(4.8) = 5 for type 4, and a gain of 0.6 for
        // types 1 and 2; type 0 ignores it. The adapter is used directly for types 3 and 4.
        if (earphoneType == 3) {
            vol = volume * 50 / 100;
            temp = (int) vol;
            karaokeHelper.setVolume(temp);
        } else if (earphoneType == 4) {
            vol = volume * 8 / 100;

            // Rounding keeps small percents from collapsing on the 0–8 scale; 60% stores 5, which
            // getVolumePercent reads back as 5*100/8 = 62.
            temp = Math.round(vol);

            karaokeHelper.setVolume(temp);
        } else if (earphoneType == 2 || earphoneType == 1) {
            float vol2 = volume / 100;
            if (controller != null) {
                controller.setEarphoneVolume(vol2);
            }
        }
    }

    public void setVoiceVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 22974, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        float vol;
        int temp;
        // Saves with the same conversions as setVolumeForPlayer, so getVolumePercent reads back
        // close to the input. For example, 50% on type 3 saves 25, which reads back as 50; type 0
        // saves nothing.
        if (earphoneType == 3) {
            vol = volume * 50 / 100;
            temp = (int) vol;
            PrefsHelper.getDefault().putInt("recording_voice_volume", temp);
        } else if (earphoneType == 4) {
            vol = volume * 8 / 100;
            temp = Math.round(vol);
            PrefsHelper.getDefault().putInt("recording_voice_volume", temp);
        } else if (earphoneType == 2 || earphoneType == 1) {
            float vol2 = volume / 100;
            PrefsHelper.getDefault().putFloat("sound_filter_earphone_volume_new", vol2);
        }
    }

    public void saveEarphoneSwitchOff(BaseRecordingController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect, false, 22984, new Class[]{BaseRecordingController.class}, Void.TYPE).isSupported) {
            return;
        }
        // Saves the switch as off before turning off the live controller, so later calls to
        // isEarphoneOpen also return false.
        PrefsHelper.getDefault().putBoolean("is_playsing_recording_earphone_open", false);
        if (controller != null) {
            controller.setHeadset(false);
        }
    }

}
