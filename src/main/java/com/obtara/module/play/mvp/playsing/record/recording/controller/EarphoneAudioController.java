/*
 * Picks which in-ear monitoring path recording uses and drives it. A static block sets an earphone
 * type code: 3 or 4 when a side-tone controller exists, otherwise 1 for AAudio, 2 for OpenSL and 0
 * for none. The no-arg constructor may then override that code from a saved preference. The code
 * decides which implementation type and studio class createAudioStudio and createVideoStudio
 * install, whether volume goes to the side-tone controller's mic or to the record controller's
 * earphone gain, and which preference key and scale store it. The type and the side-tone
 * controller are static, so every instance shares them.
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
import com.dradevia.SideToneController;
import com.jess.arms.utils.ArmsUtils;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.module.earphone.EarphoneSupport;
import com.obtara.module.earphone.KaraokeHelperFactory;
import com.obtara.module.earphone.OpenSLEarphoneSupport;
import com.obtara.module.play.mvp.playsing.record.AudioRecordController;
import com.obtara.module.play.mvp.playsing.record.RecordController;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;
import com.obtara.module.play.mvp.playsing.record.device.DeviceModelChecker;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;
import com.obtara.module.play.mvp.playsing.util.RecordingImplTypeHolder;

/**
 * 耳返控制相关
 */

public class EarphoneAudioController {


    /**
     * Created once per process. A non-null result is what leads to the hardware side-tone types 3
     * and 4 below.
     */
    private static SideToneController sideToneController = KaraokeHelperFactory.createSideToneController();
    /**
     * Shared by all instances and by the static methods. The static block writes it, and so can
     * either constructor, so the last write wins everywhere.
     */
    private static int earphoneType = 0;

    static {
        if (sideToneController != null) {
            // With a side-tone controller, the external model decides between 3 and 4, and the
            // engine checks below are skipped.
            if (KaraokeHelperFactory.getExternalModel() == KaraokeHelperFactory.ExternalModel.HUAWEI) {
                earphoneType = 3;
            } else {
                earphoneType = 4;
            }
        } else {
            // AAudio is checked before OpenSL, so a device that supports both gets type 1.
            if (EarphoneSupport.isAaudioEarphoneSupported(ArmsUtils.getContext())) {
                //aaudio引擎
                earphoneType = 1;
            } else if (OpenSLEarphoneSupport.isOpenSLEarphoneUsable(ArmsUtils.getContext())){
                //opensl引擎
                earphoneType = 2;
            } else {
                earphoneType = 0;
            }
        }
    }
    /**
     * Writes the static type, so it replaces the detected value for every instance and for the
     * static checks such as isEarphoneAllowed.
     */
    public EarphoneAudioController(int earphoneType){
        this.earphoneType = earphoneType;
    }

    /**
     * Requires a wired headset first. The hardware types pass on that alone. Other types also need
     * API 17 or newer, a model the checker does not flag, no supported external model and a
     * non-zero type.
     */
    public static boolean isEarphoneAllowed() {
        if (!DeviceInfo.isWiredHeadsetOn()) {
            return false;
        }
        if (earphoneType == 3 || earphoneType == 4) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !DeviceModelChecker.getInstance().isVivoX3T() && !KaraokeHelperFactory.isExternalModelSupported() && isNativeEarphone();
    }

    //硬件模式，调整麦克风音量
    private int getHardwareVolume() {
        // Read on a 0–8 scale, where the default 4 is half volume. It shares its key with
        // getHuaweiVolume, which reads the same value on a 0–50 scale.
        return AppPrefs.getPrefs().getInt("recording_voice_volume", 4);
    }

    //华为，调整麦克风音量
    private int getHuaweiVolume() {
        // Same key as the hardware volume but on a 0–50 scale. The default 25 maps to 25*100/50 =
        // 50 in getVolumeLevel.
        return AppPrefs.getPrefs().getInt("recording_voice_volume", 25);
    }

    //非硬件、非华为，调整耳返音量
    private float getEarphoneVolume(){
        // Native-engine monitor gain stored as 0.0–1.0, which saveEarphoneVolume writes as volume
        // / 100. The default 1.0 is full.
        return AppPrefs.getPrefs().getFloat("sound_filter_earphone_volume_new", 1.0F);
    }

    private boolean isEarphoneOpenAndWired(){
        // True only when a wired headset is in, the device qualifies and the user preference is
        // on.
        return isEarphoneAllowed() && DeviceInfo.isWiredHeadsetOn() && isEarphoneOpen();
    }

    /**
     * 判断是否允许使用耳返，此方法不涉及动态判断，如果不支持则永远为不支持
     */
    public static boolean isAllowedForRecording() {
        // Static answer that ignores headset state. It is false for blacklisted OpenSL models and
        // for both hardware types, and true otherwise.
        if(OpenSLEarphoneSupport.isBlacklistedModel() || earphoneType == 3 || earphoneType == 4) {
            return false;
        } else {
            return true;
        }
    }


    public static boolean isNativeEarphone(){
        // Any non-zero type counts, including the hardware types 3 and 4.
        return earphoneType != 0;
    }

    private void showEarphoneTypeToast() {
        // Debug builds only. Type 0 matches no case and shows nothing.
        if(!GlobalConfig.isDebug) {//只对debug版生效
            return;
        }
        switch (earphoneType){
            case 1:
                Toast.makeText(ArmsUtils.getContext(), "耳返：aaudio", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(ArmsUtils.getContext(), "耳返：opensl", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(ArmsUtils.getContext(), "耳返：华为", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(ArmsUtils.getContext(), "耳返：硬件", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public int getEarphoneType() {
        return earphoneType;
    }

    /**
     * 获取耳机音量值
     *
     * @return 返回值(0-100)
     */
    public int getVolumeLevel() {
        // Converts the stored value from the type's scale to 0–100. Type 3 gives 25*100/50 = 50,
        // type 4 gives 4*100/8 = 50, and types 1 and 2 give 1.0*100 = 100. Integer division
        // truncates, so 3 on type 4 gives 37, and type 0 stays 0.
        int volumeLevel = 0;
        //四种耳机音量相关值
        if (earphoneType == 3) {
            volumeLevel = getHuaweiVolume()*100 / 50;
        } else if (earphoneType == 4) {
            volumeLevel = getHardwareVolume()*100 / 8;
        } else if (earphoneType == 2 || earphoneType == 1) {
            volumeLevel = (int) (getEarphoneVolume()*100 / 1f);
        }
        // Clamps stored values outside the range; for example, a float above 1.0 for types 1 and 2
        // would otherwise exceed 100.
        volumeLevel = Math.max(volumeLevel, 0);
        volumeLevel = Math.min(volumeLevel, 100);
        return volumeLevel;
    }

    /**
     * 是否开启耳返
     */
    public boolean isEarphoneOpen() {

        // Defaults to true, so the monitor counts as on until disableEarphone stores false.
        return AppPrefs.getPrefs().getBoolean("is_playsing_recording_earphone_open", true);
    }

    public void openSideTone(){
        // Only the hardware types act here, and only while allowed, wired and switched on. The
        // engine types do nothing.
        if(isEarphoneOpenAndWired()){
            if (earphoneType == 3 || earphoneType == 4) {
                if (sideToneController != null)
                    sideToneController.openSideTone();
            }
        }
    }

    public void closeSideTone(){
        // Same gate as openSideTone. Once the headset is out or the preference is off, this call
        // does not reach the side-tone controller.
        if(isEarphoneOpenAndWired()){
            if (earphoneType == 3 || earphoneType == 4) {
                if (sideToneController != null)
                    sideToneController.closeSideTone();
            }
        }
    }

    public void createAudioStudio(AudioRecordController recordController) {
        // Writes the shared default implementation type before building the studio, so later
        // readers of RecordingImplTypeHolder see the choice made here.
        boolean canUseKaraokeHelper = false;
        // The hardware types record through the platform API and get the karaoke-helper studio
        // variant. Types 1 and 2 pick native AAudio or OpenSL, and type 0 uses the platform with
        // the plain studio.
        if(earphoneType == 4 || earphoneType == 3){
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.ANDROID_PLATFORM;
            canUseKaraokeHelper = true;
        } else if (earphoneType == 1) {
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.NATIVE_AAUDIO;
        } else if (earphoneType == 2) {
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.NATIVE_OPENSL;
        } else if(earphoneType == 0){
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.ANDROID_PLATFORM;
        }

        if (canUseKaraokeHelper) {
            recordController.setStudio(new VIVOUnAccomRecordingStudio(RecordingImplTypeHolder.defaultImplType));
        } else {
            recordController.setStudio(new UnAccomRecordingStudio(RecordingImplTypeHolder.defaultImplType));
        }
    }

    public void onHeadsetInserted(RecordController recordController) {
        // Acts only while recording and when the device qualifies. The headset flag then follows
        // the user preference rather than being forced on.
        if (recordController != null && recordController.isRecording()) {
            if (isEarphoneAllowed()) {
                recordController.setHeadset(isEarphoneOpen());
            }
        }
    }


    /**
     * For the hardware types, the detected type stands and the saved OpenSL preference is ignored.
     */
    public EarphoneAudioController(){
        if(earphoneType == 3 || earphoneType == 4) {
            showEarphoneTypeToast();
            return;
        }
        boolean openOpenSLEarphone = false;
        boolean isSetEarphone = false;
        // contains is checked first, so a preference that was never saved leaves the detected type
        // unchanged, while a saved false forces type 0.
        if(AppPrefs.getPrefs().contains("is_opensl_earphone_open")) {
            //若之前设置过
            openOpenSLEarphone = AppPrefs.getPrefs().getBoolean("is_opensl_earphone_open", false);
            isSetEarphone = true;
        }
        if(isSetEarphone) {
            if(openOpenSLEarphone) {
                // A saved true still prefers AAudio: the type becomes 1 if AAudio is supported and
                // 2 otherwise, with no OpenSL usability check.
                if(EarphoneSupport.isAaudioEarphoneSupported(ArmsUtils.getContext())) {
                    //优先使用aaudio引擎
                    earphoneType = 1;
                } else {
                    //aaudio不可用，则使用opensl
                    earphoneType = 2;
                }
            } else {
                earphoneType = 0;
            }
        }
        showEarphoneTypeToast();
    }

    /**
     * 启用耳返
     * @param recordController 录制控制器，可为null
     */
    public void enableEarphone(RecordController recordController) {
        // The preference is stored even without a headset or controller, so a later
        // applyEarphoneState or headset insertion picks it up.
        AppPrefs.getPrefs().putBoolean("is_playsing_recording_earphone_open", true);
        if (DeviceInfo.isWiredHeadsetOn() && recordController != null) {
            recordController.setHeadset(true);
        }
    }

    /**
     * 有线耳机拔出
     */
    public void onHeadsetRemoved(RecordController recordController) {
        // Unlike disableEarphone, this leaves the stored preference as it is, so reinserting the
        // headset while recording restores the monitor.
        if (recordController != null) {
            //拔出耳机，默认关闭耳返
            recordController.setHeadset(false);
        }
    }

    public void applyEarphoneState(RecordController recordController) {
        // The hardware types send volume to the side-tone mic: type 3 on the 0–50 scale, anything
        // else on 0–8. The engine types set the record controller's gain instead.
        if (sideToneController != null) {//硬件耳返参数准备
            if (earphoneType == 3) {
                sideToneController.setMicVolume(getHuaweiVolume());
            } else {
                sideToneController.setMicVolume(getHardwareVolume());
            }
        } else {//相对于硬件耳返，目前aaudio引擎、opensl引擎要简单多了
            recordController.setEarphoneVolume(getEarphoneVolume());
        }
        //现在的两种有线耳机：首先需要配置耳返的音量，其次默认都是开启耳返
        recordController.setHeadset(isEarphoneOpenAndWired());
        // The echo effect uses the same gate as the headset flag, so both switch on and off
        // together.
        recordController.setEarphoneEchoEffect(isEarphoneOpenAndWired());
    }

    public void createVideoStudio(String videoDir, VideoRecordController recordController, TextureView textureView, Size size) throws SurfaceViewMisMatchException {
        boolean canUseKaraokeHelper = false;
        // Picks the implementation type exactly as createAudioStudio does. canUseKaraokeHelper
        // then chooses between the two video studio variants.
        if (earphoneType == 4 || earphoneType == 3) {
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.ANDROID_PLATFORM;
            canUseKaraokeHelper = true;
        } else if (earphoneType == 1) {
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.NATIVE_AAUDIO;
        } else if (earphoneType == 2) {
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.NATIVE_OPENSL;
        } else if (earphoneType == 0) {
            RecordingImplTypeHolder.defaultImplType = RecordingImplType.ANDROID_PLATFORM;
        }

        // Preview and surface rects come from RecordController statics. They are passed along with
        // the mp4 path that RecordStorage derives from videoDir.
        Rect previewRect = RecordController.getPreviewRect();
        Rect screenRect = RecordController.getSurfaceRect();

        if (canUseKaraokeHelper) {
            recordController.setStudio(new VIVOTortavioPlaySingVideoRecordingStudio(ArmsUtils.getContext(), textureView,
                    RecordingImplTypeHolder.defaultImplType,
                    RecordStorage.getInstance().getVideoRecordingMp4Path(videoDir), size, previewRect, screenRect));
        } else {
            recordController.setStudio(new TortavioPlaySingVideoRecordingStudio(ArmsUtils.getContext(), textureView,
                    RecordingImplTypeHolder.defaultImplType,
                    RecordStorage.getInstance().getVideoRecordingMp4Path(videoDir), size, previewRect, screenRect));
        }
    }

    /**
     * 设置耳返音量
     *
     * @param   volume 音量
     */
    public void setEarphoneVolume(RecordController recordController, float volume)
    {
        // volume is 0–100 and is mapped onto each type's scale. A value of 50 gives 50*50/100 = 25
        // for type 3 (truncated), round(8*50/100) = 4 for type 4, and 0.5 for types 1 and 2. Type
        // 0 does nothing, and nothing is stored here.
        if (earphoneType == 3) {
            sideToneController.setMicVolume((int) (50 * volume / 100));
        } else if (earphoneType == 4) {
            int perce = Math.round(8 * volume / 100);
            sideToneController.setMicVolume(perce);
        } else if (earphoneType == 2 || earphoneType == 1) {
            float volumeValue = volume / 100;
            if(recordController != null) {
                recordController.setEarphoneVolume(volumeValue);
            }
        }
    }

    public void saveEarphoneVolume(float volume) {
        // Stores with the same mapping as setEarphoneVolume, so getVolumeLevel recovers the 0–100
        // value; for example, 50 saves 4 for type 4 and reads back 4*100/8 = 50. The eight steps
        // can shift it: 30 saves round(2.4) = 2 and reads back 25.
        if (earphoneType == 3) {
            AppPrefs.getPrefs().putInt("recording_voice_volume", (int) (50 * volume / 100));
        } else if (earphoneType == 4) {
            int perce = Math.round(8 * volume / 100);
            AppPrefs.getPrefs().putInt("recording_voice_volume", perce);
        } else if (earphoneType == 2 || earphoneType == 1) {
            float volumeValue = volume / 100;
            AppPrefs.getPrefs().putFloat("sound_filter_earphone_volume_new", volumeValue);
        }
    }

    /**
     * 关闭耳返
     *
     */
    public void disableEarphone(RecordController recordController) {
        // Stores off before touching the controller, so the setting holds for later sessions even
        // when recordController is null.
        AppPrefs.getPrefs().putBoolean("is_playsing_recording_earphone_open", false);
        if (recordController != null) {

            recordController.setHeadset(false);
        }
    }

}
