/*
 * Plays a PKSongInfo's MP3 through the RTC engine's audio mixing, scores the live microphone
 * against the song, and reports record progress and completion to the callback. startMixing needs
 * onStart, which creates the engine handler and frame observer, and onCustomData, which supplies
 * the song; onLyricsLoaded must also come first for scoring to be set up. The frame observer
 * advances playPositionMs from playback frames and feeds recorded frames to ScoreCalculator and
 * the duet vocal processor. Incoming external data packets instead set the position and start a 20
 * ms ticker that calls onProgress, which reports only positions above baseOffset.
 */
package com.obtara.module.room.audiomixing;

import com.obtara.module.room.agora.controller.ClawAgoraController;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.clawagora.models.AgoraExtraInfo;
import com.obtara.module.room.scoring.ScoreCalculator;
import com.obtara.module.room.song.model.LrcSentence;

import io.agora.rtc.IAudioFrameObserver;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PkSongMixer extends ClawAgoraController {
    /**
     * Set by onCustomData; while it is null, startMixing, onProgress and recorded-frame handling
     * do nothing.
     */
    private PKSongInfo pkSong = null;
    private List<LrcSentence> lyrics;
    private PkFrameObserver frameObserver;

    //用于标识录制结束回调已发送
    private boolean recordFinished = false;

    /**
     * Cancels any running ticker so only one exists, then every 20 ms on the main thread adds 20
     * to playPositionMs and reports it for the packet's mic id, counting forward from the last
     * packet's time until the next packet restarts it.
     */
    private void scheduleProgress(final AgoraExtraInfo info) {
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }

        pollSubscription = Observable.interval(20L, 20L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        super.onNext(aLong);

                        playPositionMs += 20;
                        onProgress(info.getMicid(), playPositionMs);
                    }
                });
    }

    @Override
    protected void startPositionTimer(int micId, int hookEndTime, boolean isPartSong, boolean isSingleSong) {
        super.startPositionTimer(micId, hookEndTime, isPartSong, isSingleSong);
    }

    /**
     * Reports only forward movement: with baseOffset 1000, an offset of 980 is dropped, while 1020
     * is reported with fileLengthMs and becomes the new baseline.
     */
    @Override
    protected void onProgress(int micId, int offset) {
        if (pkSong == null) {
            return;
        }

        if (offset <= baseOffset) {
            return;
        }

        if (callback != null) {
            callback.onRecordProgress(micId, offset, fileLengthMs);
        }
        baseOffset = offset;
    }

    /**
     * Turning the accompaniment off marks the record as finished, which keeps MixingStateHandler
     * from sending the finish callback until startMixing clears the flag.
     */
    @Override
    public void onAccompanyChanged(boolean isAccompanyOff) {
        recordFinished = isAccompanyOff;
    }

    @Override
    public void resetOffset() {
        baseOffset = 0;
    }

    /**
     * Runs once per preparation, returning while already prepared or before a song is set.
     * pendingCount keeps the heat start so positions here are relative to it; for example
     * heatstart 30000 and fadeinstart 32000 give a seek target of 2000 ms.
     */
    @Override
    public void startMixing() {
        if (prepared.get() || pkSong == null) {
            return;
        }

        super.startMixing();

        pendingCount = pkSong.getHeatstart();
        lastPosition = (pkSong.getFadeinstart() - pkSong.getHeatstart());
        createAudioInfo();

        // start position timer
        startPositionTimer(pkSong.getStageid(), 0, false, false);
        // frameObserver is created in onStart, so calling this before onStart would register null.
        if (rtcEngine != null) {
            rtcEngine.registerAudioFrameObserver(frameObserver);
        }
        recordFinished = false;
        pushRecordLineData();
    }

    /**
     * Sets up scoring only when lyrics are already loaded; difficulty is endindex minus heatindex,
     * and the scorer is initialised with 44100 and 2048.
     */
    private void pushRecordLineData() {
        if (pkSong != null && lyrics != null) {
            ScoreCalculator.getInstance().setDifficulty(pkSong.getEndindex() - pkSong.getHeatindex());
            ScoreCalculator.getInstance().loadSong(SongFileCache.getMelpFile(pkSong).getAbsolutePath(), lyrics);
            ScoreCalculator.getInstance().initScoring(44100, 2048);
        }
    }

    public class MixingStateHandler extends EngineEventHandler {

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            Log.d("claw_agora", "InviteEngineEventHandler::onAudioMixingStateChanged()....");
            // Sends the finish once per run, when the state equals 713 while prepared, passing
            // whether mixing is playing; recordFinished blocks repeats.
            if (state == 713 && !recordFinished && prepared.get()) {
                if (callback != null) {
                    callback.onRecordFinish(mixingPlaying.get());
                }
                recordFinished = true;
            }
        }
    }

    /**
     * Clears preparation and the position state before tearing down, so frame callbacks arriving
     * meanwhile return early; a failure while unregistering the observer is only printed.
     */
    @Override
    public void stop() {
        prepared.getAndSet(false);
        playPositionMs = 0;
        baseOffset = 0;

        cancelSubscriptions();

        // stop mixing
        stopMixing();

        try {
            if (rtcEngine != null) {
                rtcEngine.registerAudioFrameObserver(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class PkFrameObserver implements IAudioFrameObserver {

        private ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

        @Override
        public boolean onPlaybackFrame(byte[] audioData, int sampBit, int sampRate, int channle, int samples) {
            if (!prepared.get()) {
                return true;
            }
            // Advances only when mixing is neither paused nor playing.
            if (!mixingPaused.get() && !mixingPlaying.get()) {
                if (audioData == null) {
                    return true;
                }
                // Treats each 4 bytes as one frame at 44100 Hz: a 4096-byte buffer is 1024 frames,
                // about 23.2 ms, truncated to 23.
                playPositionMs += (int) (audioData.length / 4f / 44100f * 1000f);
            }

            return true;
        }

        @Override
        public boolean onRecordFrame(byte[] audioData, int sampBit, int sampRate, int channle, int samples) {
            if (!prepared.get()) {
                return true;
            }
            if (!mixingPlaying.get()) {
                return true;
            }
            // Scoring stamps each frame with playPositionMs plus pendingCount, turning the
            // relative position back into song time.
            if (pkSong == null) {
                return true;
            }
            //打分
            ScoreCalculator.getInstance().pushAudio(audioData, audioData.length, playPositionMs + pendingCount);
            //伴唱
            int audioLength = audioData.length;
            // Frames must fit the 8192-byte buffer or put throws; the processed vocal is copied
            // back over audioData, with the count given as half the byte length.
            buffer.position(0);
            buffer.put(audioData);
            duetEffectProcessor.processVocal(buffer, audioLength / 2).get(audioData, 0, audioLength);
            return true;
        }
    }

    /**
     * Seeks to lastPosition only when active is false; otherwise mixing starts from the file's
     * beginning.
     */
    protected void createAudioInfo() {

        if (rtcEngine != null) {
            // create audio info
            rtcEngine.startAudioMixing(SongFileCache.getMp3File(pkSong).getAbsolutePath(), false, false, 1);
            if(!active) {
                rtcEngine.setAudioMixingPosition(lastPosition);
            }
        }
    }

    /**
     * Any non-empty packet marks mixing paused; after audioQuality ms the JSON is parsed on an io
     * thread and handled on the main thread.
     */
    @Override
    public void onAudioExternalDataReceived(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        if (!mixingPaused.get()) {
            mixingPaused.set(true);
        }

        audioSubscription = Observable.timer(audioQuality, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, AgoraExtraInfo>() {
                    @Override
                    public AgoraExtraInfo call(Long aLong) {
                        return GlobalConfig.getGson().fromJson(data, AgoraExtraInfo.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorToastSubscriber<AgoraExtraInfo>() {
                    @Override
                    public void onNext(AgoraExtraInfo info) {

                        // A finish packet resets the progress baseline while prepared, and
                        // otherwise stops the ticker.
                        if (info.isFinish()) {
                            if (prepared.get()) {
                                baseOffset = 0;
                            } else if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                                pollSubscription.unsubscribe();
                            }
                            return;
                        }


                        final int position = info.getCurrentTime();
                        fileLengthMs = info.getDuration();

                        // Converts song time to relative time: currentTime 45000 with heatstart
                        // 30000 gives 15000, from which the ticker resumes.
                        playPositionMs = (position - pendingCount);
                        scheduleProgress(info);
                    }
                });
    }

    @Override
    public void onCustomData(Object object) {
        if (object instanceof PKSongInfo) {
            pkSong = (PKSongInfo) object;
        }
    }

    @Override
    public void onStart(Context context, boolean useFrontCamera) {
        super.initEngine(context, new MixingStateHandler(), useFrontCamera);
        frameObserver = new PkFrameObserver();
    }

    @Override
    public void onLyricsLoaded(List<LrcSentence> lyrics) {
        super.onLyricsLoaded(lyrics);
        this.lyrics = lyrics;
    }
}
