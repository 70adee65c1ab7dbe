/*
 * Plays a song's accompaniment through RtcEngine audio mixing, keeps a playback position in
 * milliseconds, reports progress to eventListener, and feeds microphone frames to
 * PitchRhythmScorer and effectProcessor. The position comes from three places: the lengths of
 * playback frames in AudioFrameObserver, the current time in each extra-data message, and a 20 ms
 * ticker that each such message restarts. onRoomReady must run first to build the engine and the
 * observer. setSongData and onLyrics must run before stopSession, which returns early without song
 * data and sets up scoring only when lyrics exist. Most methods first hand their arguments to
 * PatchProxy and return early when it reports supported.
 */
package com.obtara.module.room.agora;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.room.bean.room.PKSongInfo;
import com.obtara.common.service.room.bean.room.SongFileCache;
import com.obtara.module.room.clawagora.models.AgoraExtraInfo;
import com.obtara.module.room.score.PitchRhythmScorer;
import com.obtara.module.room.song.model.LrcSentence;

import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.RtcEngine;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PkSongMixer extends BaseAgoraController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards onRecordFinish so it fires once per session; stopSession and onRecordStateChanged
     * reset it.
     */
    private boolean finished = false;
    /**
     * Built in onRoomReady and registered with the engine in stopSession, so onRoomReady has to
     * come first.
     */
    private AudioFrameObserver audioObserver;
    private PKSongInfo songInfo = null;
    /**
     * Lyrics handed to the scorer in stopSession; while null, scoring is not set up.
     */
    private List<LrcSentence> lyrics;

    @Override
    public void resetSeekOffset() {
        // Clearing the high-water mark lets onProgress report from zero again.
        seekOffsetMs = 0;
    }

    @Override
    public void onRecordStateChanged(boolean isFinished) {
        finished = isFinished;
    }

    @Override
    public void onRoomReady(Context context, boolean isBroadcaster) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(isBroadcaster ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25362, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The engine uses InviteEngineHandler, so mixing-state changes reach the finish check
        // below.
        super.initEngine(context, new InviteEngineHandler(), isBroadcaster);
        audioObserver = new AudioFrameObserver();
    }

    @Override
    public void stopSession() {
        // Goes on only while stopped is false and song data is present; the frame callbacks act
        // only once stopped reads true.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25364, new Class[0], Void.TYPE).isSupported || stopped.get() || songInfo == null) {
            return;
        }
        super.stopSession();
        // accompanyVolume holds the heat start and is later subtracted from message times and
        // added back for scoring; mixingVolume is the gap to the fade-in start, e.g. heatstart
        // 30000 and fadeinstart 45000 give 15000.
        accompanyVolume = songInfo.getHeatstart();
        mixingVolume = songInfo.getFadeinstart() - songInfo.getHeatstart();
        getAudioInfo();
        startProgressTimer(songInfo.getStageid(), 0, false, false);

        if (rtcEngine != null) {
            rtcEngine.registerAudioFrameObserver(audioObserver);
        }
        finished = false;
        if (songInfo == null || lyrics == null) {
            return;
        }
        PitchRhythmScorer.getInstance().setPitchWindow(songInfo.getEndindex() - songInfo.getHeatindex());
        // Scoring uses the song's melp file together with the lyric sentences.
        PitchRhythmScorer.getInstance().loadSong(SongFileCache.getMelpFile(songInfo).getAbsolutePath(), lyrics);
        PitchRhythmScorer.getInstance().initScoring(44100, 2048);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing stopped makes both frame callbacks return at once, and a second stopSession can
        // then start again.
        stopped.getAndSet(false);
        playbackPositionMs = 0;
        seekOffsetMs = 0;
        cancelTasks();
        stopMixing();
        try {
            if (rtcEngine != null) {
                // Unregistering runs inside try so that an engine error only prints a stack trace
                // and the stop still completes.
                rtcEngine.registerAudioFrameObserver(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAudioInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25365, new Class[0], Void.TYPE).isSupported || rtcEngine == null) {
            return;
        }
        // Starts the song's mp3 with a cycle count of 1, so the file plays once.
        rtcEngine.startAudioMixing(SongFileCache.getMp3File(songInfo).getAbsolutePath(), false, false, 1);
        if (!clientBroadcaster) {
            // Audience clients seek the mix to mixingVolume, e.g. 15000 ms into the file; the
            // broadcaster starts from the beginning.
            rtcEngine.setAudioMixingPosition(mixingVolume);
        }
    }

    @Override
    public void onAudioExternalDataReceived(final String extraJson) {
        if (PatchProxy.proxy(new Object[]{extraJson}, this, changeQuickRedirect, false, 25367, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(extraJson)) {
            return;
        }
        // Once paused is set, onPlaybackFrame stops adding frame lengths, and the ticker below
        // advances the position instead.
        if (!paused.get()) {
            paused.set(true);
        }
        // Waits audioQuality milliseconds, parses the JSON on the io scheduler and handles the
        // result on the main thread; the subscription is kept in earphoneSubscription.
        earphoneSubscription = Observable.timer(audioQuality, TimeUnit.MILLISECONDS).d(new Func1() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public AgoraExtraInfo parseExtraInfo(Long tick) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 25374, new Class[]{Long.class}, AgoraExtraInfo.class);
                if (result.isSupported) {
                    return (AgoraExtraInfo) result.result;
                }
                return SdkConfig.getGson().fromJson(extraJson, AgoraExtraInfo.class);
            }

            @Override
            public Object call(Object obj) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 25375, new Class[]{Object.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return parseExtraInfo((Long) obj);
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ToastingSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 25373, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleInfo((AgoraExtraInfo) obj);
            }

            public void handleInfo(AgoraExtraInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 25372, new Class[]{AgoraExtraInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A finish message clears the high-water mark and starts no new ticker; without an
                // active local session it also stops the running one.
                if (info.isFinish()) {
                    seekOffsetMs = 0;
                    if (!stopped.get() && null != roomSubscription && !roomSubscription.isUnsubscribed()) {
                        roomSubscription.unsubscribe();
                    }
                    return;
                }
                final int currentTime = info.getCurrentTime();
                mixingLengthMs = info.getDuration();
                // Converts the message time to a position relative to the heat start, e.g. 50000 -
                // 30000 = 20000 ms.
                playbackPositionMs = currentTime - accompanyVolume;
                // Restarts the 20 ms ticker from this position, so each message corrects any
                // drift.
                startProgressTimer(info);
            }
        });
    }

    @Override
    public void setSongData(Object data) {
        // Any other value, null included, is ignored and the previous song stays.
        if (data instanceof PKSongInfo) {
            songInfo = (PKSongInfo) data;
        }
    }

    /**
    * 打分要用到的歌词
    * */

    @Override
    public void onLyrics(List<LrcSentence> lyricsS) {
        if (PatchProxy.proxy(new Object[]{lyricsS}, this, changeQuickRedirect, false, 25370, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLyrics(lyricsS);
        // The superclass sees the lyrics first; the stored copy is used when the next session
        // starts.
        lyrics = lyricsS;
    }

    @Override
    public void startProgressTimer(int limit, int progressPollIntervalMs, boolean enableWave, boolean needVowel) {
        if (PatchProxy.proxy(new Object[]{new Integer(limit), new Integer(progressPollIntervalMs), new Byte(enableWave ? (byte) 1 : (byte) 0), new Byte(needVowel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25366, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.startProgressTimer(limit, progressPollIntervalMs, enableWave, needVowel);
    }

    private void startProgressTimer(final AgoraExtraInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 25368, new Class[]{AgoraExtraInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels the previous ticker so that only one advances playbackPositionMs.
        if (roomSubscription != null && !roomSubscription.isUnsubscribed()) {
            roomSubscription.unsubscribe();
        }
        roomSubscription = Observable.a(20L, 20L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ToastingSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 25377, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                advanceProgress((Long) obj);
            }

            public void advanceProgress(Long tick) {
                if (PatchProxy.proxy(new Object[]{tick}, this, changeQuickRedirect, false, 25376, new Class[]{Long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs ToastingSubscriber's own onNext before advancing.
                super.onNext(tick);
                // Each tick adds 20 ms, e.g. 20000 becomes 20020, and the result is reported under
                // the message's mic id.
                playbackPositionMs += 20;
                onProgress(info.getMicid(), playbackPositionMs);
            }
        });
    }

    @Override
    public void onProgress(int stageId, int currentTime) {
        // With no song data, progress is dropped.
        if (PatchProxy.proxy(new Object[]{new Integer(stageId), new Integer(currentTime)}, this, changeQuickRedirect, false, 25369, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported || songInfo == null) {
            return;
        }
        // Reports only forward moves: times 100, 80, 120 report 100 and 120, and seekOffsetMs ends
        // at 120.
        if (currentTime > seekOffsetMs) {
            if (eventListener != null) {
                eventListener.onRecordProgress(stageId, currentTime, mixingLengthMs);
            }
            seekOffsetMs = currentTime;
        }
    }

    public class InviteEngineHandler extends BaseAgoraController.AgoraEventHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public InviteEngineHandler() {
            super();
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errCode) {
            if (PatchProxy.proxy(new Object[]{new Integer(state), new Integer(errCode)}, this, changeQuickRedirect, false, 25378, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onAudioMixingStateChanged(state, errCode);
            Log.d("claw_agora", "InviteEngineEventHandler::onAudioMixingStateChanged()....");
            // State 713 ends the recording only once, and only during an active session.
            if (state == 713 && !finished && stopped.get()) {
                if (eventListener != null) {
                    eventListener.onRecordFinish(playing.get());
                }
                finished = true;
            }
        }
    }

    public class AudioFrameObserver implements IAudioFrameObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Reused scratch buffer for each captured frame; a frame over 8192 bytes does not fit and
         * put throws BufferOverflowException.
         */
        private ByteBuffer buffer = ByteBuffer.allocateDirect(8192);

        private AudioFrameObserver() {
        }

        @Override
        public boolean onPlaybackFrame(byte[] bytes, int sampelCount, int channels, int bytesPerSample, int renderTimeMs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, new Integer(sampelCount), new Integer(channels), new Integer(bytesPerSample), new Integer(renderTimeMs)}, this, changeQuickRedirect, false, 25380, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (!stopped.get()) {
                return true;
            }
            // Frames are also skipped while paused, while playing is set, or when no bytes arrive.
            if (paused.get() || playing.get() || bytes == null) {
                return true;
            }
            // 按每帧4字节、44100Hz把本帧时长(毫秒)累加到播放进度
            playbackPositionMs += (int) (((bytes.length / 4.0f) / 44100.0f) * 1000.0f);
            return true;
        }

        @Override
        public boolean onRecordFrame(byte[] pcmFrame, int sampelCount, int channels, int bytesPerSample, int renderTimeMs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{pcmFrame, new Integer(sampelCount), new Integer(channels), new Integer(bytesPerSample), new Integer(renderTimeMs)}, this, changeQuickRedirect, false, 25379, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (!stopped.get()) {
                return true;
            }
            if (!playing.get()) {
                return true;
            }
            if (songInfo == null) {
                return true;
            }
            // Scoring and voice processing run only during an active session while playing is set.
            int len = pcmFrame.length;
            ((Buffer) buffer).position(0);
            buffer.put(pcmFrame);
            // Adds accompanyVolume back so the scorer gets song time, e.g. 20000 + 30000 = 50000.
            PitchRhythmScorer.getInstance().pushAudio(pcmFrame, len, playbackPositionMs + accompanyVolume);
            // len/2 counts two-byte units; the processed result is read back into pcmFrame,
            // overwriting the captured bytes in place.
            effectProcessor.processVocal(buffer, len / 2).get(pcmFrame, 0, len);
            return true;
        }
    }
}
