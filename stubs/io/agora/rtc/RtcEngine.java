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
    private long mixingStartedAt;
    private boolean mixingPaused;
    private int mixingDuration;
    private int mixingGeneration;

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
        // The uid is reported exactly as passed in, so 0 comes back as 0, unlike Agora, where uid
        // 0 makes the SDK assign one and onJoinChannelSuccess reports that assigned uid; elapsed
        // is also always 0 here.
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

    /**
     * Plays nothing, but runs the accompaniment's clock: the position advances with the wall clock
     * from here, and when the file's length is known (MediaMetadataRetriever) the handler hears
     * onAudioMixingStateChanged(710, 0) now and onAudioMixingFinished + (713, 0) at its end, as
     * Agora reports a file that played through.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixingFile = filePath;
        mixingPosition = 0;
        mixingStartedAt = android.os.SystemClock.elapsedRealtime();
        mixingPaused = false;
        mixingDuration = fileDuration(filePath);
        // The loopback, replace and cycle arguments are ignored: the clock runs the file once and
        // then reports its end, unlike Agora, where a cycle of -1 loops the accompaniment until it
        // is stopped.
        final int generation = ++mixingGeneration;
        main.post(() -> handler.onAudioMixingStateChanged(710, 0));
        scheduleFinish(generation);
        return 0;
    }

    private void scheduleFinish(int generation) {
        if (mixingDuration <= 0) {
            return;
        }
        long left = Math.max(0, mixingDuration - getAudioMixingCurrentPosition());
        main.postDelayed(() -> {
            if (generation != mixingGeneration || mixingFile == null || mixingPaused) {
                return;
            }
            mixingFile = null;
            handler.onAudioMixingFinished();
            handler.onAudioMixingStateChanged(713, 0);
        }, left);
    }

    private static int fileDuration(String path) {
        if (path == null) {
            return 0;
        }
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public int pauseAudioMixing() {
        if (mixingFile != null && !mixingPaused) {
            mixingPosition = getAudioMixingCurrentPosition();
            mixingPaused = true;
            mixingGeneration++;
            main.post(() -> handler.onAudioMixingStateChanged(711, 0));
        }
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile != null && mixingPaused) {
            mixingPaused = false;
            mixingStartedAt = android.os.SystemClock.elapsedRealtime() - mixingPosition;
            main.post(() -> handler.onAudioMixingStateChanged(710, 0));
            scheduleFinish(++mixingGeneration);
        }
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingFile != null) {
            mixingFile = null;
            mixingGeneration++;
            main.post(() -> handler.onAudioMixingStateChanged(713, 0));
        }
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        mixingPosition = pos;
        mixingStartedAt = android.os.SystemClock.elapsedRealtime() - pos;
        if (mixingFile != null && !mixingPaused) {
            scheduleFinish(++mixingGeneration);
        }
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingFile == null) {
            return 0;
        }
        if (mixingPaused) {
            return mixingPosition;
        }
        long played = android.os.SystemClock.elapsedRealtime() - mixingStartedAt;
        return (int) (mixingDuration > 0 ? Math.min(played, mixingDuration) : played);
    }

    public int getAudioMixingDuration() {
        return mixingDuration;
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

    public int adjustAudioMixingPlayoutVolume(int volume) {
        return volume("mixingPlayout", volume);
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume("playback", volume);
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

    /**
     * No volume report is ever produced, unlike Agora, which calls onAudioVolumeIndication every
     * interval milliseconds once this is enabled with an interval above 0.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    /**
     * The observer is dropped and never called, unlike Agora, which hands it each recorded and
     * played PCM frame.
     */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return 0;
    }
}
