/*
 * Builds and plays a Meishe timeline for a song. Each of the three start*Composition calls
 * rebuilds the timeline and puts the song on the audio track, either bare or with an
 * AudioFxRenderer attached. It then fills the video track from a looped video or a list of images
 * and, unless fx are disabled, lays a VideoFxRenderer over the whole duration. Size, strategy
 * pairs and the fx switch are read during those calls, so they must be set first; live window
 * binding, seeking and playback all need the timeline those calls create. Playback loops through
 * onPlaybackEOF, and startImageRender compiles the timeline to a file through one-shot compile
 * callbacks.
 */
package com.obtara.module.play.audio.processor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.CBMediaPlayerCallBack;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives one Meishe timeline with a single audio track and a single video track, plus the custom
 * audio and video fx renderers attached to them. The constructor registers this object for
 * playback callbacks; release detaches them.
 */
public class BaseChatPresenter implements NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2 {

    private NvsStreamingContext streamingContext;
    private NvsTimeline timeline;
    private AudioFxRenderer audioRenderer;
    private VideoFxRenderer videoRenderer;
    private boolean fxDisabled;
    private NvsAudioTrack audioTrack;
    private NvsVideoTrack videoTrack;
    /**
     * Requested frame size; it is only read when the next timeline and VideoFxRenderer are
     * created.
     */
    private int videoWidth = 960;
    private int videoHeight = 720;
    /**
     * Handed to each new AudioFxRenderer; these stay null unless setStrategyPairs ran before the
     * composition call.
     */
    private List<StrategyPairs> strategyPairsFirst, strategyPairsSecond;
    private CBMediaPlayerCallBack progressCallback;

    public BaseChatPresenter(NvsStreamingContext context) {
        this.streamingContext = context;
        streamingContext.setPlaybackCallback(this);
        streamingContext.setPlaybackCallback2(this);
    }

    /**
     * Loops one video until the video track is at least as long as the audio track, then trims the
     * last copy so both tracks end together. E.g. with 25 s of audio and a 10 s video, three
     * copies make 30 s, and the last clip's trim-out moves back by the 5 s excess.
     */
    private void fillVideoTrack(String videoPath) {
        videoTrack.setVolumeGain(0f, 0f);
        NvsClip clip = videoTrack.appendClip(videoPath);
        if (clip == null) {
            CLog.d("MeiSheSdkHelper", "素材有错误"+videoPath);
        }
        // The first append only probes the file; it is removed so that the loop below starts from
        // an empty track.
        videoTrack.removeAllClips();
        if (audioTrack != null) {
            while (videoTrack.getDuration() < audioTrack.getDuration()) {
                clip = videoTrack.appendClip(videoPath);
                if (clip == null) {
                    CLog.d("MeiSheSdkHelper", "素材有错误"+videoPath);
                    // a clip that cannot be appended never grows the track, so stop looping
                    break;
                }
            }
            if (clip != null) {
                // The excess is taken in the same units as the track durations and subtracted
                // straight from the trim-out point.
                clip.changeTrimOutPoint(clip.getTrimOut() - (videoTrack.getDuration() - audioTrack.getDuration()), false);
            }
        }
        if (videoTrack.getClipCount() > 1) {
            // Only the junction after clip 0 gets a fade. Its length is 1000000 units, which is
            // one second given the microsecond timestamps that onPlaybackTimelinePosition
            // converts.
            NvsVideoTransition transition = videoTrack.setBuiltinTransition(0, "Fade");
            if (transition != null) {
                transition.setVideoTransitionDuration(1000000, 0);
            }
        }
    }

    /**
     * Replaces any existing timeline with a new one at the requested size, with 30 fps, square
     * pixels and 48 kHz stereo audio. It then adds one empty audio track and one empty video
     * track. The audio path is only logged.
     */
    private void createTimeline(String audiopath) {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = videoWidth;
        videoEditRes.imageHeight = videoHeight;
        videoEditRes.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(30, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        CLog.d("MeiSheSdkHelper", "audioPath = " + audiopath);
        int sampleRate = 48000;
        CLog.d("MeiSheSdkHelper", "sampleRate = " + sampleRate + "channelCount=" + "2");
        audioEditRes.sampleRate = sampleRate;
        audioEditRes.channelCount = 2;
        // The old timeline is stopped, removed and its cached resources are dropped before the new
        // one is made.
        if (timeline != null) {
            streamingContext.stop();
            streamingContext.removeTimeline(timeline);
            streamingContext.clearCachedResources(true);
        }
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        // If the requested size is refused, the failure is reported and creation is retried once
        // at 960x720.
        if (timeline == null) {
            String message = "fk create timeline error height = " + videoEditRes.imageHeight + ", width = " + videoEditRes.imageWidth;
            CrashReport.postCatchedException(new RuntimeException(message));
            videoEditRes.imageWidth = 960;
            videoEditRes.imageHeight = 720;
            timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        }
        audioTrack = timeline.appendAudioTrack();
        videoTrack = timeline.appendVideoTrack();
    }

    private void addVideoFx() {
        videoRenderer = new VideoFxRenderer(videoWidth, videoHeight);
        // Covers 0 up to the duration at the time of the call, so it must run after the tracks are
        // filled.
        timeline.addCustomTimelineVideoFx(0, timeline.getDuration(), videoRenderer);
    }

    public void setKeyBoardPath(String path) {
        if(videoRenderer != null) {
            videoRenderer.setKeyBoardPath(path);
        }
    }

    public void setSongName(String songName) {
        if(videoRenderer != null) {
            videoRenderer.setSongName(songName);
        }
    }

    public void setVideoEffect(String videoEffect) {
        if(videoRenderer != null) {
            videoRenderer.setVideoEffect(videoEffect);
        }
    }

    public void setVoiceOutFile(String voiceOutFile) {
        // No null check: this needs an AudioFxRenderer, which only an image or chorus composition
        // with a non-empty audio path creates. setAccompanyOutFile has the same requirement.
        audioRenderer.setVoiceOutFile(voiceOutFile);
    }

    public void resumeCompiling() {
        if (streamingContext.isCompilingPaused()) {
            streamingContext.resumeCompiling();
            CLog.d("MeiSheSdkHelper", "继续合成");
        }
    }

    public void stopPlayback() {
        if (streamingContext != null) {
            streamingContext.stop();
            new Throwable("MeiSheSdkHelper").printStackTrace();
            CLog.d("MeiSheSdkHelper", "stopPlay: --------------------");
        }
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        CLog.d("MeiSheSdkHelper", "onPlaybackEOF: ");
        // Each end of playback seeks back to 0 and starts again, so playback loops until it is
        // stopped.
        restartPlayback();
    }


    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        CLog.d("MeiSheSdkHelper", "onPlaybackPreloadingCompletion: ");
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        CLog.d("MeiSheSdkHelper", "onPlaybackStopped: ");
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long timestamp) {
        // Timestamps are in microseconds; e.g. 2500000 is reported as 2.5 s. There is no null
        // check, so setProgressCallback must run before playback starts.
        progressCallback.onPlayProgress((float) (timestamp / 1000000.0));
    }

    public void setAccompanyOutFile(String accompanyOutFile) {
        audioRenderer.setAccompanyOutFile(accompanyOutFile);
    }

    public void restartPlayback() {
        // seekTo also seeks the audio processor, so the custom audio fx and the timeline both go
        // back to 0.
        seekTo(0);
        streamingContext.playbackTimeline(timeline, 0, -1, 1, true, 64);
    }

    public float getVolumeGain() {
        if (audioRenderer != null) {
            return audioRenderer.getVolumeGain();
        }
        return -1;
    }

    public void updateAccompanyTrack(PlaySingChorusTrack accompanyTrack) {
        if (audioRenderer != null) {
            audioRenderer.updateAccompanyTrack(accompanyTrack);
        }
    }

    public void updateChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (audioRenderer != null) {
            audioRenderer.updateChorusTrack(chorusTrack);
        }
    }

    public void pauseCompiling() {
        if (!streamingContext.isCompilingPaused()) {
            streamingContext.pauseCompiling();
            CLog.d("MeiSheSdkHelper", "暂停合成");
        }
    }

    private NvsStreamingContext.CompileCallback compileCallback;
    private NvsStreamingContext.CompileCallback2 compileCallback2;

    public void setCompileCallbacks(NvsStreamingContext.CompileCallback callback, NvsStreamingContext.CompileCallback2 callback2) {
        this.compileCallback = callback;
        this.compileCallback2 = callback2;
    }

    public void bindLiveWindow(final NvsLiveWindow liveWindow) {
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
    }

    /**
     * Installs wrappers on the streaming context that forward to the callbacks stored by
     * setCompileCallbacks. Failure and finish are each delivered once, after which the field is
     * cleared and later events are dropped; progress is forwarded every time while the field is
     * set. setCompileCallbacks must therefore be called again before each compile that needs
     * notifications.
     */
    public void registerCompileCallbacks() {
        // Captured at registration, so the time logged on finish counts from this call, not from
        // the start of compiling.
        final long startTime = SystemClock.elapsedRealtime();
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                CLog.d("MeiSheSdkHelper", "onCompileFailed: ");
                Toast.makeText(ArmsUtils.getContext(), "onCompileFailed", Toast.LENGTH_SHORT).show();
                if (compileCallback != null) {
                    compileCallback.onCompileFailed(nvsTimeline);
                    compileCallback = null;
                }
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                CLog.d("MeiSheSdkHelper", "onCompileFinished: use:" + (SystemClock.elapsedRealtime() - startTime));

                if (compileCallback != null) {
                    compileCallback.onCompileFinished(nvsTimeline);
                    compileCallback = null;
                }
            }

            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
                CLog.d("MeiSheSdkHelper", "onCompileProgress: " + i);
                if (compileCallback != null) {
                    compileCallback.onCompileProgress(nvsTimeline, i);
                }
            }
        });

        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline nvsTimeline, boolean b) {
                // Only completions with b false are forwarded, and only the first one, since
                // compileCallback2 is cleared afterwards.
                if(!b) {
                    if (compileCallback2 != null) {
                        compileCallback2.onCompileCompleted(nvsTimeline, b);
                        compileCallback2 = null;
                    }
                }
            }
        });
    }

    public void pausePlayback() {
        if(streamingContext != null) {
            streamingContext.pausePlayback();
        }
    }

    /**
     * Only stored; it takes effect at the next composition call, which creates the timeline and
     * VideoFxRenderer at this size.
     */
    public void setVideoSize(boolean isFull, int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void removeChorusTrack(PlaySingChorusTrack chorusTrack) {
        if (audioRenderer != null) {
            audioRenderer.removeChorusTrack(chorusTrack);
        }
    }

    public void startImageComposition(List<ImageBean> imagePaths, String audioPath, SavingLyricChordInfo lyricInfo, List<PlaySingChorusTrack> accompanyTracks, List<PlaySingChorusTrack> chorusTracks, AudioEffectStyleEnum effectStyle, String effectSettings) {
        // 新建Timeline
        createTimeline(audioPath);
        // Without an audio path no renderer is built and the audio track stays empty, so each
        // image below gets a trim-out of 0.
        if (!TextUtils.isEmpty(audioPath)) {
            setupAudioRenderer(audioPath, accompanyTracks, chorusTracks, effectStyle, effectSettings);
        }
        if (!ValidationUtils.isEmptyCollection(imagePaths)) {
            appendImageClips(imagePaths);
            // 在Timeline上添加视频特效
            if (!fxDisabled) {
                addVideoFx();
                videoRenderer.setLyricChordInfo(lyricInfo);
            }
        }
    }


    /**
     * Stops playback, removes the timeline and detaches all four callbacks from the shared
     * streaming context, so the context no longer calls into this object.
     */
    public void release() {
        CLog.d("MeiSheSdkHelper", "release(): --------------------");
        if (streamingContext != null) {
            streamingContext.stop();
            streamingContext.removeTimeline(timeline);
            streamingContext.clearCachedResources(true);
            streamingContext.setPlaybackCallback(null);
            streamingContext.setPlaybackCallback2(null);
            streamingContext.setCompileCallback(null);
            streamingContext.setCompileCallback2(null);
        }
    }

    /**
     * In this path the audio clip carries no custom audio fx; only the video side gets a renderer.
     */
    public void startAudioComposition(String videoPath, String audioPath, SavingLyricChordInfo lyricInfo) {
        // 新建Timeline
        createTimeline(audioPath);
        // 将原始音频加入音频轨
        audioTrack.appendClip(audioPath);

        if (!TextUtils.isEmpty(videoPath)) {
            fillVideoTrack(videoPath);
            // 在Timeline上添加视频特效
            if (!fxDisabled) {
                addVideoFx();
                videoRenderer.setLyricChordInfo(lyricInfo);
                videoRenderer.setProcessingDisabled(fxDisabled);
            }
        }
    }


    public void resumePlayback() {
        if(streamingContext != null && timeline != null) {
            long start = streamingContext.getTimelineCurrentPosition(timeline);
            long end = timeline.getDuration();
            streamingContext.playbackTimeline(timeline, start, end, 1, true, 64);
        }
    }

    public void startChorusComposition(String videoPath, String audioPath, SavingLyricChordInfo lyricInfo,  List<PlaySingChorusTrack> accompanyTracks, List<PlaySingChorusTrack> chorusTracks, AudioEffectStyleEnum effectStyle, String effectSettings) {
        // 新建Timeline
        createTimeline(audioPath);
        if (!TextUtils.isEmpty(audioPath)) {
            setupAudioRenderer(audioPath, accompanyTracks, chorusTracks, effectStyle, effectSettings);

        }
        if (!TextUtils.isEmpty(videoPath)) {
            fillVideoTrack(videoPath);
            // 在Timeline上添加视频特效
            if (!fxDisabled) {
                addVideoFx();
                videoRenderer.setLyricChordInfo(lyricInfo);
                videoRenderer.setProcessingDisabled(fxDisabled);
            }
        }
    }

    public void setWavSource(int wavId, String wavPath) {
        if(videoRenderer != null) {
            videoRenderer.setWavSource(wavId, wavPath);
        }
    }

    public void setLyricChordInfo(SavingLyricChordInfo lyricChordInfo) {
        if(videoRenderer != null) {
            videoRenderer.setLyricChordInfo(lyricChordInfo);
        }
    }


    /**
     * Read by the start*Composition calls; changing it afterwards neither adds nor removes an
     * existing VideoFxRenderer.
     */
    public void setFxDisabled(boolean fxDisabled) {
        this.fxDisabled = fxDisabled;
    }

    public void setAudioEffect(AudioEffectStyleEnum effectStyle, String effectSettings) {
        if(audioRenderer != null) {
            audioRenderer.setAudioEffect(effectStyle, effectSettings);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (audioRenderer != null) {
            audioRenderer.setVolume(leftVolume, rightVolume);
        }
    }


    public void moveAudioTrack(float offset) {
        if (audioRenderer != null) {
            CLog.d("MeiSheSdkHelper", "moveAudioTrack:" + offset);
            audioRenderer.moveAudioTrack(offset);
        }
    }

    public void setProgressCallback(CBMediaPlayerCallBack progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * The renderer is created before the clip so that it can be attached as the clip's custom fx.
     * If the clip cannot be appended, the renderer is never attached, but the forwarding setters
     * still reach it.
     */
    private void setupAudioRenderer(String audioPath, List<PlaySingChorusTrack> accompanyTracks, List<PlaySingChorusTrack> chorusTracks, AudioEffectStyleEnum effectStyle, String effectSettings) {
        audioRenderer = new AudioFxRenderer(
                audioPath, accompanyTracks,
                chorusTracks, strategyPairsFirst,
                strategyPairsSecond, effectStyle,
                effectSettings);

        audioTrack.removeAllClips();
        // 将原始音频加入音频轨
        NvsAudioClip audioClip = audioTrack.appendClip(audioPath);

        if (audioClip != null) {
            // 在音频轨上添加处理器
            audioClip.appendCustomFx(audioRenderer);
        }
    }

    private void appendImageClips(List<ImageBean> imagePaths) {
        videoTrack.setVolumeGain(0f, 0f);
        videoTrack.removeAllClips();

        List<PlayConfig> playConfigs = new ArrayList<>();
        for(ImageBean imageBean : imagePaths) {
            PlayConfig playConfig = new PlayConfig();
            playConfig.setTitle(imageBean.getImagePath());
            playConfigs.add(playConfig);
            // Each image gets an equal slice of the audio duration by integer division; e.g.
            // 30000000 units over 4 images gives 7500000 each, and any remainder is dropped.
            videoTrack.appendClip(imageBean.getImagePath(), 0, audioTrack.getDuration()/imagePaths.size());
        }
    }


    /**
     * Unlike bindLiveWindow, this also sets the fill mode and makes the window visible. Both
     * methods need a timeline from an earlier composition call.
     */
    public void setLiveWindow(NvsLiveWindow liveWindow) {
        liveWindow.setFillMode(1);
        liveWindow.setVisibility(View.VISIBLE);
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
    }

    /**
     * The audio processor is moved first, then the timeline, using the same value for both.
     */
    public void seekTo(long ms) {
        if(audioRenderer != null) {
            audioRenderer.seekTo(ms);
        }
        streamingContext.seekTimeline(timeline, ms, 0, 0);
    }

    public void setStreamSolo(List<String> streams, boolean playMyTrack) {
        if (audioRenderer != null) {
            audioRenderer.setStreamSolo(streams, playMyTrack);
        }
    }

    public void removeAccompanyTrack(PlaySingChorusTrack accompanyTrack) {
        if (audioRenderer != null) {
            audioRenderer.removeAccompanyTrack(accompanyTrack);
        }
    }

    public void startImageRender(String filePath) {
        seekTo(0);
        registerCompileCallbacks();
        // Compiles the whole timeline from 0. The seek beforehand also seeks the audio processor
        // to 0.
        MediaUtils.compileVideo(streamingContext, timeline, filePath, 0, timeline.getDuration());
    }

    public long getDuration() {
        if (timeline == null) {
            return 0;
        } else {
            return timeline.getDuration();
        }
    }

    public void setStrategyPairs(List<StrategyPairs> strategyPairs4First, List<StrategyPairs> strategyPairs4Second) {
        this.strategyPairsFirst = strategyPairs4First;
        this.strategyPairsSecond = strategyPairs4Second;
    }
}
