package com.tortavio.songstudio.video.postprocessor;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MvRecordingQuickPostProcessor extends MediaCodecLifeCycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Loads the native library on first use of the class, so the native methods below are
        // bound before any instance calls them. Without it the first native call throws
        // UnsatisfiedLinkError.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public native void initAccompaniedPostProcessor(float accompanyGain, String accompanyPath, String tempMp4, String sampleName, String videofile, int width, int height, AudioEffect audioEffect, int cutPercent);

    public native void initPlaySingPostProcessor(float chorusGain, String workingWav, String workingWav2, String workingPath, String mp4FileName, int mDestWidth, int mDestHeight, AudioEffect effect, int cutPercent, List<PlaySingChorusTrack> chorusTrackList);

    public native void initUnaccompaniedPostProcessor(String pcmFile, String sampleName, String videofile, int width, int height, AudioEffect audioEffect);

    public native void process();

    public native int getMergeProgress();
}
