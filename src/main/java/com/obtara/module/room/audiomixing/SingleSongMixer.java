/*
 * Plays a RoomSongBean's music through the RTC engine's audio mixing, starting from the hook start
 * for a part song, and passes the live microphone through the duet vocal processor. When mixing
 * finishes, it broadcasts a finish packet as external audio data and reports the finish. Incoming
 * packets set the play position and start a 20 ms ticker that drives onProgress. onStart must run
 * before startMixing, and onCustomData supplies the song. stop clears the song, after which
 * progress and recorded frames are ignored until a new one arrives.
 */
package com.obtara.module.room.audiomixing;

import com.obtara.module.room.agora.controller.ClawAgoraController;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.service.room.bean.room.RoomSongBean;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.clawagora.models.AgoraExtraInfo;

import io.agora.openlive.voiceonly.extrainfo.packet.AgoraPacketProcessing;
import io.agora.rtc.IAudioFrameObserver;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SingleSongMixer extends ClawAgoraController {
    private RoomSongBean song = null;
    private VocalFrameObserver frameObserver;

    public class MixingEventHandler extends EngineEventHandler {

        /**
         * The finish packet carries the song's mic id, or -1 when there is no song; the callback
         * hears of the finish only while prepared, with whether mixing was playing.
         */
        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            final AgoraExtraInfo info = AgoraExtraInfo.newFinishInfo(song != null ? song.getMicId() : -1);
            final String extraInfo = info.toJson();
            AgoraPacketProcessing.pushAudioExternalData(extraInfo);
            if (prepared.get() && callback != null) {
                callback.onRecordFinish(mixingPlaying.get());
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
            Log.d("claw_agora", "InviteEngineEventHandler::onAudioMixingStateChanged()....");
        }
    }

    /**
     * Saves the value under the room tone key and applies it as the mixing pitch;
     * onPlayStateChanged reads it back from the same key.
     */
    @Override
    public void onVolumeChanged(int volume) {
        AppPrefs.getPrefs().putInt("room_audio_tone", volume);
        if (rtcEngine != null) {
            rtcEngine.setAudioMixingPitch(volume);
        }
    }

    /**
     * Runs once per preparation. pendingCount is 0, so positions are plain song time; a part song
     * seeks to its hook start, for example hookStartTime 60000 gives 60000 ms, and other songs
     * start at 0.
     */
    @Override
    public void startMixing() {
        if (prepared.get() || song == null) {
            return;
        }

        super.startMixing();

        pendingCount = 0;
        lastPosition = (song.ismIsPartSong() ? song.getHookStartTime() : 0);
        createAudioInfo();

        // start position timer
        startPositionTimer(song.getMicId(), song.getHookEndTime(), song.ismIsPartSong(), true);

        // frameObserver exists only after onStart has run.
        if (rtcEngine != null) {
            rtcEngine.registerAudioFrameObserver(frameObserver);
        }
    }

    /**
     * Dropping the song makes onProgress and recorded-frame handling return early until
     * onCustomData sets a new one.
     */
    @Override
    public void stop() {
        prepared.getAndSet(false);
        playPositionMs = 0;
        baseOffset = 0;

        cancelSubscriptions();
        song = null;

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

    private class VocalFrameObserver implements IAudioFrameObserver {
        private ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

        @Override
        public boolean onPlaybackFrame(byte[] audioData, int sampBit, int sampRate, int channle, int samples) {
            if (!prepared.get()) {
                return true;
            }
            // Advances only when mixing is neither paused nor playing; each 4 bytes count as one
            // frame at 44100 Hz, so 8820 bytes add 50 ms.
            if (!mixingPaused.get() && !mixingPlaying.get()) {
                if (audioData == null) {
                    return true;
                }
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
            if (song == null) {
                return true;
            }
            //伴唱
            int audioLength = audioData.length;
            // Frames must fit the 8192-byte direct buffer or put throws; the processed vocal
            // overwrites audioData in place, with the count given as half the byte length.
            buffer.position(0);
            buffer.put(audioData);
            duetEffectProcessor.processVocal(buffer, audioLength / 2).get(audioData, 0, audioLength);
            return true;
        }
    }

    /**
     * Always seeks after starting, to the hook start or 0 as chosen in startMixing.
     */
    protected void createAudioInfo() {
        if (rtcEngine != null) {
            // create audio info
            rtcEngine.startAudioMixing(SongFileCache.getMusicFile(song).getAbsolutePath(), false, false, 1);
            rtcEngine.setAudioMixingPosition(lastPosition);
        }
    }

    /**
     * Any non-empty packet marks mixing paused; parsing waits audioQuality ms on an io thread, and
     * the result is handled on the main thread.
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

                        // A finish packet resets the progress baseline, so the next song's
                        // progress is not swallowed by the old maximum; on a listening side it
                        // stops the ticker instead.
                        if (info.isFinish()) {
                            if (prepared.get()) {
                                baseOffset = 0;
                            } else if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
                                pollSubscription.unsubscribe();
                            }
                            return;
                        }

                        // With pendingCount at 0, the packet's time becomes playPositionMs
                        // directly, and the ticker adds 20 to it every 20 ms.
                        final int millisecond = info.getCurrentTime();
                        fileLengthMs = info.getDuration();
                        playPositionMs = millisecond;

                        scheduleProgress(info);
                    }
                });
    }

    @Override
    public void onCustomData(Object object) {
        if (object instanceof RoomSongBean) {
            song = (RoomSongBean) object;
        }
    }

    @Override
    public void onStart(Context context, boolean useFrontCamera) {
        super.initEngine(context, new MixingEventHandler(), useFrontCamera);
        frameObserver = new VocalFrameObserver();
    }

    /**
     * Switches between the original track and the accompaniment without losing place: it reads the
     * current position, restarts mixing with the other file, seeks back, and reapplies the saved
     * pitch, which defaults to 0.
     */
    @Override
    public void onPlayStateChanged(boolean useOriginal) {
        if (rtcEngine != null) {
            int pos = rtcEngine.getAudioMixingCurrentPosition();
            rtcEngine.startAudioMixing(
                    (useOriginal ? SongFileCache.getOriginalMp3File(song) : SongFileCache.getMusicFile(song)).getAbsolutePath(),
                    false,
                    false,
                    1);
            rtcEngine.setAudioMixingPosition(pos);
            onVolumeChanged(AppPrefs.getPrefs().getInt("room_audio_tone", 0));
        }
    }

    @Override
    protected void startPositionTimer(int micId, int hookEndTime, boolean isPartSong, boolean isSingleSong) {
        super.startPositionTimer(micId, hookEndTime, isPartSong, isSingleSong);
    }

    /**
     * Cancels the previous ticker first, so each packet restarts counting from its own time
     * instead of two tickers adding 20 each.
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

    /**
     * A mic id other than the song's resets the baseline and reports zero progress and length. For
     * the song's own mic, only offsets above baseOffset are reported; for example, 2000 after 1980
     * is sent and becomes the new baseline.
     */
    @Override
    protected void onProgress(int micId, int offset) {
        if (song == null) {
            return;
        }

        if (micId != song.getMicId()) {
            baseOffset = 0;
            if (callback != null) {
                callback.onRecordProgress(micId, 0, 0);
            }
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
}
