package io.agora.openlive.voiceonly.extrainfo.packet;

/**
 * Stand-in for the JNI plugin of Agora's packet-processing sample (a native library), which puts
 * the singer's lyric position into the outgoing audio packets and hands the position found in
 * incoming ones to the registered callback. With no audio network here nothing comes in, and what
 * the singer pushes has no listener to reach.
 */
public class AgoraPacketProcessing {
    public interface CallBack {
        void onAudioExternalDataReceived(String data);
    }

    private static CallBack callBack;

    public static synchronized void registerPacketProcessing(CallBack cb) {
        callBack = cb;
    }

    public static synchronized void unregisterPacketProcessing() {
        callBack = null;
    }

    public static void pushAudioExternalData(String data) {
    }
}
