package io.agora.rtc;

/**
 * Stand-in for Agora's IRtcEngineEventHandler (the Agora SDK is a closed native library): the
 * events the room's mixers listen to.
 */
public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class RtcStats {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onWarning(int warn) {
    }

    /** The accompaniment started by RtcEngine.startAudioMixing played to its end. */
    public void onAudioMixingFinished() {
    }

    /** state 710 playing, 711 paused, 713 stopped (713 also when the file played to its end). */
    public void onAudioMixingStateChanged(int state, int errorCode) {
    }
}
