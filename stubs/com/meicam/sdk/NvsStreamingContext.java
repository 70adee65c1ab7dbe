/*
 * Playback state is shared by playbackTimeline, stop, pausePlayback and the ticks posted to the
 * main looper. Each tick checks that playing is still its session and state is still playback, so
 * stopping, pausing or starting another playback ends the old tick chain.
 */
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

/**
 * Stand-in for the Meishe video SDK's engine (closed, native, not served): keeps timelines, "plays"
 * one by reporting its position on the main thread until its end, and "compiles" one by writing
 * its sound clips' mix as a WAV file (or, with no WAV sound, its first clip's file) to the output
 * path, with progress and the finished/failed callbacks the SDK sends. No picture is rendered.
 */
public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;
    private static final long TICK_US = 100_000L;

    public interface CompileCallback {
        default void onCompileProgress(NvsTimeline timeline, int progress) {
        }

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    private static NvsStreamingContext instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private NvsTimeline playing;
    private long position;
    private long playEnd;
    private volatile boolean compilePaused;
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight;

    /**
     * The context, license path and flags are ignored.
     */
    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext();
        }
        return instance;
    }

    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public static synchronized void close() {
        instance = null;
    }

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        return new NvsTimeline(videoEditRes, videoFps, audioEditRes);
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == playing) {
            stop();
        }
        return timeline != null;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        return timeline != null && liveWindow != null;
    }

    public int getStreamingEngineState() {
        return state;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == playing ? position : 0;
    }

    /**
     * Only the position changes: unlike the SDK, no frame is drawn, and during playback the next
     * tick goes on from the new position.
     */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    /** Plays from startTime to endTime (-1: the end), reporting the position every 100 ms. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags) {
        if (timeline == null) {
            return false;
        }
        stop();
        playing = timeline;
        position = Math.max(0, startTime);
        playEnd = endTime < 0 ? timeline.getDuration() : Math.min(endTime, timeline.getDuration());
        state = STREAMING_ENGINE_STATE_PLAYBACK;
        final NvsTimeline session = timeline;
        main.postDelayed(() -> {
            if (playing == session && playbackCallback != null) {
                playbackCallback.onPlaybackPreloadingCompletion(session);
            }
            tick(session);
        }, TICK_US / 1000);
        return true;
    }

    private void tick(NvsTimeline session) {
        if (playing != session || state != STREAMING_ENGINE_STATE_PLAYBACK) {
            return;
        }
        if (playbackCallback2 != null) {
            playbackCallback2.onPlaybackTimelinePosition(session, position);
        }
        if (position >= playEnd) {
            state = STREAMING_ENGINE_STATE_STOPPED;
            playing = null;
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(session);
            }
            return;
        }
        position = Math.min(playEnd, position + TICK_US);
        main.postDelayed(() -> tick(session), TICK_US / 1000);
    }

    public void pausePlayback() {
        if (state == STREAMING_ENGINE_STATE_PLAYBACK) {
            state = STREAMING_ENGINE_STATE_STOPPED;
        }
    }

    public void stop() {
        NvsTimeline was = playing;
        boolean wasPlaying = state == STREAMING_ENGINE_STATE_PLAYBACK;
        state = STREAMING_ENGINE_STATE_STOPPED;
        playing = null;
        if (was != null && wasPlaying && playbackCallback != null) {
            playbackCallback.onPlaybackStopped(was);
        }
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    public void setCustomCompileVideoHeight(int height) {
        customCompileVideoHeight = height;
    }

    /**
     * Only a flag is set; the compile worker never reads it.
     */
    public boolean pauseCompiling() {
        compilePaused = true;
        return true;
    }

    public boolean resumeCompiling() {
        compilePaused = false;
        return true;
    }

    public boolean isCompilingPaused() {
        return compilePaused;
    }

    /**
     * Does nothing here.
     */
    public void clearCachedResources(boolean asynchronous) {
    }

    /**
     * Writes the timeline's sound (see writeSound), or with none its first clip's file, to
     * outputFilePath on a worker thread, then reports.
     */
    public boolean compileTimeline(final NvsTimeline timeline, long startTime, long endTime, final String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        // The start and end times, resolution and bitrate grades, flags, stored configurations and
        // custom height are all ignored, and the whole timeline's sound is written. Progress is
        // not reported while the file is written; it jumps to 100 just before the finished
        // callback.
        if (timeline == null || outputFilePath == null) {
            return false;
        }
        state = STREAMING_ENGINE_STATE_COMPILE;
        final CompileCallback callback = compileCallback;
        final CompileCallback2 callback2 = compileCallback2;
        new Thread(() -> {
            boolean ok = false;
            String source = firstClipFile(timeline);
            try {
                File out = new File(outputFilePath);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                if (writeSound(timeline, out)) {
                    ok = true;
                } else if (source != null && new File(source).isFile()) {
                    Files.copy(new File(source).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    ok = true;
                }
            } catch (IOException e) {
                ok = false;
            }
            final boolean success = ok;
            main.post(() -> {
                state = STREAMING_ENGINE_STATE_STOPPED;
                if (callback != null) {
                    if (success) {
                        callback.onCompileProgress(timeline, 100);
                        callback.onCompileFinished(timeline);
                    } else {
                        callback.onCompileFailed(timeline);
                    }
                }
                if (callback2 != null) {
                    callback2.onCompileCompleted(timeline, false);
                }
            });
        }, "nvs-compile").start();
        return true;
    }

    /**
     * Writes the timeline's sound to out as a 16-bit WAV: its WAV sound clips mixed at their places
     * with their tracks' gains, in the first clip's format. False when it has no such clip.
     */
    private static boolean writeSound(NvsTimeline timeline, File out) throws IOException {
        int rate = 0;
        int channels = 0;
        short[] mix = null;
        for (NvsAudioTrack track : timeline.audioTracks) {
            for (NvsAudioClip clip : track.clips) {
                File file = new File(clip.filePath);
                byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                // Only 16-bit RIFF/WAVE files are read, with samples assumed to start right after
                // a 44-byte header. A clip whose rate or channel count differs from the first
                // accepted clip is skipped.
                if (data.length < 44 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157 || b.getShort(34) != 16
                        || (rate != 0 && (b.getInt(24) != rate || b.getShort(22) != channels))) { // "RIFF", "WAVE"
                    continue;
                }
                if (mix == null) {
                    rate = b.getInt(24);
                    channels = b.getShort(22);
                    mix = new short[(int) (timeline.getDuration() * rate / 1_000_000L) * channels];
                }
                int start = (int) (clip.inPoint * rate / 1_000_000L) * channels;
                int from = 44 + 2 * (int) (clip.trimIn * rate / 1_000_000L) * channels;
                int count = (int) ((clip.trimOut - clip.trimIn) * rate / 1_000_000L) * channels;
                for (int i = 0; i < count && start + i < mix.length && from + 2 * i + 1 < data.length; i++) {
                    // leftGain scales every channel and rightGain is never used, unlike the SDK's
                    // per-channel volume.
                    int value = mix[start + i] + Math.round(b.getShort(from + 2 * i) * track.leftGain);
                    mix[start + i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                }
            }
        }
        if (mix == null) {
            return false;
        }
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + mix.length * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + mix.length * 2).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).putInt(0x61746164).putInt(mix.length * 2);
        wav.asShortBuffer().put(mix);
        Files.write(out.toPath(), wav.array());
        return true;
    }

    private static String firstClipFile(NvsTimeline timeline) {
        for (NvsVideoTrack track : timeline.videoTracks) {
            for (NvsVideoClip clip : track.clips) {
                return clip.filePath;
            }
        }
        for (NvsAudioTrack track : timeline.audioTracks) {
            for (NvsAudioClip clip : track.clips) {
                return clip.filePath;
            }
        }
        return null;
    }

    public void setCompileCallback(CompileCallback callback) {
        compileCallback = callback;
    }

    public void setCompileCallback2(CompileCallback2 callback) {
        compileCallback2 = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        playbackCallback2 = callback;
    }
}
