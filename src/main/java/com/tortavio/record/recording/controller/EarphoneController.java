/*
 * Picks one side-tone mode when constructed and then routes volume, open and close calls either to
 * the vendor SideToneController or to the RecordingStudio. Volume is stored in preferences in each
 * backend's own range and shown to callers as a 0–100 progress value. setStudio must be called
 * before the studio branches have any effect; while studio is null those branches do nothing. The
 * earphone on/off switch lives in a preference that defaults to on.
 */
package com.tortavio.record.recording.controller;

import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tortavio.songstudio.recording.RecordingStudio;
import com.dradevia.SideToneController;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.module.earphone.AaudioSupportHelper;
import com.obtara.module.earphone.KaraokeHelperFactory;

public class EarphoneController {

    @Nullable
    private RecordingStudio studio;
    //厂商耳返相关
    private final SideToneController helper = KaraokeHelperFactory.createSideToneController();
    // 耳返类型：0 无，1 aaudio，2 opensl，3 华为，4 硬件，5 传音
    private final int earphoneModel;

    /**
     * Mode choice: a NONE vendor model uses the preference "is_opensl_earphone_open" to give 1
     * (AAudio supported) or 2, and 0 when the preference is off. HUAWEI gives 3, TRANSSION gives
     * 5, and any other model gives 4.
     */
    public EarphoneController() {
        KaraokeHelperFactory.ExternalModel model = KaraokeHelperFactory.getExternalModel();
        switch (model) {
            case NONE:
                if (PrefsHelper.getDefault().getBoolean("is_opensl_earphone_open", false)) {
                    if (AaudioSupportHelper.isAaudioSupported(ArmsUtils.getContext())) {
                        earphoneModel = 1;
                    } else {
                        earphoneModel = 2;
                    }
                } else {
                    earphoneModel = 0;
                }
                break;
            case HUAWEI:
                earphoneModel = 3;
                break;
            case TRANSSION:
                earphoneModel = 5;
                break;
            default:
                earphoneModel = 4;
                break;
        }
        showModelToast();
    }

    private void showModelToast() {
        // The toast appears only when logging is enabled, and mode 0 shows nothing.
        if (!SdkConfig.logEnabled) {
            return;
        }

        switch (earphoneModel) {
            case 1:
                Toast.makeText(ArmsUtils.getContext(), "耳返：aaudio", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(ArmsUtils.getContext(), "耳返：opensl", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(ArmsUtils.getContext(), "耳返：华为", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(ArmsUtils.getContext(), "耳返：传音", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(ArmsUtils.getContext(), "耳返：硬件", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void setStudio(RecordingStudio studio) {
        this.studio = studio;
    }

    /**
     * Vendor branches scale the 0–1 progress to their ranges. Progress 0.5 gives Huawei 25
     * (truncated), Transsion 2 and hardware 4 (rounded). The studio branch passes progress through
     * unscaled.
     */
    public void setVolumeProgress(@FloatRange(from = 0, to = 1) float progress) {
        CLog.d("KTVEarphoneController", "setVolumeProgress progress = " + progress);

        // 耳返声音调节
        if (earphoneModel == 3) {
            helper.setMicVolume((int) (progress * 50));
        } else if (earphoneModel == 5) {
            int volume = Math.round(progress * 4);
            helper.setMicVolume(volume);
        } else if (earphoneModel == 4) {
            int volume = Math.round(progress * 8);
            helper.setMicVolume(volume);
        } else if (studio != null) {
            studio.setEarphoneVolume(progress);
        }
    }

    public int getEarphoneModel() {
        return earphoneModel;
    }

    @IntRange(from = 0, to = 8)
    private int getHardwareVolume() {
        // Hardware and Huawei share the key "recording_voice_volume" but have different defaults
        // and ranges. Because a device has only one mode, the value is always read in that mode's
        // range.
        return PrefsHelper.getDefault().getInt("recording_voice_volume", 4); //0~8
    }

    @IntRange(from = 0, to = 50)
    private int getHuaweiVolume() {
        return PrefsHelper.getDefault().getInt("recording_voice_volume", 25); //0~50
    }

    @FloatRange(from = 0f, to = 1f)
    private float getOpenslVolume() {
        return PrefsHelper.getDefault().getFloat("sound_filter_earphone_volume_new",
                1f);
    }

    @IntRange(from = 1, to = 4)
    private int getTranssionVolume() {
        return PrefsHelper.getDefault().getInt("recording_transsion_voice_volume", 3);
    }

    @IntRange(from = 0, to = 100)
    public int getVolumeProgress() {
        int progress = 0;
        if (earphoneModel == 3) {
            // Each stored value is scaled to 0–100: Huawei 25 gives 50, Transsion 3 gives 75,
            // hardware 4 gives 50. Mode 0 stays at 0.
            progress = getHuaweiVolume() * 100 / 50;
        } else if (earphoneModel == 5) {
            progress = getTranssionVolume() * 100 / 4;
        } else if (earphoneModel == 4) {
            progress = getHardwareVolume() * 100 / 8;
        } else if (earphoneModel == 2 || earphoneModel == 1) {
            // The float is truncated, so 0.555 gives 55.
            progress = (int) (getOpenslVolume() * 100 / 1f);
        }
        // The clamp catches stored values outside the expected range; for example, hardware 10
        // would give 125, which becomes 100.
        return Math.min(Math.max(progress, 0), 100);
    }

    public boolean isEarphoneEnabled() {
        // All three conditions are needed: a non-zero mode, a wired headset and the switch
        // preference.
        return isEarphoneConnected() && DeviceInfo.isWiredHeadsetOn() && isEarphoneSwitchOn();
    }

    public boolean isEarphoneSwitchOn() {
        return PrefsHelper.getDefault().getBoolean("is_recording_earphone_open", true);
    }

    public boolean isEarphoneConnected() {
        return earphoneModel != 0;
    }

    public boolean usesHelper() {    // 是否需要使用厂商耳返
        return earphoneModel == 3 ||
                earphoneModel == 5 ||
                earphoneModel == 4;
    }

    public void enableEarphoneSwitch() {
        PrefsHelper.getDefault().putBoolean("is_recording_earphone_open", true);
    }

    public void openSideTone() {
        CLog.d("KTVEarphoneController", "openSideTone");
        // Opening needs the full enabled check, but closing only needs a non-zero mode. This lets
        // side tone be closed after the headset is unplugged or the switch is turned off.
        if (!isEarphoneEnabled()) {
            return;
        }
        if (usesHelper()) {
            if (helper != null) {
                helper.openSideTone();
                CLog.d("KTVEarphoneController", "openSideTone openSideTone");
            }
        } else if (studio != null) {
            studio.headset(true);
            CLog.d("KTVEarphoneController", "openSideTone headset true");
        }
    }

    /**
     * This is the inverse of getVolumeProgress and takes 0–100, while setVolumeProgress takes 0–1.
     * At 30, Huawei stores 15 (truncated), Transsion stores round(1.2)=1, hardware stores
     * round(2.4)=2, and OpenSL/AAudio stores 0.3.
     */
    public void saveVolume(@IntRange(from = 0, to = 100) float progress) {
        CLog.d("KTVEarphoneController", "saveVolume progress = " + progress);

        if (earphoneModel == 3) {
            PrefsHelper.getDefault().putInt("recording_voice_volume", (int) (progress * 50 / 100f));
        } else if (earphoneModel == 5) {
            int volume = Math.round(progress * 4 / 100f);
            PrefsHelper.getDefault().putInt("recording_transsion_voice_volume", volume);
        } else if (earphoneModel == 4) {
            int volume = Math.round(progress * 8 / 100f);
            PrefsHelper.getDefault().putInt("recording_voice_volume", volume);
        } else if (earphoneModel == 2 || earphoneModel == 1) {
            PrefsHelper.getDefault().putFloat("sound_filter_earphone_volume_new", progress / 100f);
        }
    }

    public void disableEarphoneSwitch() {
        PrefsHelper.getDefault().putBoolean("is_recording_earphone_open", false);
    }

    public void closeSideTone() {
        CLog.d("KTVEarphoneController", "closeSideTone");
        if (!isEarphoneConnected()) {
            return;
        }

        if (usesHelper()) {
            if (helper != null) {
                helper.closeSideTone();
                CLog.d("KTVEarphoneController", "closeSideTone closeSideTone");
            }
        } else if (studio != null) {
            studio.headset(false);
            CLog.d("KTVEarphoneController", "closeSideTone headset false");
        }
    }
}
