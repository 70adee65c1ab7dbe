/*
 * Stands in for a real-time echo merger without doing any audio work: it keeps no state, each void
 * method is empty, the queries report 0 or false, and init and seekTo return -1.
 */
package com.tortavio.songstudio.merger;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.meituan.robust.ChangeQuickRedirect;

public class MockRealTimeEchoMerger implements RealTimeEchoMerger {
    /**
     * Never read or assigned anywhere in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void addPlaySingChorusTrack(PlaySingChorusTrack track) {
    }

    @Override
    public boolean checkAudioFile(String filepath) {
        return false;
    }

    @Override
    public void destory() {
    }

    @Override
    public int getByteCountPerSecond() {
        return 0;
    }

    @Override
    public int getMergeProgress() {
        return 0;
    }

    @Override
    public int getTotalTimeMills() {
        return 0;
    }

    @Override
    public int init(MergeMusicInfo mergeMusicInfo, int offsetWhenStart, int durationTime) {
        // Returns -1 for any arguments and stores none of them, so the getters still report 0
        // afterwards.
        return -1;
    }

    @Override
    public void mergeMusic() {
    }

    @Override
    public void moveAudioTrack(float xOffset) {
    }

    @Override
    public int readSamples(short[] buffer) {
        // Leaves buffer untouched and reports 0 samples, so a read loop gets no audio.
        return 0;
    }

    @Override
    public void removePlaySingChorusTrack(PlaySingChorusTrack track) {
    }

    @Override
    public int seekTo(int startTimeMills) {
        return -1;
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
    }

    @Override
    public void stopReadSamples() {
    }

    @Override
    public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {
    }
}
