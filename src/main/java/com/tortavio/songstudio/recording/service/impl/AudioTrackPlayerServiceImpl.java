/*
 * Wraps a NativeMp3Player made in the constructor through createPlayer, which subclasses override
 * to supply another player; most methods forward to it. The base class's progress timer is kept in
 * step: start and stop call super first, pause stops only the timer, and a seek restarts it.
 * isPaused comes from the player, so the timer posts only while the player isn't paused. The
 * player reports completion to this object's onCompletion, which is empty here for subclasses to
 * override.
 */
package com.tortavio.songstudio.recording.service.impl;

import android.media.AudioManager;
import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.NativeMp3Player;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService2;
import com.tortavio.songstudio.recording.service.AbstractPlayerServiceImpl;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.RecorderService;

/**
 * Plays the accompaniment with NativeMp3Player (decoder + AudioTrack). The factories subclass it
 * to hand onCompletion to the studio's listener.
 */
public class AudioTrackPlayerServiceImpl extends AbstractPlayerServiceImpl
        implements PlayerService.OnCompletionListener {

    protected NativeMp3Player mediaPlayer;

    public AudioTrackPlayerServiceImpl() {
        // Called from the constructor, before a subclass's field initialisers run, so an override
        // must not rely on its own instance fields.
        mediaPlayer = createPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Completion from the player reaches onCompletion, the hook that subclasses override.
        mediaPlayer.setOnCompletionListener(this);
    }

    protected NativeMp3Player createPlayer() {
        return new NativeMp3Player();
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public boolean setAudioDataSource(String path, int effectId) {
        return setAudioDataSourceFromPosition(path, effectId, null);
    }

    @Override
    public boolean setAudioDataSource(String path, String videoPath, int effectId) {
        return setAudioDataSourceFromPosition(path, videoPath, effectId, null);
    }

    @Override
    public boolean setAudioDataSourceFromPosition(String path, int effectId, StartOffsetParams startOffsetParams) {
        boolean ok = mediaPlayer.setDataSource(path, effectId, startOffsetParams);
        // Prepares only when the player accepted the source; on false, nothing is prepared.
        if (ok) {
            mediaPlayer.prepare();
        }
        return ok;
    }

    @Override
    public boolean setAudioDataSourceFromPosition(String url, String videoPathString, int effectId, StartOffsetParams startOffsetParams) {
        boolean ok = mediaPlayer.setDataSource(url, videoPathString, effectId, startOffsetParams);
        if (ok) {
            mediaPlayer.prepare();
        }
        return ok;
    }

    @Override
    public void setAdditionVideoDataSource(String path, AudioEffect audioEffect) {
        mediaPlayer.setAdditionVideoDataSource(path, audioEffect);
        // Prepares unconditionally, because setAdditionVideoDataSource reports no status.
        mediaPlayer.prepare();
    }

    @Override
    public void setAdditionVideoDataSource(String videoPath, String audioPath, AudioEffect audioEffect, float voiceVolume) {
        mediaPlayer.setAdditionVideoDataSource(videoPath, audioPath, audioEffect, voiceVolume);
        mediaPlayer.prepare();
    }

    @Override
    public void start() {
        // super first sets started and starts the timer before the player starts, so early ticks
        // may report the player's starting position.
        super.start();
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        super.stop();
        mediaPlayer.stop();
    }

    @Override
    public void pause() {
        // Leaves started true, so isPlaying turns false only through the player's isPaused; no
        // progress posts until start or seekPosition restarts the timer.
        timerStop();
        mediaPlayer.pause();
    }

    @Override
    public boolean isPaused() {
        return mediaPlayer.isPaused();
    }

    @Override
    public boolean hasPlayBreak() {
        return mediaPlayer.hasPlayBreak();
    }

    @Override
    public void seekPosition(float progress, float startProgress, float endProgress) {
        mediaPlayer.seekToPosition(progress, startProgress, endProgress);
        // Restarts the progress timer after a seek, even one made while paused; ticks still post
        // only if the player isn't paused.
        timerStart();
    }

    @Override
    public int getPlayerCurrentTimeMills() {
        return mediaPlayer.getCurrentTimeMills();
    }

    @Override
    public int getAccompanySampleRate() {
        return mediaPlayer.getAccompanySampleRate();
    }

    @Override
    public void setRecordMode(RecorderService.RecordMode recordMode) {
        mediaPlayer.setRecordMode(recordMode);
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        // Both get the handler: the base class for its progress messages, the player for whatever
        // it posts itself.
        mediaPlayer.setHandler(handler);
    }

    @Override
    public boolean isStartOffset() {
        return mediaPlayer.isStartOffset();
    }

    @Override
    public void setMusicSourceFlag(MusicSourceFlag flag) {
        mediaPlayer.setMusicSourceFlag(flag);
    }

    @Override
    public void setVideoServiceCallback(VideoRecordingPreviewService2 videoRecordingPreviewService2) {
        mediaPlayer.setVideoServiceCallback(videoRecordingPreviewService2);
    }

    @Override
    public void setAudioEffect(AudioEffect audioEffect) {
        mediaPlayer.setAudioEffect(audioEffect);
    }

    @Override
    public void setVivoHardware(boolean isVivoHardware) {
    }
}
