/*
 * Reports the active external karaoke model and whether any model other than NONE is enabled.
 */
package com.obtara.module.play.mvp.playsing.record.recording.external;

public class KaraokeHelperFactory {

    public static ExternalModel getExternalModel() {
        // Fixed at NONE, so isExternalEnabled always returns false.
        return ExternalModel.NONE;
    }

    public static boolean isExternalEnabled() {
        return getExternalModel() != ExternalModel.NONE;
    }

    public enum ExternalModel {
        NONE,
        VIVOX5,
        MEITU,
        SAMSUNG_NEW,
        SAMSUNG,
        VIVO_NEW,
        HUAWEI
    }
}
