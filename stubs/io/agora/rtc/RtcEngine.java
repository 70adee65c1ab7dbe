package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Agora's RtcEngine (voice over Agora's network, a closed native SDK): no audio is
 * sent or heard. It keeps the state the room asks about (role, channel, mixing file and position,
 * volumes) and reports joining and leaving a channel to the handler on the main thread, as Agora
 * does, so the room's flow runs.
 */
public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Integer> volumes = new HashMap<>();
    private String channel;
    private int clientRole = 2;
    private String mixingFile;
    private int mixingPosition;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        main.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingFile = filePath;
        mixingPosition = 0;
        return 0;
    }

    public int stopAudioMixing() {
        mixingFile = null;
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        mixingPosition = pos;
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        return mixingFile == null ? 0 : mixingPosition;
    }

    public String getParameter(String name, String args) {
        return "che.audio.get_mixing_file_played_ms".equals(name) ? String.valueOf(getAudioMixingCurrentPosition()) : "0";
    }

    public int setParameters(String parameters) {
        return 0;
    }

    private int volume(String name, int value) {
        volumes.put(name, value);
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return volume("mixing", volume);
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        return volume("mixingPublish", volume);
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume("recording", volume);
    }

    public int setAudioMixingPitch(int pitch) {
        return volume("pitch", pitch);
    }

    public int enableInEarMonitoring(boolean enabled) {
        return volume("earMonitoring", enabled ? 1 : 0);
    }

    public int setInEarMonitoringVolume(int volume) {
        return volume("earMonitoringVolume", volume);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }
}
