/*
 * Drives an Agora voice session for singing over an accompaniment. initEngine creates and
 * configures the RtcEngine, joinChannel joins with the key and name given to setChannelConfig, and
 * the role, volume and ear-monitor methods adjust the engine afterwards. While mixing plays, a
 * Timer task reads the mixed file's length and played position every 20 ms, keeps playPositionMs,
 * pushes the position as packet extra data about every 500 ms and calls the subclass's onProgress.
 * The prepared, mixingPlaying and mixingPaused flags are shared between the caller's thread and
 * the timer thread. release calls the subclass's stop, then destroys the engine and the effect
 * processor.
 */
package com.obtara.module.room.audiomixing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.audioeffect.AudioInfo;
import com.tortavio.songstudio.recording.LiveDuetEffectProcessor;
import com.dradevia.karaoke.HuaweiAudioKitHelper;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.AgoraConfig;
import com.obtara.module.room.R;
import com.obtara.module.room.clawagora.models.AgoraExtraInfo;
import com.obtara.module.room.clawagora.models.IntPair;
import com.obtara.module.room.effect.AudioEffectFactory;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.RoomReverbPitchItem;
import com.obtara.module.room.song.view.RoomAudioEffectConfig;

import io.agora.openlive.voiceonly.extrainfo.packet.AgoraPacketProcessing;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;

/**
 * 伴唱模式基类 | Base class for accompaniment mode
 */
public abstract class BaseAgoraPlayer implements AgoraPacketProcessing.CallBack {
    /**
     * Null until initEngine succeeds and again after destroyEngine; every method that uses it
     * checks for null and then does nothing.
     */
    protected RtcEngine rtcEngine;   //声网控制类       |   Rtc Engine Controller Class
    protected LiveDuetEffectProcessor duetEffectProcessor;  //效果器 处理类| Effect Processor Class
    protected Subscription pollSubscription;
    protected Subscription audioSubscription;
    /**
     * Current accompaniment position in ms; the poll task writes it on the timer thread, and
     * startMixing and setPlaying reset it to 0.
     */
    protected int playPositionMs;
    /**
     * Holds either the mixed file's length reported by the engine or, in limited song mode, the
     * maximum record duration.
     */
    protected int fileLengthMs;
    protected boolean active;
    /**
     * The last delay from onAudioQuality that was below 3000.
     */
    protected int audioQuality;
    protected int pendingCount;
    protected int lastPosition;
    /**
     * Volume indications come every 1000 ms, with smoothing 3 given in audioVolumeSmooth below.
     */
    private int audioVolumeInterval = 1000;
    protected int baseOffset;
    /**
     * Applied on every switchEarMonitoring call, whether monitoring ends up on or off.
     */
    private int earMonitorVolume = 80;
    protected AudioEffect audioEffect;
    protected static final AudioEffectStyleEnum originalStyle = AudioEffectStyleEnum.ORIGINAL; //效果模式: 原声
    private int audioVolumeSmooth = 3;
    /**
     * Created in initEngine; engine volume callbacks are posted through it to the main looper.
     */
    protected Handler mainHandler;
    protected RecordingListener callback;
    protected Timer timer;
    protected PositionPollTask pollTask = null;  //轮询任务
    /**
     * startMixing sets this and setPlaying clears it; the poll task reports a record-limit finish
     * only while it is true.
     */
    protected AtomicBoolean prepared = new AtomicBoolean(false);   // 是否准备就绪 |   Whether it's ready.
    protected AtomicBoolean mixingPlaying = new AtomicBoolean(false);   //背景声音 是否播放中.  |   Background sound is playing.
    protected AtomicBoolean mixingPaused = new AtomicBoolean(false);  //混音 是否暂停  |   Mixing is paused?
    protected String channelKey = null, channelName = null; //channelKey: 声网sdk 使用 token;  channelName: 声网通道名称

    /**
     * 背景音乐默认音效 | Default background music sound effect
     */
    private AudioInfo createAudioInfo() {
        // A new AudioInfo is built on each call, so each effect made by setAudioEffectStyle gets
        // its own; 44100 matches the rate given to the engine and the effect processor.
        return new AudioInfo(1, 44100, 16 * 15 * 1000, 16 * 15 * 1000, 1.0f, 1.0f, 1.0f, "", 0);
    }

    /**
     * 声网引擎事件回调 | Agora engine event handler
     */
    public class EngineEventHandler extends IRtcEngineEventHandler {
        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            super.onAudioQuality(uid, quality, delay, lost);
            // Delays of 3000 or more leave audioQuality unchanged; for example 120 is stored and
            // 3500 is not.
            if (delay < 3000) {
                audioQuality = delay;
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // callback is read once into a local, so a listener cleared by setListener
                    // between the check and the call cannot cause a null dereference.
                    RecordingListener listener = callback;
                    if (listener != null) {
                        listener.audioVolumeWave(speakers);
                    }
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.d("claw_agora", "MyEngineEventHandler::onError err:" + err);
            // Codes 1011, 1012 and 1013 ask the listener to check the audio permission; any other
            // code is only logged.
            switch (err) {
                case 1011:
                case 1012:
                case 1013:
                    if (callback != null) {
                        callback.checkSelfAudioPermission();
                    }
                    break;
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (callback != null) {
                callback.joinChannelSuccess(channel, uid, elapsed);
            }
            Log.d("claw_agora", "onJoinChannelSuccess channel:" + channel +
                    "  uid:" + uid + "  elapsed:" + elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.d("claw_agora", "onLeaveChannel()...stats:" + stats.toString());
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Network quality goes out on FlowableEventBus as an IntPair instead of to the
            // listener, so any subscriber can receive it.
            FlowableEventBus.getInstance().post(new IntPair(uid, txQuality, rxQuality));
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            Log.d("claw_agora", "onWarning()...warn:" + warn);
        }
    }

    /**
     * 伴奏播放进度 轮询任务
     */
    private class PositionPollTask extends TimerTask {
        int mode;
        int fileLengthMs = 0;
        int playedMs = 0;
        long startRealTime = -1;
        int recordDurationMs;
        int basePlayedMs = -1;
        int lastReportedMs = 0;
        boolean accompanyMode;
        boolean recordLimited;
        long startPos = -1;
        long startTime = -1;
        long lastSentPos = 0;


        public PositionPollTask(int mode, int maxRecordDurationMs, boolean songMode, boolean recordDurationLimited) {
            this.mode = mode;
            this.recordDurationMs = maxRecordDurationMs;
            this.accompanyMode = songMode;
            this.recordLimited = recordDurationLimited;
        }

        /**
         * 轮询 任务
         */
        public void run() {
            try {
                // While mixing plays, the position comes from the engine; while it is stopped but
                // not paused, the position is extrapolated from the last stored playPositionMs;
                // while paused, nothing happens.
                if (mixingPlaying.get()) {
                    if (rtcEngine != null) {
                        // The engine returns these values as strings; if either is null, this tick
                        // does nothing.
                        String dur = rtcEngine.getParameter("che.audio.get_mixing_file_length_ms", null);
                        String spos = rtcEngine.getParameter("che.audio.get_mixing_file_played_ms", null);
                        if (dur != null && spos != null) {
                            // In limited song mode the maximum record duration replaces the file
                            // length, so both progress and the finish check use that limit.
                            if (recordLimited && accompanyMode) {
                                fileLengthMs = recordDurationMs;
                                BaseAgoraPlayer.this.fileLengthMs = recordDurationMs;
                            } else {
                                fileLengthMs = Integer.parseInt(dur);
                                BaseAgoraPlayer.this.fileLengthMs = Integer.parseInt(dur);
                            }

                            playedMs = Integer.parseInt(spos);
                            // Only the first engine reading is used as the base; after that, the
                            // position grows with uptime. For example, a first reading of 1200 at
                            // uptime 50000, then uptime 50300, gives 1500 whatever the engine
                            // reports.
                            if (basePlayedMs < 0) {
                                basePlayedMs = playedMs;
                            }
                            if (startRealTime < 0) {
                                startRealTime = SystemClock.uptimeMillis();
                            }

                            playPositionMs = basePlayedMs + ((int) (SystemClock.uptimeMillis() - startRealTime));
                            if (recordLimited && accompanyMode) {
                                // On reaching the limit the finish callback fires and
                                // mixingPlaying is cleared, so later ticks leave this branch. If
                                // prepared is false or no listener is set, the tick returns
                                // unchanged and the check repeats 20 ms later.
                                if (playPositionMs >= recordDurationMs) {
                                    if (prepared.get() && callback != null) {
                                        callback.onRecordFinish(mixingPlaying.get());
                                        mixingPlaying.set(false);
                                        playPositionMs = 0;
                                    }
                                    return;
                                }
                            }
                            // Pushed at most once per 500 ms of position; for example, with
                            // lastReportedMs at 0, 480 is skipped and 500 is pushed. The packet
                            // carries the raw engine value playedMs, not the extrapolated
                            // position.
                            if ((playPositionMs - lastReportedMs) >= 500) {
                                String extraInfo = new AgoraExtraInfo(mode, playedMs, fileLengthMs).toJson();
                                //将音频跟 数据一同发送 | Send audio along with data
                                AgoraPacketProcessing.pushAudioExternalData(extraInfo);
                                lastReportedMs = playPositionMs;
                            }

                            // Read again because another thread may have stopped mixing since this
                            // tick began; a stop then suppresses the progress call.
                            if (mixingPlaying.get()) {
                                onProgress(mode, playPositionMs);
                            }
                        }
                    }
                } else if (!mixingPaused.get()) {
                    // Copied once so the comparisons below use one value. startTime and startPos
                    // are captured on the first tick of this branch and never reset.
                    int innerPosition = playPositionMs;
                    if (startTime < 0) {
                        startTime = SystemClock.uptimeMillis();
                    }
                    if (startPos < 0) {
                        startPos = innerPosition;
                    }
                    int pos = (int) (startPos + (SystemClock.uptimeMillis() - startTime));
                    // Because playPositionMs no longer changes here, progress runs at most 46 ms
                    // past it and then stops. For example, with startPos 1000, 1020 and 1040 are
                    // reported; at 1060 the stored 1000 is below lastSentPos 1040, so nothing more
                    // is sent.
                    if (pos <= (innerPosition + 46)) {
                        if (pos >= lastSentPos) {
                            onProgress(mode, pos);
                            lastSentPos = pos;
                        }
                    } else if (innerPosition >= lastSentPos) {
                        onProgress(mode, innerPosition);
                        lastSentPos = innerPosition;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否开启 耳返开关 | Mike sound back switch
     */
    public static boolean isEarMonitorEnabled() {
        // When the preference is unset, the default is HuaweiAudioKitHelper's isSupportKaraoke
        // result.
        return AppPrefs.getPrefs().getBoolean("room_ear_monitor", HuaweiAudioKitHelper.getInstance().isSupportKaraoke());
    }

    /**
     * 声网通道设置 |  Channel setup
     */
    public void setChannelConfig(AgoraConfig config) {
        // A null config leaves the previous key and name in place.
        if (config == null) {
            return;
        }
        channelKey = config.getChannelKey();
        channelName = config.getChannelName();
    }

    /**
     * 加入通道 | Join the channel
     */
    public void joinChannel(int uid) {
        if (rtcEngine != null) {
            // Any current channel is left first, so calling this again rejoins with the current
            // key, name and uid.
            int leaveChannelRet = rtcEngine.leaveChannel();
            Log.d("claw_agora", "leaveChannel()....." + leaveChannelRet);

            rtcEngine.setParameters("{\"che.audio.specify.codec\":\"OPUSFB\"}");//指定OPUS编码
            rtcEngine.setParameters("{\"che.audio.chorus.mode\":true}");//开启合唱模式。

            // Registered before joining so that packet callbacks reach this instance;
            // destroyEngine unregisters it.
            AgoraPacketProcessing.registerPacketProcessing(this);
            // channelKey and channelName stay null unless setChannelConfig ran earlier.
            rtcEngine.joinChannel(channelKey, channelName, "OpenVCall", uid);

            // Ear monitoring is off after every join; setPlaying turns it on when playback starts.
            switchEarMonitoring(false);
        }
    }

    public abstract void onCustomData(Object data);


    public void onLyricsLoaded(List<LrcSentence> lyrics) {
    }


    public void onPlayStateChanged(boolean isPlaying) {
    }


    public void onAccompanyChanged(boolean accompanyOn) {
    }


    public void onVolumeChanged(int level) {

    }

    /**
     * 设置混音量: 即伴奏的音量  |   Set the mixing volume: which is the volume of the accompaniment
     */
    public void setMixingVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 耳返开关操作 | Ear monitoring switch operation
     *
     * @param val 是否开启耳返 | Whether to enable in-ear monitoring
     */
    public void switchEarMonitoring(boolean val) {
        if (rtcEngine != null) {
            Log.d("claw_agora", "switchEarMonitoring():" + (val && DeviceInfo.isWiredHeadsetOn()));
            // Monitoring is on only when it is requested and a wired headset is plugged in.
            rtcEngine.enableInEarMonitoring(val && (DeviceInfo.isWiredHeadsetOn()));
            rtcEngine.setInEarMonitoringVolume(earMonitorVolume);
        }
    }

    public void setVoiceMuted(boolean muted) {
        if (rtcEngine != null) {
            if (muted) {
                setRecordingVolume(0);
            } else {
                // Unmuting restores the saved voice volume, or 100 when none is saved.
                int volume = AppPrefs.getPrefs().getInt("room_sp_voice", 100);
                setRecordingVolume(volume);
            }
        }
    }

    /**
     * 切换到 主播角色 | switch to broadcaster role
     *
     * @param wearHeadset 为 1 时使用已保存的音量 | 1: use the saved volumes
     */
    public void switchToBroadcaster(int wearHeadset) {
        if (rtcEngine != null) {
            Log.d("claw_agora", "switchRtcEnginBroadCaster()....");

            rtcEngine.setClientRole(1);
            // Volumes are applied right after the role change, so a broadcaster starts with either
            // the saved levels or the defaults.
            applyVolumeSettings(wearHeadset);
        }
    }

    /**
     * Both timer and pollTask are set to null, because a cancelled java.util.Timer cannot schedule
     * again; the next startPositionTimer then builds fresh ones.
     */
    protected void cancelSubscriptions() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
        if (audioSubscription != null) {
            audioSubscription.unsubscribe();
        }
    }

    /**
     * 切换到 观众角色 | Switch to audience role
     */
    public void switchToAudience() {
        if (rtcEngine != null) {
            Log.d("claw_agora", "switchRtcEnginAudience()....");
            // Mixing stops before the switch to the audience role.
            rtcEngine.stopAudioMixing();
            rtcEngine.setClientRole(2);
        }
    }

    public void resetOffset() {
        baseOffset = 0;
    }

    protected abstract void onProgress(int mode, int position);

    public abstract void onStart(Context context, boolean wearHeadset);

    public void setListener(RecordingListener listener) {
        this.callback = listener;
    }

    protected void stopMixing() {
        if (rtcEngine != null) {
            rtcEngine.stopAudioMixing();
        }
    }

    /**
     * 初始化声网引擎 | Initialize the Agora engine
     *
     * @param wearHeadset 为 true 时以主播角色加入，否则以观众角色加入
     */
    protected void initEngine(Context context1, IRtcEngineEventHandler eventHandler, boolean wearHeadset) {
        // Without a context, neither the engine nor mainHandler is created.
        if (context1 == null) {
            return;
        }
        // A failure while creating or configuring the engine is only printed; rtcEngine may then
        // be null or only partly configured.
        try {
            rtcEngine = RtcEngine.create(context1, "YOUR_AGORA_APP_ID", eventHandler);
            rtcEngine.setChannelProfile(1);
            rtcEngine.setAudioProfile(2, 3);
            // Recording and playback frames both use 44100 Hz, the rate the effect processor is
            // also initialised with.
            rtcEngine.setRecordingAudioFrameParameters(44100, 1, 2, 2048);
            rtcEngine.setPlaybackAudioFrameParameters(44100, 1, 2, 2048);
            rtcEngine.disableVideo();
            rtcEngine.enableAudioVolumeIndication(audioVolumeInterval, audioVolumeSmooth, false);
            if (wearHeadset) {
                rtcEngine.setClientRole(1);
            } else {
                rtcEngine.setClientRole(2);
            }

            rtcEngine.setParameters("{\"che.video.android_codec_parameter_exynos\":true}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created after the try block, so the handler exists even when engine creation failed.
        mainHandler = new Handler(Looper.getMainLooper());
        RoomReverbPitchItem originalItem = new RoomReverbPitchItem(R.color.room_audio_effect_original, R.string.room_sound_original, RoomReverbPitchItem.ReverbPitchType.REVERB, false, originalStyle, "/yuansheng");

    }

    public void setRecordingVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    /**
     * @param wearHeadset 为 1 时使用已保存的音量，否则使用默认音量 | 1: use the saved volumes, otherwise the defaults
     */
    public void applyVolumeSettings(int wearHeadset) {
        // Only 1 reads the saved preferences; any other value, 0 included, applies fixed defaults
        // of 65 for the accompaniment and 100 for the voice.
        if (wearHeadset == 1) {
            int accompany = AppPrefs.getPrefs().getInt("room_sp_accompany", 65);
            setMixingVolume(accompany);
            int localVoice = AppPrefs.getPrefs().getInt("room_sp_voice", 100);
            setRecordingVolume(localVoice);
        } else {
            setMixingVolume(65);
            setRecordingVolume(100);
        }
    }

    public void startMixing() {
        prepared.set(true);
        playPositionMs = 0;
        baseOffset = 0;

        // The processor is created on the first call and reused after that, while the selected
        // style is applied again each time.
        initEffectProcessor(); //混音效果 开始处理 | Mixing effect starts processing.
    }

    /**
     * 停止 混音
     */
    public abstract void stop();

    /**
     * 停止 混音 并销毁引擎
     */
    public void release() {
        stop();
        destroyEngine();
    }

    /**
     * 初始化音效处理器 | Initialize the effect processor
     */
    protected void initEffectProcessor() {
        if (duetEffectProcessor == null) {
            duetEffectProcessor = new LiveDuetEffectProcessor(); //音效处理
            duetEffectProcessor.init(44100);
        }
        AudioEffectStyleEnum style = RoomAudioEffectConfig.getInstance().getSelectedStyleEnum();
        setAudioEffectStyle(style);
    }

    /**
     * 开始 播放
     *
     * @param wearHeadset 是否戴耳机 | Is player wearing headphones.
     */
    public void startPlayback(boolean wearHeadset) {
        setPlaying(true, wearHeadset);
    }

    /**
     * 设置伴奏发布音量 | Set the published mixing volume
     */
    public void setMixingPublishVolume(int volume) {
        if (rtcEngine != null) {
            Log.d("claw_agora", "adjustAudioMixingPublishVolume()....");
            rtcEngine.adjustAudioMixingPublishVolume(volume);
        }
    }

    public void setPlaying(boolean playing, boolean wearHeadset) {
        // Clearing prepared means a record-limit finish is not reported until startMixing runs
        // again.
        prepared.getAndSet(false);
        playPositionMs = 0;
        baseOffset = 0;
        mixingPlaying.set(playing);
        mixingPaused.set(false);

        if (playing) {
            // With a headset, the device's karaoke support decides; without one, the saved
            // room_ear_monitor preference decides. Either way, switchEarMonitoring still needs a
            // wired headset.
            switchEarMonitoring(wearHeadset ? HuaweiAudioKitHelper.getInstance().isSupportKaraoke() : isEarMonitorEnabled());
        } else {
            switchEarMonitoring(false);
            // Ear monitoring is turned off before the subclass's stop runs.
            stop();
        }
    }

    public boolean isPlaying() {
        return mixingPlaying.get();
    }

    /**
     * 销毁 声网 特效处理引擎
     */
    protected void destroyEngine() {
        // leaveChannel runs before the static RtcEngine.destroy. The unregister and the nulling
        // happen even when no engine exists, so a second call only repeats them.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        AgoraPacketProcessing.unregisterPacketProcessing();
        rtcEngine = null;
        if (duetEffectProcessor != null) {
            duetEffectProcessor.destroy();
            duetEffectProcessor = null;
        }
    }

    /**
     * 应用音效风格
     */
    public void setAudioEffectStyle(AudioEffectStyleEnum style) {
        // Before initEffectProcessor has created the processor, the style is ignored and
        // audioEffect is not changed.
        if (duetEffectProcessor != null) {
            audioEffect = AudioEffectFactory.createEffect(style, AudioEffectEQEnum.STANDARD);
            audioEffect.setAudioVolume(1);
            audioEffect.setAccompanyVolume(1);
            audioEffect.setAudioInfo(createAudioInfo());
            duetEffectProcessor.setAudioEffect(audioEffect);
        }
    }

    /**
     * 开始定时器
     */
    protected void startPositionTimer(int mode, int maxRecordDurationMs, boolean songMode, boolean recordDurationLimited) {
        // Timer and task are created only when absent, so repeated calls keep the first task and
        // its parameters until cancelSubscriptions clears them. The task starts at once and
        // repeats every 20 ms on the timer's own thread.
        if (timer == null) {
            timer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new PositionPollTask(mode, maxRecordDurationMs, songMode, recordDurationLimited);
            int interval = 20;
            timer.schedule(pollTask, 0, interval);
        }
    }

}
