/*
 * Forwards playback, recording and stream commands to native code. Each public method passes this
 * instance, a string key of the form "PlaySingPcmPlayer.<method>" and its own arguments to
 * NativeEngine.v, and does no work in Java. No method returns a value. The static initializer
 * loads the native library first, so it is in place before any forwarded call.
 */
package com.tortavio.songstudio.player.pcm;

import com.tortavio.songstudio.SongstudioInitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PlaySingPcmPlayer {
    /**
     * Play-mode values; no method in this class takes them as a parameter.
     */
    public static final int OPENSL = 0;
    public static final int AAUDIO = 1;

    /**
     * SOURCE retention keeps this marker visible only in source, so reflection cannot read it at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayMode {
    }

    private long mNativePlayer;

    public static final String TAG = "PlaySingPcmPlayer";

    static {
        // Runs once, when the class is first initialized, which is before any instance method here
        // can run.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * All four ints are forwarded unchanged, with no range check in Java.
     */
    public void init(int sampleRate, int channels, int audioformat, int saveMode) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.init", sampleRate, channels, audioformat, saveMode); }

    public void deleteAudioTrackStream(String instrumentFileName) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.deleteAudioTrackStream", instrumentFileName); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.stop"); }

    public void seek(int positionMillis) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.seek", positionMillis); }

    public void pause() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.pause"); }

    public void stopRecording() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.stopRecording"); }

    public void play() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.play"); }

    public void startRecording() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.startRecording"); }

    public void release() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.release"); }

    public void resetRecording() { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.resetRecording"); }

    /**
     * Both arguments go to native code as given, with no Java-side check for null or empty values.
     */
    public void setOutputWavFile(List<String> inputList, String outputFilePath) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.setOutputWavFile", inputList, outputFilePath); }

    public void setAllAudioTrackFiles(String parentPath, List<AudioTrackConfig> audioTrackConfigList) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.setAllAudioTrackFiles", parentPath, audioTrackConfigList); }

    public void setUserAction(List<AudioTrackConfig> audioTrackConfigList) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.setUserAction", audioTrackConfigList); }

    public void setAudioLoopTimeStretchInfo(String name, String info) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.setAudioLoopTimeStretchInfo", name, info); }

    public void stopStreamAction(String name) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.stopStreamAction", name); }

    /**
     * Volume, pan and pitch are forwarded as raw floats, with no clamping in Java.
     */
    public void setAudioStreamParams(String name, float vol, float pan, float pitch) { com.tortavio.songstudio.NativeEngine.v(this, "PlaySingPcmPlayer.setAudioStreamParams", name, vol, pan, pitch); }

}
