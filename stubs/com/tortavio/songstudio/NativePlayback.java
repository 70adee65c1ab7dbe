/*
 * Keeps one playback state per player object in OPEN, keyed by identity, made on that object's
 * first call and dropped on release; call picks the action by method name, and any other name does
 * nothing and returns null. The source setters gather paths, and a list adds each chorus track's
 * wav path. prepare takes the length of the longest source that exists as a file, so with none it
 * gives 0 and the clock ends at its first tick. play starts one daemon clock thread, which stops
 * once clock no longer names it, as after pause, stop or release.
 */
package com.tortavio.songstudio;

import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.tortavio.songstudio.newplayer.MagicPlaySingPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native engine's work players (AudioEffectPlayer, MagicPlaySingPlayer; their
 * native methods come here through NativeEngine). No sound: a prepared player knows the length of
 * its longest source and, while playing, reports the seconds played to its callback every 100 ms,
 * then the end (or starts again when looping), as the engine's player thread does.
 */
final class NativePlayback {
    static final Map<Object, NativePlayback> OPEN = Collections.synchronizedMap(new IdentityHashMap<>());
    final List<String> sources = new ArrayList<>();
    CBMediaPlayerCallBack callback;
    volatile float duration;
    volatile float position;
    volatile boolean loop;
    boolean playWhenReady;
    volatile Thread clock;

    static Object call(Object self, String method, Object[] a) throws IOException {
        NativePlayback p = OPEN.computeIfAbsent(self, k -> new NativePlayback());
        if (self instanceof MagicPlaySingPlayer && p.callback == null) {
            p.callback = forward((MagicPlaySingPlayer) self);
        }
        switch (method) {
            case "setCallback":
                p.callback = (CBMediaPlayerCallBack) a[0];
                return null;
            case "setPlaySource":
                p.sources.clear();
                p.add(a[0], a[4], a[5]);
                return null;
            case "setPlaySourceNative":
                p.sources.clear();
                p.add(a[0], a[1], a[6]);
                return null;
            case "setWav":
                p.add(a[1]);
                return null;
            case "setLoop":
                p.loop = (Boolean) a[0];
                return null;
            case "setPlayWhenReady":
                p.playWhenReady = (Boolean) a[0];
                return null;
            case "prepare":
                float longest = 0;
                for (String source : p.sources) {
                    if (new File(source).isFile()) {
                        longest = Math.max(longest, (float) NativeEngine.Wav.mediaInfo(source).duration);
                    }
                }
                p.duration = longest;
                p.position = 0;
                if (p.callback != null) {
                    p.callback.onMetadata();
                }
                if (p.playWhenReady) {
                    p.play();
                }
                return 0;
            case "play":
                p.play();
                return null;
            case "pause":
                p.clock = null;
                return null;
            case "stop":
                p.clock = null;
                p.position = 0;
                if (p.callback != null) {
                    p.callback.onStopSuccess();
                }
                return null;
            case "release":
                p.clock = null;
                OPEN.remove(self);
                return null;
            case "seek":
                p.position = Math.max(0, Math.min(p.duration, ((Number) a[0]).floatValue()));
                return null;
            case "getDuration":
                return p.duration;
            default:
                return null;
        }
    }

    private void add(Object... sourcesOrTracks) {
        for (Object source : sourcesOrTracks) {
            if (source instanceof String && !((String) source).isEmpty()) {
                sources.add((String) source);
            } else if (source instanceof List) {
                for (Object track : (List<?>) source) {
                    if (track instanceof PlaySingChorusTrack) {
                        add(((PlaySingChorusTrack) track).getWavPath());
                    }
                }
            }
        }
    }

    /** The engine reports to MagicPlaySingPlayer's own entry points, which hand on to its callback. */
    private static CBMediaPlayerCallBack forward(MagicPlaySingPlayer player) {
        return new CBMediaPlayerCallBack() {
            @Override public void onStopSuccess() { player.onStopSuccess(); }
            @Override public void onPlayEnd() { player.onPlayEnd(); }
            @Override public void onPlayProgress(float progress) { player.onProgress(progress); }
            @Override public void onMetadata() { player.onMetadata(); }
        };
    }

    private synchronized void play() {
        if (clock != null) {
            return;
        }
        Thread thread = new Thread(() -> {
            long last = System.nanoTime();
            while (clock == Thread.currentThread()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                long now = System.nanoTime();
                position = Math.min(duration, position + (now - last) / 1e9f);
                last = now;
                boolean end = position >= duration;
                if (end && !loop) {
                    clock = null;
                }
                // the engine's thread goes on whatever the app's callback does
                try {
                    callback.onPlayProgress(position);
                    if (end && !loop) {
                        callback.onPlayEnd();
                    }
                } catch (Throwable ignored) {
                }
                if (end && loop) {
                    position = 0;
                }
            }
        }, "engine-player");
        thread.setDaemon(true);
        clock = thread;
        thread.start();
    }
}
