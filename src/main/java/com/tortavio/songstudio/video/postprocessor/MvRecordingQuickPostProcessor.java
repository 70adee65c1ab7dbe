/*
 * Wraps MV recording post-processing as one-line calls into NativeEngine. Each instance method
 * passes this object, a "Class.method" name string and its own arguments, in declared order. The
 * void methods use NativeEngine.v, and getMergeProgress returns NativeEngine.i's int. The class
 * keeps no Java-side state.
 */
package com.tortavio.songstudio.video.postprocessor;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MvRecordingQuickPostProcessor extends MediaCodecLifeCycle {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialized, so it has finished before any constructor or
        // method of this class executes.
        SongstudioInitor.loadSongstudioLibrary();
    }

    /**
     * The name string is a literal, so renaming this method leaves it unchanged.
     */
    public void initAccompaniedPostProcessor(float accompanyGain, String accompanyPath, String tempMp4, String sampleName, String videofile, int width, int height, AudioEffect audioEffect, int cutPercent) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingQuickPostProcessor.initAccompaniedPostProcessor", accompanyGain, accompanyPath, tempMp4, sampleName, videofile, width, height, audioEffect, cutPercent); }

    public void initPlaySingPostProcessor(float chorusGain, String workingWav, String workingWav2, String workingPath, String mp4FileName, int mDestWidth, int mDestHeight, AudioEffect effect, int cutPercent, List<PlaySingChorusTrack> chorusTrackList) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingQuickPostProcessor.initPlaySingPostProcessor", chorusGain, workingWav, workingWav2, workingPath, mp4FileName, mDestWidth, mDestHeight, effect, cutPercent, chorusTrackList); }

    public void initUnaccompaniedPostProcessor(String pcmFile, String sampleName, String videofile, int width, int height, AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingQuickPostProcessor.initUnaccompaniedPostProcessor", pcmFile, sampleName, videofile, width, height, audioEffect); }

    public void process() { com.tortavio.songstudio.NativeEngine.v(this, "MvRecordingQuickPostProcessor.process"); }

    /**
     * Hands back NativeEngine.i's value as is, with no clamping to a range on the Java side.
     */
    public int getMergeProgress() { return com.tortavio.songstudio.NativeEngine.i(this, "MvRecordingQuickPostProcessor.getMergeProgress"); }
}
