/*
 * Wraps an Agora RtcEngine for a voice room where one member sings over mixed accompaniment. It
 * creates and configures the engine, joins the channel named through applyConfig, switches between
 * broadcaster and audience roles, and sets microphone, mixing and in-ear monitoring levels.
 * Subclasses supply abstract hooks such as onProgress and onStop, and a RecordCallback set through
 * setEventListener receives engine events relayed by AgoraEventHandler. The playing, paused and
 * stopped flags and playbackPositionMs are shared between the public methods and
 * PlaybackProgressTask, which a java.util.Timer runs every 20 ms on its own thread to report song
 * progress and push the mixing position into the channel.
 */
package com.obtara.module.room.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.audioeffect.AudioInfo;
import com.tortavio.songstudio.recording.LiveDuetEffectProcessor;
import com.dradevia.karaoke.HuaweiAudioKitHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.PhoneStatusUtils;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.room.bean.room.AgoraConfig;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.room.R;
import com.obtara.module.room.clawagora.models.AgoraExtraInfo;
import com.obtara.module.room.clawagora.models.IntPair;
import com.obtara.module.room.effect.AudioEffectFactory;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.RoomReverbPitchItem;
import com.obtara.module.room.song.view.ReverbPitchConfig;

import io.agora.openlive.voiceonly.extrainfo.packet.AgoraPacketProcessing;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements AgoraPacketProcessing.CallBack so joinChannel can register this instance with
 * AgoraPacketProcessing; release unregisters it. joinChannel relies on initEngine having created
 * rtcEngine and on applyConfig having stored the channel key and name.
 */
public abstract class BaseAgoraController implements AgoraPacketProcessing.CallBack  {
    /**
     * Every method here first calls PatchProxy.proxy with its arguments and this field. When the
     * returned result reports isSupported, the method returns that result, or simply returns, and
     * skips its own body; otherwise the body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final AudioEffectStyleEnum originalStyle = AudioEffectStyleEnum.ORIGINAL;
    /**
     * Static, so it can be called before any engine exists.
     */
    public static boolean isEarMonitorEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25304, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Reads the saved "room_ear_monitor" flag. When nothing has been saved, it falls back to
        // the helper's isSupportKaraoke() answer for this device.
        return PrefsHelper.getDefault().getBoolean("room_ear_monitor", HuaweiAudioKitHelper.getInstance().isSupportKaraoke());
    }
    protected RtcEngine rtcEngine;
    protected RecordCallback eventListener;
    protected RoomService roomService;
    protected boolean clientBroadcaster;
    /**
     * These two values are passed to enableAudioVolumeIndication in initEngine, so speaker volumes
     * arrive about once every 1000 ms.
     */
    private int volumeIntervalMs = 1000;
    private int volumeSmoothing = 3;
    /**
     * Reapplied on every switchEarMonitoring2 call, including calls that turn monitoring off.
     */
    private int earMonitorVolume = 80;
    protected AudioEffect audioEffect;
    protected LiveDuetEffectProcessor effectProcessor;
    /**
     * Only ever reset to zero in this class, by setPlaybackState, stopSession and resetSeekOffset.
     */
    protected int seekOffsetMs;
    /**
     * Written by PlaybackProgressTask on the Timer thread and reset to zero by setPlaybackState
     * and stopSession on the caller's thread.
     */
    protected int playbackPositionMs;
    protected int mixingVolume;
    protected int accompanyVolume;
    /**
     * Set on each playing tick of the progress task, either to the engine's mixing file length or
     * to the task's totalDurationMs.
     */
    protected int mixingLengthMs;
    /**
     * Holds the last delay value from onAudioQuality that was below 3000, not a quality grade.
     */
    protected int audioQuality;
    /**
     * At most one task exists at a time: startProgressTimer creates one only while this is null,
     * and cancelTasks clears it.
     */
    protected PlaybackProgressTask progressTask = null;
    /**
     * stopped gates the end-of-song onRecordFinish in the progress task. playing selects its
     * reporting branch, and paused suppresses idle reports.
     */
    protected AtomicBoolean stopped = new AtomicBoolean(false);
    protected AtomicBoolean playing = new AtomicBoolean(false);
    protected AtomicBoolean paused = new AtomicBoolean(false);
    protected Handler mainHandler;
    protected String channelKey = null;
    protected String channelName = null;
    /**
     * Created lazily by startProgressTimer; cancelTasks cancels it and drops it.
     */
    protected Timer timer;
    protected Subscription roomSubscription;
    protected Subscription earphoneSubscription;

    private AudioInfo getAudioInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25323, new Class[0], AudioInfo.class);
        if (result.isSupported) {
            return (AudioInfo) result.result;
        }
        // A new AudioInfo is built on each call. Its 44100 matches the sample rate given to the
        // effect processor and to the engine's frame parameters.
        return new AudioInfo(1, 44100, 240000, 240000, 1.0f, 1.0f, 1.0f, "", 0);
    }

    // ========== Configuration ==========

    public void applyConfig(AgoraConfig data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 25299, new Class[]{AgoraConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null config leaves any channelKey and channelName stored earlier unchanged.
        if (data == null) {
            return;
        }
        this.channelKey = data.getChannelKey();
        this.channelName = data.getChannelName();
    }

    // ========== Engine Initialization ==========

    /**
     * 初始化引擎 创建后开启音量监听，更新用户的音量
     */
    public void initEngine(Context context, IRtcEngineEventHandler mRtcEventHandler, boolean broadcaster) {
        // A null context returns before anything is created, leaving rtcEngine and mainHandler
        // null.
        if (PatchProxy.proxy(new Object[]{context, mRtcEventHandler, new Byte(broadcaster ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25300, new Class[]{Context.class, IRtcEngineEventHandler.class, Boolean.TYPE}, Void.TYPE).isSupported || context == null) {
            return;
        }
        try {
            // If create or a later setup call throws, the exception is only printed. When create
            // itself fails, rtcEngine stays null, and the engine methods below then return early
            // through their null checks.
            this.rtcEngine = RtcEngine.create(context, "YOUR_AGORA_APP_ID", mRtcEventHandler);
            this.rtcEngine.setChannelProfile(1);
            this.rtcEngine.setAudioProfile(2, 3);
            // Recording and playback raw frames are both requested at 44100 Hz, mono, with 2048
            // samples per callback.
            this.rtcEngine.setRecordingAudioFrameParameters(44100, 1, 2, 2048);
            this.rtcEngine.setPlaybackAudioFrameParameters(44100, 1, 2, 2048);
            this.rtcEngine.disableVideo();
            this.rtcEngine.enableAudioVolumeIndication(volumeIntervalMs, volumeSmoothing, false);
            // Uses role 1 for broadcaster and 2 for audience, the same values switchToBroadcaster
            // and switchToAudience use. The clientBroadcaster field is not updated here; only
            // setBroadcaster writes it.
            if (broadcaster) {
                this.rtcEngine.setClientRole(1);
            } else {
                this.rtcEngine.setClientRole(2);
            }
            this.rtcEngine.setParameters("{\"che.video.android_codec_parameter_exynos\":true}");
            // RoomService is looked up through its ARouter path. The result callback installed on
            // it is cleared again in release.
            this.roomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();
            // The callback receives a Boolean. true restores local playback of remote voices and
            // of the mixed track to 100, and false silences both to 0. This changes only what this
            // device hears, not what it sends.
            this.roomService.setResultCallback(new Action1() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void applyPlaybackVolume(Boolean support3DAudio) {
                    if (PatchProxy.proxy(new Object[]{support3DAudio}, this, changeQuickRedirect, false, 25329, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (support3DAudio) {
                        BaseAgoraController.this.rtcEngine.adjustPlaybackSignalVolume(100);
                        BaseAgoraController.this.rtcEngine.adjustAudioMixingPlayoutVolume(100);
                    } else {
                        BaseAgoraController.this.rtcEngine.adjustPlaybackSignalVolume(0);
                        BaseAgoraController.this.rtcEngine.adjustAudioMixingPlayoutVolume(0);
                    }
                }

                @Override
                public void call(Object uid) {
                    if (PatchProxy.proxy(new Object[]{uid}, this, changeQuickRedirect, false, 25330, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The incoming object is cast to Boolean before use.
                    applyPlaybackVolume((Boolean) uid);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created outside the try block, so it exists even if engine setup failed.
        // AgoraEventHandler posts volume callbacks through it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        new RoomReverbPitchItem(R.color.room_audio_effect_original, R.string.room_sound_original, RoomReverbPitchItem.ReverbPitchType.REVERB, false, originalStyle, "/yuansheng");
    }

    // ========== Channel ==========

    public void joinChannel(int uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 25312, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        // Any current channel is left first, so repeated joins do not overlap. The return code of
        // leaveChannel is only logged.
        Log.d("claw_agora", "leaveChannel()....." + this.rtcEngine.leaveChannel());
        // The codec and chorus parameters are set before joinChannel so they apply to the session
        // being joined.
        this.rtcEngine.setParameters("{\"che.audio.specify.codec\":\"OPUSFB\"}");
        this.rtcEngine.setParameters("{\"che.audio.chorus.mode\":true}");
        // Registers this controller as the AgoraPacketProcessing callback before joining; release
        // undoes this.
        AgoraPacketProcessing.registerPacketProcessing(this);
        // Uses the key and name stored by applyConfig; both are still null if applyConfig never
        // supplied a config.
        this.rtcEngine.joinChannel(this.channelKey, this.channelName, "OpenVCall", uid);
        // In-ear monitoring always starts off after a join; setPlaybackState(true, ...) turns it
        // on later if allowed.
        switchEarMonitoring2(false);
    }

    /**
     * Only records the flag; the engine's client role is not changed here.
     */
    public void setBroadcaster(boolean broadcaster) {
        this.clientBroadcaster = broadcaster;
    }

    // ========== Role Switching ==========

    public void switchToAudience() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25310, new Class[0], Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        Log.d("claw_agora", "switchRtcEnginAudience()....");
        // Mixing is stopped before the role drops to audience.
        this.rtcEngine.stopAudioMixing();
        this.rtcEngine.setClientRole(2);
    }

    /**
     * 切换设备角色为播放者（会将本地混音音量设置为0，麦克风音量设置为100）
     */
    public void switchToBroadcaster() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25307, new Class[0], Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        Log.d("claw_agora", "switchRtcEnginBroadCaster()....");
        // Unlike startBroadcasting, this path ignores the saved volumes and always applies fixed
        // levels.
        this.rtcEngine.setClientRole(1);
        setMixingVolume(0);
        setRecordingVolume(100);
    }

    public void startBroadcasting(int role) {
        if (PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 25306, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        Log.d("claw_agora", "switchRtcEnginBroadCaster()....");
        this.rtcEngine.setClientRole(1);
        // The role argument only selects volumes in applyVolumes; the engine role is always set to
        // broadcaster here.
        applyVolumes(role);
    }

    /**
     * role 1 uses the saved accompaniment and voice volumes, any other role the defaults.
     */
    public void applyVolumes(int role) {
        if (PatchProxy.proxy(new Object[]{new Integer(role)}, this, changeQuickRedirect, false, 25308, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The saved keys fall back to 65 and 100, the same as the else branch. So role 1 differs
        // from other roles only once the user has saved different values.
        if (role == 1) {
            setMixingVolume(PrefsHelper.getDefault().getInt("room_sp_accompany", 65));
            setRecordingVolume(PrefsHelper.getDefault().getInt("room_sp_voice", 100));
        } else {
            setMixingVolume(65);
            setRecordingVolume(100);
        }
    }

    // ========== Audio Control ==========

    public void setRecordingMuted(boolean muted) {
        if (PatchProxy.proxy(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25305, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        // Unmuting restores the saved voice level (default 100), not whatever level was set before
        // muting.
        if (muted) {
            setRecordingVolume(0);
        } else {
            setRecordingVolume(PrefsHelper.getDefault().getInt("room_sp_voice", 100));
        }
    }

    public void setRecordingVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 25313, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        this.rtcEngine.adjustRecordingSignalVolume(volume);
    }

    public void setMixingPublishVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 25311, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        Log.d("claw_agora", "adjustAudioMixingPublishVolume()....");
        // Changes only the level of the mixed track sent to the channel. By contrast,
        // setMixingVolume's adjustAudioMixingVolume changes the local and published mixing levels
        // together.
        this.rtcEngine.adjustAudioMixingPublishVolume(volume);
    }

    public void setMixingVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 25314, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        this.rtcEngine.adjustAudioMixingVolume(volume);
    }

    public void switchEarMonitoring2(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25303, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        // Monitoring is enabled only when requested and an earphone is connected. For example,
        // enabled=true with no earphone still turns it off.
        Log.d("claw_agora", "switchEarMonitoring():" + (enabled && PhoneStatusUtils.isEarphoneConnected()));
        this.rtcEngine.enableInEarMonitoring(enabled && PhoneStatusUtils.isEarphoneConnected());
        this.rtcEngine.setInEarMonitoringVolume(this.earMonitorVolume);
    }

    // ========== Playback State ==========

    public void setPlaying(boolean playing) {
        if (PatchProxy.proxy(new Object[]{new Byte(playing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25318, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The plain setter takes the saved-preference path for ear monitoring.
        setPlaybackState(playing, false);
    }

    public void setPlaybackState(boolean playing, boolean restorePreviosState) {
        if (PatchProxy.proxy(new Object[]{new Byte(playing ? (byte) 1 : (byte) 0), new Byte(restorePreviosState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25319, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing stopped means the progress task will not fire onRecordFinish at the end of the
        // song until stopSession sets it again. Positions and offsets are reset so reporting
        // starts from zero.
        this.stopped.getAndSet(false);
        this.playbackPositionMs = 0;
        this.seekOffsetMs = 0;
        this.playing.set(playing);
        this.paused.set(false);
        if (playing) {
            // With restorePreviosState, ear monitoring follows the device's karaoke support
            // instead of the saved "room_ear_monitor" preference.
            boolean enabled = restorePreviosState ? HuaweiAudioKitHelper.getInstance().isSupportKaraoke() : isEarMonitorEnabled();
            switchEarMonitoring2(enabled);
        } else {
            // Monitoring is turned off before the subclass onStop hook runs.
            switchEarMonitoring2(false);
            onStop();
        }
    }

    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25320, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return this.playing.get();
    }

    public void resetSeekOffset() {
        this.seekOffsetMs = 0;
    }

    public void stopSession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting stopped lets the progress task, in duration-limited realtime mode, call
        // onRecordFinish once the position reaches totalDurationMs. The playing flag is left as it
        // is.
        this.stopped.set(true);
        this.playbackPositionMs = 0;
        this.seekOffsetMs = 0;
        // Rebuilds, or reuses, the effect processor and reapplies the currently selected reverb
        // style.
        initEffectProcessor();
    }

    public void stopMixing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25324, new Class[0], Void.TYPE).isSupported || this.rtcEngine == null) {
            return;
        }
        this.rtcEngine.stopAudioMixing();
    }

    // ========== Callbacks ==========

    public void setEventListener(RecordCallback eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Subclasses must implement onEvent, onProgress, onStop and onRoomReady; the other hooks
     * default to doing nothing.
     */
    public abstract void onEvent(Object obj);

    public void onLyrics(List<LrcSentence> list) {
    }

    /**
     * Called by PlaybackProgressTask on the Timer thread with the task's sessionId and a position
     * in milliseconds, not on the main thread.
     */
    public abstract void onProgress(int i, int i2);

    public void onRecordStateChanged(boolean recording) {
    }

    public void onEarMonitorChanged(boolean enabled) {
    }

    public void onVolumeChanged(int volume) {
    }

    /**
     * Invoked by setPlaybackState(false, ...) and by destroy.
     */
    public abstract void onStop();

    public abstract void onRoomReady(Context context, boolean isOwner);

    // ========== Resource Management ==========

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // onStop runs while the engine still exists; release then tears it down. The timer and
        // subscriptions are handled by cancelTasks, which destroy does not call.
        onStop();
        release();
    }

    public void cancelTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25328, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.timer != null) {
            // A cancelled Timer discards its scheduled tasks and cannot schedule again. It is
            // nulled so startProgressTimer creates a fresh one.
            this.timer.cancel();
            this.timer = null;
        }
        if (this.progressTask != null) {
            // Nulled so the next startProgressTimer call builds a new task with the new session's
            // arguments.
            this.progressTask.cancel();
            this.progressTask = null;
        }
        // The room subscription is unsubscribed only if it is still active; the earphone
        // subscription is unsubscribed whenever it is present.
        if (this.roomSubscription != null && !this.roomSubscription.isUnsubscribed()) {
            this.roomSubscription.unsubscribe();
        }
        if (this.earphoneSubscription != null) {
            this.earphoneSubscription.unsubscribe();
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.rtcEngine != null) {
            // The channel is left before the static RtcEngine.destroy releases the engine
            // instance.
            this.rtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        // Runs even when no engine was created, and the engine reference is cleared afterwards so
        // every later engine call hits its null check.
        AgoraPacketProcessing.unregisterPacketProcessing();
        this.rtcEngine = null;
        if (this.effectProcessor != null) {
            this.effectProcessor.destroy();
            this.effectProcessor = null;
        }
        if (this.roomService != null) {
            // Detaches the volume callback installed in initEngine.
            this.roomService.setResultCallback(null);
        }
    }

    // ========== Audio Effects ==========

    public void initEffectProcessor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25321, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The processor is created once at 44100 Hz and reused; later calls only reapply the
        // style.
        if (this.effectProcessor == null) {
            this.effectProcessor = new LiveDuetEffectProcessor();
            this.effectProcessor.init(44100);
        }
        // The style comes from ReverbPitchConfig's current selection.
        setAudioEffectStyle(ReverbPitchConfig.getInstance().getSelectedStyle());
    }

    public void setAudioEffectStyle(AudioEffectStyleEnum style) {
        // Does nothing until initEffectProcessor has created the processor.
        if (PatchProxy.proxy(new Object[]{style}, this, changeQuickRedirect, false, 25322, new Class[]{AudioEffectStyleEnum.class}, Void.TYPE).isSupported || this.effectProcessor == null) {
            return;
        }
        // Each call builds a new AudioEffect through the factory with the STANDARD EQ and unit
        // voice and accompaniment gains, then hands it to the processor in place of the previous
        // one.
        this.audioEffect = AudioEffectFactory.create(style, AudioEffectEQEnum.STANDARD);
        this.audioEffect.setAudioVolume(1.0f);
        this.audioEffect.setAccompanyVolume(1.0f);
        this.audioEffect.setAudioInfo(getAudioInfo());
        this.effectProcessor.setAudioEffect(this.audioEffect);
    }

    // ========== Progress Timer ==========

    public void startProgressTimer(int sessionId, int totalDurationMs, boolean serverSync, boolean offsetEnabled) {
        if (PatchProxy.proxy(new Object[]{new Integer(sessionId), new Integer(totalDurationMs), new Byte(serverSync ? (byte) 1 : (byte) 0), new Byte(offsetEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25327, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The timer is reused across sessions until cancelTasks drops it.
        if (this.timer == null) {
            this.timer = new Timer();
        }
        // If a task already exists, the call is ignored even when sessionId differs, so
        // cancelTasks must run before starting a new session.
        if (this.progressTask == null) {
            this.progressTask = new PlaybackProgressTask(sessionId, totalDurationMs, serverSync, offsetEnabled);
            // Starts immediately with a 20 ms fixed-delay period.
            this.timer.schedule(this.progressTask, 0L, 20L);
        }
    }

    // Runs every 20 ms: while playing it reads the mixing file position from the engine,
    // pushes it to the channel and reports progress; otherwise it extrapolates the position.
    public class PlaybackProgressTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The start and idle anchors below use -1 to mean not yet captured. Each is set once per
         * task and never reset afterwards.
         */
        int fileLengthMs;
        long idleStartPositionMs;
        long idleStartUptimeMs;
        long lastIdleReportMs;
        int lastReportedMs;
        int playedMs;
        int sessionId;
        int startPositionMs;
        long startUptimeMs;
        int totalDurationMs;
        boolean useRealtime;
        boolean limitToDuration;

        /**
         * serverSync from startProgressTimer becomes useRealtime, and offsetEnabled becomes
         * limitToDuration.
         */
        public PlaybackProgressTask(int sessionId, int totalDurationMs, boolean useRealtime, boolean limitToDuration) {
            this.fileLengthMs = 0;
            this.playedMs = 0;
            this.startUptimeMs = -1;
            this.startPositionMs = -1;
            this.lastReportedMs = 0;
            this.idleStartPositionMs = -1;
            this.idleStartUptimeMs = -1;
            this.lastIdleReportMs = 0;
            this.sessionId = sessionId;
            this.totalDurationMs = totalDurationMs;
            this.limitToDuration = limitToDuration;
            this.useRealtime = useRealtime;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25340, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                if (BaseAgoraController.this.playing.get()) {
                    if (BaseAgoraController.this.rtcEngine != null) {
                        // The engine reports the mixing length and played position as strings. A
                        // parse failure throws, is caught below, and skips that tick.
                        String fileStrLength = BaseAgoraController.this.rtcEngine.getParameter("che.audio.get_mixing_file_length_ms", null);
                        String playedStr = BaseAgoraController.this.rtcEngine.getParameter("che.audio.get_mixing_file_played_ms", null);
                        if (fileStrLength != null && playedStr != null) {
                            // In duration-limited realtime mode, totalDurationMs replaces the file
                            // length, both in the pushed packet and in mixingLengthMs.
                            if (this.limitToDuration && this.useRealtime) {
                                this.fileLengthMs = this.totalDurationMs;
                                BaseAgoraController.this.mixingLengthMs = this.totalDurationMs;
                            } else {
                                this.fileLengthMs = Integer.parseInt(fileStrLength);
                                BaseAgoraController.this.mixingLengthMs = Integer.parseInt(fileStrLength);
                            }
                            this.playedMs = Integer.parseInt(playedStr);
                            // The first successful tick anchors the engine's played position to
                            // the current uptime.
                            if (this.startPositionMs < 0) {
                                this.startPositionMs = this.playedMs;
                            }
                            if (this.startUptimeMs < 0) {
                                this.startUptimeMs = SystemClock.uptimeMillis();
                            }
                            // Position is extrapolated from the anchor. If the first tick read
                            // 1200 ms, then 300 ms of uptime later the position is 1500 ms,
                            // whatever the engine now reports.
                            BaseAgoraController.this.playbackPositionMs = this.startPositionMs + ((int) (SystemClock.uptimeMillis() - this.startUptimeMs));
                            // Once the position reaches totalDurationMs, every tick returns here
                            // without reporting progress. The finish fires only if stopped is set
                            // and a listener exists. It passes true, because playing is read
                            // before being cleared, and later ticks then take the idle branch.
                            if (this.limitToDuration && this.useRealtime && BaseAgoraController.this.playbackPositionMs >= this.totalDurationMs) {
                                if (BaseAgoraController.this.stopped.get() && BaseAgoraController.this.eventListener != null) {
                                    BaseAgoraController.this.eventListener.onRecordFinish(BaseAgoraController.this.playing.get());
                                    BaseAgoraController.this.playing.set(false);
                                    BaseAgoraController.this.playbackPositionMs = 0;
                                }
                                return;
                            }
                            // lastReportedMs starts at 0, so the first packet goes out once the
                            // position reaches 500 ms. After that one goes out every 500 ms of
                            // position, roughly every 25 ticks.
                            if (BaseAgoraController.this.playbackPositionMs - this.lastReportedMs >= 500) {
                                // The packet carries the engine's played value and the file
                                // length, not the extrapolated position.
                                AgoraExtraInfo audio = new AgoraExtraInfo(this.sessionId, this.playedMs, this.fileLengthMs);
                                AgoraPacketProcessing.pushAudioExternalData(audio.toJson());
                                this.lastReportedMs = BaseAgoraController.this.playbackPositionMs;
                            }
                            // Rechecked because another thread can clear playing between the top
                            // of run and this point.
                            if (BaseAgoraController.this.playing.get()) {
                                BaseAgoraController.this.onProgress(this.sessionId, BaseAgoraController.this.playbackPositionMs);
                            }
                        }
                    }
                } else if (!BaseAgoraController.this.paused.get()) {
                    // Extrapolate from the last known position, capped at position + 46 ms,
                    // and never report a value below the previous report.
                    int position = BaseAgoraController.this.playbackPositionMs;
                    // Captured on the first idle tick of this task; later idle periods keep
                    // measuring from this same anchor.
                    if (this.idleStartUptimeMs < 0) {
                        this.idleStartUptimeMs = SystemClock.uptimeMillis();
                    }
                    if (this.idleStartPositionMs < 0) {
                        this.idleStartPositionMs = position;
                    }
                    int deltaMs = (int) (this.idleStartPositionMs + (SystemClock.uptimeMillis() - this.idleStartUptimeMs));
                    // Example: position 1000 at the first idle tick. After 30 ms, 1030 is within
                    // 1000+46 and is reported. After 60 ms, 1060 exceeds 1046, so the code falls
                    // back to 1000, which is below the last report of 1030 and is skipped.
                    if (deltaMs <= position + 46) {
                        if (((long) deltaMs) >= this.lastIdleReportMs) {
                            BaseAgoraController.this.onProgress(this.sessionId, deltaMs);
                            this.lastIdleReportMs = deltaMs;
                        }
                    } else {
                        if (((long) position) >= this.lastIdleReportMs) {
                            BaseAgoraController.this.onProgress(this.sessionId, position);
                            this.lastIdleReportMs = position;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including a parse error or a listener exception, is printed, and
                // the timer keeps running the next tick.
                e.printStackTrace();
            }
        }
    }

    // Forwards engine events to the event listener and logs them.
    public class AgoraEventHandler extends IRtcEngineEventHandler {
        /**
         * An instance can be passed to initEngine as its event handler. Being an inner class, it
         * reads eventListener at the moment each event arrives.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(int err) {
            if (PatchProxy.proxy(new Object[]{new Integer(err)}, this, changeQuickRedirect, false, 25333, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onError(err);
            Log.d("claw_agora", "MyEngineEventHandler::onError err:" + err);
            // These three error codes ask the listener to check the microphone permission; all
            // other codes are only logged.
            switch (err) {
                case 1011:
                case 1012:
                case 1013:
                    if (BaseAgoraController.this.eventListener != null) {
                        BaseAgoraController.this.eventListener.checkSelfAudioPermission();
                        break;
                    }
                    break;
            }
        }

        @Override
        public void onWarning(int warn) {
            if (PatchProxy.proxy(new Object[]{new Integer(warn)}, this, changeQuickRedirect, false, 25334, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onWarning(warn);
            Log.d("claw_agora", "onWarning()...warn:" + warn);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (PatchProxy.proxy(new Object[]{channel, new Integer(uid), new Integer(elapsed)}, this, changeQuickRedirect, false, 25332, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (BaseAgoraController.this.eventListener != null) {
                // A join is forwarded only when a listener is set; it is logged either way.
                BaseAgoraController.this.eventListener.joinChannelSuccess(channel, uid, elapsed);
            }
            Log.d("claw_agora", "onJoinChannelSuccess channel:" + channel + "  uid:" + uid + "  elapsed:" + elapsed);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (PatchProxy.proxy(new Object[]{speakers, new Integer(totalVolume)}, this, changeQuickRedirect, false, 25331, new Class[]{AudioVolumeInfo[].class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Engine callbacks arrive off the main thread, so the speaker array is posted through
            // mainHandler to deliver audioVolumeWave on the main looper.
            BaseAgoraController.this.mainHandler.post(new Runnable() {
                public void run() {
                    if (PatchProxy.proxy(new Object[]{speakers}, this, changeQuickRedirect, false, 25339, new Class[]{AudioVolumeInfo[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (BaseAgoraController.this.eventListener != null) {
                        BaseAgoraController.this.eventListener.audioVolumeWave(speakers);
                    }
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            if (PatchProxy.proxy(new Object[]{stats}, this, changeQuickRedirect, false, 25335, new Class[]{RtcStats.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onLeaveChannel(stats);
            Log.d("claw_agora", "onLeaveChannel()...stats:" + stats.toString());
        }

        @Override
        public void onAudioQuality(final int uid, final int quality, final short delay, final short lost) {
            if (PatchProxy.proxy(new Object[]{new Integer(uid), new Integer(quality), new Short(delay), new Short(lost)}, this, changeQuickRedirect, false, 25336, new Class[]{Integer.TYPE, Integer.TYPE, Short.TYPE, Short.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onAudioQuality(uid, quality, delay, lost);
            // Delay values of 3000 or more are ignored, keeping the previous value.
            if (((int) delay) < 3000) {
                BaseAgoraController.this.audioQuality = delay;
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (PatchProxy.proxy(new Object[]{new Integer(uid), new Integer(txQuality), new Integer(rxQuality)}, this, changeQuickRedirect, false, 25337, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Network quality is not stored here; it goes out on the app event bus as an IntPair
            // for any subscriber.
            FlowableEventBus.getInstance().post(new IntPair(uid, txQuality, rxQuality));
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            if (PatchProxy.proxy(new Object[]{new Integer(uid), new Integer(state), new Integer(reason), new Integer(elapsed)}, this, changeQuickRedirect, false, 25338, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            // Only state 4 has an effect, showing a toast built from the reason code. State 3 and
            // every other state do nothing.
            switch (state) {
                case 3:
                    break;
                case 4:
                    ToastUtils.showToast(reason);
                    break;
                default:
                    return;
            }
        }
    }
}
