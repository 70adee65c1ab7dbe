package com.tortavio.songstudio.player.pcm;

import com.tortavio.songstudio.SongstudioInitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Java front for a native player. All of its behaviour lives in the songstudio native library.
 */
public class PlaySingPcmPlayer {
    /**
     * Values for the play mode.
     */
    public static final int OPENSL = 0;
    public static final int AAUDIO = 1;

    /**
     * Source retention, so the annotation is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayMode {
    }

    /**
     * Never read or written from Java in this class. Only native code uses it.
     */
    private long mNativePlayer;

    public static final String TAG = "PlaySingPcmPlayer";

    static {
        // Loads the library when the class initialises, before any native method can be called.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public native void init(int sampleRate, int channels, int audioformat, int saveMode);

    public native void deleteAudioTrackStream(String instrumentFileName);

    public native void stop();

    public native void seek(int positionMillis);

    public native void pause();

    public native void stopRecording();

    public native void play();

    public native void startRecording();

    public native void release();

    public native void resetRecording();

    public native void setOutputWavFile(List<String> inputList, String outputFilePath);

    public native void setAllAudioTrackFiles(String parentPath, List<AudioTrackConfig> audioTrackConfigList);

    public native void setUserAction(List<AudioTrackConfig> audioTrackConfigList);

    public native void setAudioLoopTimeStretchInfo(String name, String info);

    public native void stopStreamAction(String name);

    public native void setAudioStreamParams(String name, float vol, float pan, float pitch);

}
