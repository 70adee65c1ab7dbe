package com.tortavio.songstudio;

public class Evaluate {

    /**
     * All of these are native; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native int generate(String aacPath, String accPath,
                                      String aecPcmPath, String lastpath, int index, int channelCount, long calcLength,
                                      String commitHash, String tipString, String buildTimeString, String device,
                                      String channelSetting, String headModel);

    public static native void aacToWav(String aacPath, String wavPath);

    public static native void pcmToWav(String pcmPath, String wavPath, int channelCount,
                                       int sampleRate, int bitsPerSample);
}
