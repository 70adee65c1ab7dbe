/*
 * Plays karaoke accompaniment through the RTC engine's audio mixing for the song delivered by
 * onEvent. onRoomReady installs the mixing event handler and creates the frame observer.
 * stopSession then starts the music file at the song's start point, starts the inherited progress
 * timer and registers the observer; onStop undoes all of this. Position packets handled by
 * onAudioExternalDataReceived drive a local 20 ms ticker, and onProgress reports a position that
 * only moves forward for the current mic. stopSession runs only while the stopped flag is clear,
 * the frame callbacks act only while it is set, and onStop clears it.
 */
package com.obtara.module.room.agora;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.clawagora.models.AgoraExtraInfo;

import io.agora.openlive.voiceonly.extrainfo.packet.AgoraPacketProcessing;
import io.agora.rtc.IAudioFrameObserver;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 伴奏播放
 */

public class AccompanimentPlayer extends BaseAgoraController {

    /**
     * Created in onRoomReady, registered with the engine in stopSession and unregistered in
     * onStop.
     */
    private VocalFrameObserver frameObserver;
    /**
     * Set by onEvent and cleared by onStop; stopSession, onProgress and onRecordFrame skip their
     * work while it is null.
     */
    private RoomSongBean currentSong = null;

    /**
     * Saves the value under room_audio_tone so onEarMonitorChanged can reapply it, and applies it
     * as the mixing pitch.
     */
    @Override
    public void onVolumeChanged(final int progress) {
        PrefsHelper.getDefault().setInt("room_audio_tone", progress);
        if (rtcEngine != null) {
            rtcEngine.setAudioMixingPitch(progress);
        }
    }

    @Override
    public void stopSession() {
        // Does nothing while stopped is set or before onEvent has supplied a song.
        if (stopped.get() || null == currentSong) {
            return;
        }

        super.stopSession();

        accompanyVolume = 0;
        // Here mixingVolume holds a start position in ms: the hook start time for a part song,
        // otherwise 0.
        mixingVolume = currentSong.ismIsPartSong() ? currentSong.getHookStartTime() : 0;
        getAudioInfo();
        // Passes the hook end time as the mixing length and true for isSinger.
        startProgressTimer(currentSong.getMicId(), currentSong.getHookEndTime(), currentSong.ismIsPartSong(), true);
        if (rtcEngine != null) {
            // onRoomReady must have run first, otherwise frameObserver is still null.
            rtcEngine.registerAudioFrameObserver(frameObserver);
        }
    }

    @Override
    public void onStop() {
        // Clearing stopped turns both frame callbacks into pass-throughs and lets stopSession run
        // again.
        stopped.getAndSet(false);
        playbackPositionMs = 0;
        seekOffsetMs = 0;
        cancelTasks();
        currentSong = null;
        stopMixing();

        // An engine exception while unregistering is printed rather than thrown to the caller.
        try {
            if (rtcEngine != null) {
                rtcEngine.registerAudioFrameObserver(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the accompaniment file once, without loopback and without replacing the microphone,
     * then seeks to mixingVolume ms; currentSong must be set.
     */
    public void getAudioInfo() {
        if (rtcEngine != null) {
            rtcEngine.startAudioMixing(SongFileCache.getMusicFile(currentSong).getAbsolutePath(), false, false, 1);
            rtcEngine.setAudioMixingPosition(mixingVolume);
        }
    }

    @Override
    public void onAudioExternalDataReceived(final String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Setting paused stops onPlaybackFrame from adding frame time while remote packets drive
        // the position.
        if (!paused.get()) {
            paused.set(true);
        }
        // Waits audioQuality ms, parses the JSON on an IO thread, then handles the result on the
        // main thread.
        earphoneSubscription = Observable.timer(audioQuality, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, AgoraExtraInfo>() {
                    @Override
                    public AgoraExtraInfo call(Long aLong) {
                        return SdkConfig.getGson().fromJson(json, AgoraExtraInfo.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<AgoraExtraInfo>() {
                    @Override
                    public void onNext(AgoraExtraInfo info) {
                        // A finish packet resets the high-water mark, and it cancels the ticker
                        // only while stopped is clear.
                        if (info.isFinish()) {
                            seekOffsetMs = 0;
                            if (!stopped.get() && null != roomSubscription && !roomSubscription.isUnsubscribed()) {
                                roomSubscription.unsubscribe();
                            }
                        } else {
                            // A position packet overwrites the local position and duration with
                            // the sender's values and restarts the ticker from there.
                            int currentTime = info.getCurrentTime();
                            mixingLengthMs = info.getDuration();
                            playbackPositionMs = currentTime;
                            startProgressTimer(info);
                        }
                    }
                });
    }

    @Override
    public void onEvent(Object data) {
        if (data instanceof RoomSongBean) {
            currentSong = (RoomSongBean) data;
        }
    }

    /**
     * The observer is created after the base setup, so stopSession has to come after this call.
     */
    @Override
    public void onRoomReady(Context context, boolean earphoneInserted) {
        super.onRoomReady(context, new MixingStateHandler(), earphoneInserted);
        frameObserver = new VocalFrameObserver();
    }

    /**
     * Restarts mixing with the original track when ear monitoring is on and with the accompaniment
     * when it is off, resumes at the position read beforehand, then reapplies the saved pitch
     * (default 0).
     */
    @Override
    public void onEarMonitorChanged(boolean earMonitorEnabled) {
        if (rtcEngine != null) {
            int audioMixingCurrentPosition = rtcEngine.getAudioMixingCurrentPosition();
            rtcEngine.startAudioMixing(
                    (earMonitorEnabled ? SongFileCache.getOriginalMp3File(currentSong) : SongFileCache.getMusicFile(currentSong)).getAbsolutePath(), false, false, 1);
            rtcEngine.setAudioMixingPosition(audioMixingCurrentPosition);
            onVolumeChanged(PrefsHelper.getDefault().getInt("room_audio_tone", 0));
        }
    }

    @Override
    public void startProgressTimer(final int micId, final int mixingLengthMs, boolean partSong, final boolean isSinger) {
        super.startProgressTimer(micId, mixingLengthMs, partSong, isSinger);
    }

    /**
     * Cancels any earlier ticker so only one advances playbackPositionMs; for example, a packet at
     * 3000 ms reaches 3100 ms after five ticks.
     */
    private void startProgressTimer(final AgoraExtraInfo info) {
        if (null != roomSubscription && !roomSubscription.isUnsubscribed()) {
            roomSubscription.unsubscribe();
        }
        roomSubscription = Observable.interval(20, 20, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);
                        playbackPositionMs += 20;
                        onProgress(info.getMicid(), playbackPositionMs);
                    }
                });
    }

    @Override
    public void onProgress(int micId, int prog) {
        if (null == currentSong || TextUtils.isEmpty(currentSong.getSongid())) {
            return;
        }

        // Progress for another mic resets the high-water mark and is reported as zero position and
        // zero length.
        if (micId != currentSong.getMicId()) {
            seekOffsetMs = 0;
            if (null != eventListener) {
                eventListener.onRecordProgress(micId, 0, 0);
            }
        } else if (prog > seekOffsetMs){
            if (null != eventListener) {
                eventListener.onRecordProgress(micId, prog, mixingLengthMs);
            }
            seekOffsetMs = prog;
        }
    }

    /**
     * When mixing finishes, a finish packet is pushed, which onAudioExternalDataReceived handles
     * by stopping the ticker.
     */
    public class MixingStateHandler extends AgoraEventHandler {

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            // Falls back to mic id -1 when no song is set.
            AgoraPacketProcessing.pushAudioExternalData(AgoraExtraInfo.newFinishInfo(null != currentSong ? currentSong.getMicId() : -1).toJson());
            // The listener is told only while stopped is set, and receives the current playing
            // flag.
            if (stopped.get() && null != eventListener) {
                eventListener.onRecordFinish(playing.get());
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            super.onAudioMixingStateChanged(state, reason);
            Log.d("claw_agora", "InviteEngineEventHandler::onAudioMixingStateChanged()....");
        }
    }

    /*
     采集帧交给人声处理，播放帧用来累计播放进度
     */
    public class VocalFrameObserver implements IAudioFrameObserver {

        /**
         * Holds up to 8192 bytes, staging one captured frame for effectProcessor.
         */
        private ByteBuffer buffer = ByteBuffer.allocateDirect(4096 * 2);

        private VocalFrameObserver() {
        }

        @Override
        public boolean onPlaybackFrame(byte[] data, int samples, int bitsPerSample, int channels, int samplesPerSec) {
            // Frames pass through untouched unless stopped is set.
            if (!stopped.get()) {
                return true;
            }

            if (!paused.get() && !playing.get()) {
                if (null != data) {
                    // Frame time comes from the byte length alone, assuming 4 bytes per frame at
                    // 44100 Hz: 1764 bytes gives 441 frames, which is 10 ms; the int cast drops
                    // fractions.
                    playbackPositionMs += (int) (data.length / 4.0f / 44100f * 1000);
                }
            }
            return true;
        }

        @Override
        public boolean onRecordFrame(byte[] data, int samples, int bitsPerSample, int channels, int samplesPerSec) {
            if (!stopped.get()) {
                return true;
            }

            // Vocal processing runs only while playing is set and a song is loaded.
            if (playing.get()) {
                if (null == currentSong) {
                    return true;
                }

                int length = data.length;
                buffer.position(0);
                buffer.put(data);
                // length / 2 counts 16-bit samples, and the processed result is copied back over
                // data in place.
                effectProcessor.processVocal(buffer, length / 2).get(data, 0, length);
            }
            return true;
        }
    }

}
