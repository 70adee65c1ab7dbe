package com.tortavio.songstudio.video.encoder;

/**
 * Device switches the server hands out: whether the hardware video encoder may be used, the
 * video bit rate, whether pitch correction runs while recording and whether the accompaniment
 * track starts ahead of the recorder.
 */
public class HWEncoderServerBlackListHelper {
    public static boolean isHWEncoderAvailable = true;
    public static int videoBitrate = 1500000;
    public static boolean isUsePitchCorrection = false;
    public static boolean isOpenAudioTrackAdvance = false;

    private HWEncoderServerBlackListHelper() {
    }
}
