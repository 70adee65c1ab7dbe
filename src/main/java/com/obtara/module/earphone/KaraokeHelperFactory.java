/*
 * Picks a vendor-specific side-tone controller for the current device. getExternalModel probes
 * vivo, then Huawei, then Transsion support in that order and returns the first match. A
 * config_ear_back_open preference of 1 forces NONE instead. createSideToneController maps that
 * choice to a controller instance.
 */
package com.obtara.module.earphone;

import android.os.Build;

import com.dradevia.SideToneController;
import com.dradevia.karaoke.HuaweiAudioKitHelper;
import com.dradevia.transsion.TranssionAudioKitHelper;
import com.dradevia.vivo.VivoAudioEffect;
import com.dradevia.vivo.VivoEarphoneHelper;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.prefs.AppPrefs;

public class KaraokeHelperFactory {

    public enum ExternalModel {
        NONE, VIVO_NEW, HUAWEI, TRANSSION
    }

    public static SideToneController createSideToneController() {
        // NONE yields null, so callers must check the result; the Huawei controller is a shared
        // instance, while the vivo and Transsion ones are new on each call.
        ExternalModel externalModel = getExternalModel();
        if (externalModel == ExternalModel.VIVO_NEW) {
            return new VivoEarphoneHelper(ArmsUtils.getContext());
        } else if (externalModel == ExternalModel.HUAWEI) {
            return HuaweiAudioKitHelper.getInstance();
        } else if (externalModel == ExternalModel.TRANSSION) {
            return new TranssionAudioKitHelper(ArmsUtils.getContext());
        } else {
            return null;
        }
    }

    public static ExternalModel getExternalModel() {
        if (AppPrefs.getPrefs().getInt("config_ear_back_open", 0) == 1) {
            return ExternalModel.NONE;
        }

        VivoAudioEffect vivoAudioEffect = VivoAudioEffect.getInstance(ArmsUtils.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && vivoAudioEffect.isSupported()) {
            return ExternalModel.VIVO_NEW;
        } else if (HuaweiAudioKitHelper.getInstance().isSupportKaraoke()) {
            return ExternalModel.HUAWEI;
        } else if (new TranssionAudioKitHelper(ArmsUtils.getContext()).isLoopbackSupported()) {
            return ExternalModel.TRANSSION;
        } else {
            return ExternalModel.NONE;
        }
    }

    /**
     * 返回是否支持对内对外模式
     */
    public static boolean isExternalModelSupported() {
        return getExternalModel() != ExternalModel.NONE;
    }
}
