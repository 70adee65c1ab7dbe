/*
 * Static entry points for audio evaluation and format conversion. Each method holds no Java state
 * and forwards the Evaluate class, an "Evaluate.<method>" key and its own arguments to
 * NativeEngine.
 */
package com.tortavio.songstudio;

public class Evaluate {

    /**
     * Returns the int from the NativeEngine call unchanged; the arguments are forwarded in exactly
     * the order of the parameter list.
     */
    public static int generate(String aacPath, String accPath,
                                      String aecPcmPath, String lastpath, int index, int channelCount, long calcLength,
                                      String commitHash, String tipString, String buildTimeString, String device,
                                      String channelSetting, String headModel) { return com.tortavio.songstudio.NativeEngine.i(Evaluate.class, "Evaluate.generate", aacPath, accPath, aecPcmPath, lastpath, index, channelCount, calcLength, commitHash, tipString, buildTimeString, device, channelSetting, headModel); }

    public static void aacToWav(String aacPath, String wavPath) { com.tortavio.songstudio.NativeEngine.v(Evaluate.class, "Evaluate.aacToWav", aacPath, wavPath); }

    /**
     * Unlike aacToWav, which passes only two paths, this forwards the PCM layout (channel count,
     * sample rate, bits per sample) along with the paths.
     */
    public static void pcmToWav(String pcmPath, String wavPath, int channelCount,
                                       int sampleRate, int bitsPerSample) { com.tortavio.songstudio.NativeEngine.v(Evaluate.class, "Evaluate.pcmToWav", pcmPath, wavPath, channelCount, sampleRate, bitsPerSample); }
}
