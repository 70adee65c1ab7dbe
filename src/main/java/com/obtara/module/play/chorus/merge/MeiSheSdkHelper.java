/*
 * Builds and plays a karaoke-style composition on the Meishe streaming SDK: a single timeline
 * holds an audio track carrying the sung audio and a video track filled with either a looped video
 * clip or a slideshow of images. One of the three build methods (buildComposition,
 * composeAudioVideo, composeWithChorus) must run before playback, seeking or compiling, because
 * those use the timeline they create. Playback callbacks forward the position to the player
 * callback and restart at the end, so preview loops. Audio effects and chorus-track changes go to
 * a custom audio renderer, and lyrics, cover and text go to a custom video renderer. composeToFile
 * installs one-shot compile callbacks and exports the timeline.
 */
package com.obtara.module.play.chorus.merge;

import android.content.Context;

import android.os.Build;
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
import com.jess.arms.utils.DeviceUtils;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVideoTransition;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as both playback callbacks of the streaming context, so every timeline it plays
 * reports here.
 */
public class MeiSheSdkHelper
        implements NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2 {
    /**
     * Shared by every method; the timeline, tracks and renderers below are all created through it.
     */
    private NvsStreamingContext streamingContext;

    private NvsTimeline timeline;
    private NvsVideoTrack videoTrack;
    private NvsAudioTrack audioTrack;
    private AudioFxRenderer audioFx;
    private VideoFxRenderer videoFx;
    /**
     * When true, the build methods skip adding the custom video renderer, so videoFx stays null
     * and the setVideoFx* setters do nothing.
     */
    private boolean fxEnabled;
    private CBMediaPlayerCallBack playerCallback;
    /**
     * Applied to every video clip appended in fillVideoTrack.
     */
    private boolean softwareDecoding = false;
    /**
     * External compile listeners; the wrappers in setupCompileCallbacks forward to them and then
     * clear them, so each pair serves one compile.
     */
    private NvsStreamingContext.CompileCallback compileCallback;
    private NvsStreamingContext.CompileCallback2 compileCallback2;
    /**
     * Passed to AudioFxRenderer when it is built, so setStrategyPairs must be called before a
     * build method to take effect.
     */
    private List<StrategyPairs> strategyPairs;
    private List<StrategyPairs> chorusStrategyPairs;

    /** On the video SDK's streaming context, started for the app's context. */
    public MeiSheSdkHelper(Context context) {
        // Uses the SDK's default init flags and no license data.
        this(NvsStreamingContext.init(context, null, 0));
    }

    public MeiSheSdkHelper(NvsStreamingContext streamingContext) {
        this.streamingContext = streamingContext;
        // Both callback interfaces are set because the SDK delivers different events through each;
        // release4 later sets them back to null.
        streamingContext.setPlaybackCallback(this);
        streamingContext.setPlaybackCallback2(this);
        // Android 10 的 Oppo 设备上强制软解
        softwareDecoding = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && DeviceUtils.isOppoDevice();
    }

    /**
     * Needs a prior build with a non-empty audio path, since audioFx is only created there and
     * this setter has no null check.
     */
    public void setAudioFxSource(String audioPath) {

        audioFx.setVoiceOutFile(audioPath);
    }

    public void setAudioFxLyric(String lyricPath) {

        audioFx.setAccompanyOutFile(lyricPath);
    }


    /**
     * Default output size of 960x720, also the fallback used when a timeline cannot be created at
     * the chosen size.
     */
    private int videoWidth = 960;
    private int videoHeight = 720;

    public void setVideoSize(boolean land, int width, int height) {

        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Replaces any earlier timeline with a new one at videoWidth x videoHeight, square pixels, 30
     * fps and 48 kHz stereo audio, then adds one audio and one video track.
     */
    private void createTimeline(String audioPath) {

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = videoWidth;
        videoEditRes.imageHeight = videoHeight;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(30, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        CLog.d(TAG, "audioPath = " + audioPath);

        CLog.d(TAG, "sampleRate = " + 48000 + "channelCount=" + 2);
        audioEditRes.sampleRate = 48000;
        audioEditRes.channelCount = 2;

        // Stops playback and frees the old timeline first, so the context never holds two
        // timelines from this helper.
        if (timeline != null) {
            streamingContext.stop();
            streamingContext.removeTimeline(timeline);
            streamingContext.clearCachedResources(true);
        }
        timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        // A size the SDK rejects is reported to crash reporting and retried once at 960x720.
        if (timeline == null) {
            String msg = "fk create timeline error height = " + videoEditRes.imageHeight + ", width = " + videoEditRes.imageWidth;
            CrashReport.postCatchedException(new RuntimeException(msg));
            videoEditRes.imageWidth = 960;
            videoEditRes.imageHeight = 720;

            timeline = streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        }
        audioTrack = timeline.appendAudioTrack();
        videoTrack = timeline.appendVideoTrack();
    }

    private static final String TAG = "MeiSheSdkHelper";

    /**
     * Loops one clip until the video track is at least as long as the audio, then trims the last
     * copy so both tracks end together.
     */
    private void fillVideoTrack(String videoClipPath) {

        // Zero gain on both sides silences the clip's own sound, leaving only the audio track
        // audible.
        videoTrack.setVolumeGain(0, 0);
        videoTrack.removeAllClips();
        NvsVideoClip clip = videoTrack.appendClip(videoClipPath);
        if (clip != null) {
            clip.setSoftWareDecoding(softwareDecoding);
        } else {
            CLog.d(TAG, "素材有错误" + videoClipPath);
        }
        if (audioTrack != null) {
            // With no audio clip the audio duration is 0, so the loop never runs and the single
            // clip keeps its full length.
            while (videoTrack.getDuration() < audioTrack.getDuration()) {
                clip = videoTrack.appendClip(videoClipPath);
                if (clip != null) {
                    clip.setSoftWareDecoding(softwareDecoding);
                } else {
                    CLog.d(TAG, "素材有错误" + videoClipPath);
                    break;
                }
            }
            // Example in seconds: audio 100, clip 30; four copies give 120, the excess is 20, so
            // the last clip's trim-out goes from 30 to 10 and the video ends at 100.
            if (clip != null) {
                long duration = audioTrack.getDuration();
                long videoDuration = videoTrack.getDuration();
                long trimOutPoint = clip.getTrimOut();
                videoDuration -= duration;
                trimOutPoint -= videoDuration;
                clip.changeTrimOutPoint(trimOutPoint, false);
            }
        }
        // A one-second fade (durations are in microseconds) is placed only at the first clip
        // boundary, index 0.
        if (videoTrack.getClipCount() > 1) {
            NvsVideoTransition videoTransition = videoTrack.setBuiltinTransition(0, "Fade");
            if (videoTransition != null) {
                videoTransition.setVideoTransitionDuration(1000000, 0);
            }
        }
    }

    /**
     * Splits the audio duration evenly across the images; callers pass a non-empty list, so the
     * division is never by zero.
     */
    private void fillImageClips(List<ImageBean> items) {

        videoTrack.setVolumeGain(0, 0);
        videoTrack.removeAllClips();
        List<MergeParams> list = new ArrayList<>();
        for (ImageBean item : items) {

            MergeParams params = new MergeParams();
            params.setLabel(item.getImagePath());
            list.add(params);
            // Example: 60 s of audio and 3 images give each image 20 s; integer division drops any
            // leftover microseconds from the end.
            videoTrack.appendClip(item.getImagePath(), 0, audioTrack.getDuration() / items.size());
        }
    }

    /**
     * The renderer spans the whole timeline duration, so the video track must be filled before
     * this is called.
     */
    private void addCustomVideoFx() {

        videoFx = new VideoFxRenderer(videoWidth, videoHeight);
        timeline.addCustomTimelineVideoFx(0, timeline.getDuration(), videoFx);
    }

    /**
     * Like the setters below, this only has an effect after a build method has created the video
     * renderer.
     */
    public void setVideoFxPath(String keyBoardPath) {

        if (videoFx != null)
            videoFx.setKeyBoardPath(keyBoardPath);
    }

    public void setVideoFxText(String songText) {

        if (videoFx != null)
            videoFx.setSongName(songText);
    }

    public void setVideoFxOverlay(String coverPath) {

        if (videoFx != null)
            videoFx.setVideoEffect(coverPath);
    }


    public void setVideoFxAt(int index, String lyric) {

        if (videoFx != null)
            videoFx.setWav(index, lyric);
    }


    public void setVideoFxInfo(SavingLyricChordInfo lyricChordInfo) {

        if (videoFx != null)
            videoFx.setLyricChordInfo(lyricChordInfo);
    }


    /**
     * This and the other audio setters are ignored until a build method has created the audio
     * renderer from a non-empty audio path.
     */
    public void setAudioEffectStyle(AudioEffectStyleEnum audioEffectStyleEnum, String backgroundMusicPath) {

        if (audioFx != null) {
            audioFx.setAudioEffect(audioEffectStyleEnum, backgroundMusicPath);
        }
    }

    public void setAudioFxGains(float a, float b) {

        if (audioFx != null) {
            audioFx.setVolume(a, b);
        }
    }

    /**
     * Returns -1 when no audio renderer exists, which separates "no renderer" from a real gain
     * value.
     */
    public float getAudioVolume() {
        if (audioFx != null) {
            return audioFx.getMasterUserChangedVolumeGainScale();
        }
        return -1;
    }

    public void moveAudioTrack(float distance) {

        if (audioFx != null) {
            CLog.d(TAG, "moveAudioTrack:" + distance);
            audioFx.moveAudioTrack(distance);
        }
    }


    public void setPlayerCallback(CBMediaPlayerCallBack callback) {

        playerCallback = callback;
    }

    //设置合成策略
    public void setStrategyPairs(List<StrategyPairs> strategyPairs, List<StrategyPairs> chorusStrategyPairs) {
        this.strategyPairs = strategyPairs;
        this.chorusStrategyPairs = chorusStrategyPairs;
    }

    /**
     * Builds the renderer from the current strategy lists and attaches it to a fresh audio clip,
     * so effects apply while the audio plays.
     */
    private void createAudioFx(String audioPath, List<PlaySingChorusTrack> accompanyPairs,
                               List<PlaySingChorusTrack> chorusPairs, AudioEffectStyleEnum audioEffectStyleEnum, String backgroundMusicPath) {

        audioFx = new AudioFxRenderer(audioPath, accompanyPairs, chorusPairs, strategyPairs, chorusStrategyPairs, audioEffectStyleEnum, backgroundMusicPath);
        audioTrack.removeAllClips();

        // If the path cannot be loaded, the renderer exists but is attached to nothing, so its
        // settings are stored but not heard.
        NvsAudioClip clip = audioTrack.appendClip(audioPath);

        if (clip != null) {
            clip.appendCustomFx(audioFx);
        }
    }


    public void setFxEnabled(boolean enabled) {

        this.fxEnabled = enabled;
    }


    /**
     * Wraps the external compile callbacks; compile time is measured from this call, which
     * composeToFile makes just before compiling.
     */
    public void setupCompileCallbacks() {
        final long startTime = SystemClock.elapsedRealtime();
        streamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                CLog.d("MeiSheSdkHelper", "onCompileFinished: use:" + (SystemClock.elapsedRealtime() - startTime));
                if (compileCallback != null) {
                    compileCallback.onCompileFinished(nvsTimeline);
                    // Cleared after use, so a later compile reports nowhere until
                    // setCompileCallbacks is called again.
                    compileCallback = null;
                }
            }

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
            public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
                CLog.d("MeiSheSdkHelper", "onCompileProgress: " + progress);
                if (compileCallback != null) {
                    // Progress does not clear the callback, so it reaches the listener on every
                    // update until the compile finishes or fails.
                    compileCallback.onCompileProgress(nvsTimeline, progress);
                }
            }
        });
        streamingContext.setCompileCallback2(new NvsStreamingContext.CompileCallback2() {
            @Override
            public void onCompileCompleted(NvsTimeline timeline, boolean bSuccess) {
                // The second listener is told only about failures; a successful completion is not
                // passed on.
                if (!bSuccess) {
                    if (compileCallback2 != null) {
                        compileCallback2.onCompileCompleted(timeline, bSuccess);
                        compileCallback2 = null;
                    }
                }
            }
        });
    }


    public void connectLiveWindow(NvsLiveWindow liveWindow1) {

        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow1);
    }

    /**
     * Slideshow build: images divide the audio duration between them, and the renderer receives
     * chorus pairs and effect style.
     */
    public void buildComposition(List<ImageBean> items, String audioPath, SavingLyricChordInfo lyricChordInfo, List<PlaySingChorusTrack> accompanyPairs, List<PlaySingChorusTrack> chorusPairs, AudioEffectStyleEnum audioEffectStyleEnum, String backgroundMusicPath) {
        createTimeline(audioPath);

        if (!TextUtils.isEmpty(audioPath)) {
            createAudioFx(audioPath, accompanyPairs, chorusPairs, audioEffectStyleEnum, backgroundMusicPath);
        }
        if (!CommonUtils.isEmptyCollection(items)) {
            fillImageClips(items);
            if (!fxEnabled) {
                addCustomVideoFx();
                videoFx.setLyricChordInfo(lyricChordInfo);
            }
        }
    }

    /**
     * Plain build without the audio renderer, so audio setters and chorus updates do nothing on
     * this composition.
     */
    public void composeAudioVideo(String videoClipPath, String audioPath, SavingLyricChordInfo lyricChordInfo) {

        createTimeline(audioPath);
        // Appended before the video track is filled, since fillVideoTrack sizes the video to this
        // clip's duration.
        audioTrack.appendClip(audioPath);

        if (!TextUtils.isEmpty(videoClipPath)) {

            fillVideoTrack(videoClipPath);
            if (!fxEnabled) {
                addCustomVideoFx();
                videoFx.setLyricChordInfo(lyricChordInfo);
                videoFx.setInitSkipped(fxEnabled);
            }
        }
    }

    /**
     * Same as composeAudioVideo but the audio clip carries the custom audio renderer, enabling
     * effect and chorus changes.
     */
    public void composeWithChorus(String videoClipPath, String audioPath, SavingLyricChordInfo lyricChordInfo, List<PlaySingChorusTrack> accompanyPairs, List<PlaySingChorusTrack> chorusPairs, AudioEffectStyleEnum audioEffectStyleEnum, String backgroundMusicPath) {

        createTimeline(audioPath);
        if (!TextUtils.isEmpty(audioPath)) {
            createAudioFx(audioPath, accompanyPairs, chorusPairs, audioEffectStyleEnum, backgroundMusicPath);
        }
        if (!TextUtils.isEmpty(videoClipPath)) {
            fillVideoTrack(videoClipPath);
            if (!fxEnabled) {
                addCustomVideoFx();
                videoFx.setLyricChordInfo(lyricChordInfo);
                videoFx.setInitSkipped(fxEnabled);
            }
        }
    }

    public void attachLiveWindow(NvsLiveWindow liveWindow) {

        // Keeps the whole frame visible with its aspect ratio, letterboxing instead of cropping.
        liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        liveWindow.setVisibility(View.VISIBLE);
        streamingContext.connectTimelineWithLiveWindow(timeline, liveWindow);
    }


    /**
     * The audio renderer is seeked before the timeline so its internal position matches the frame
     * the SDK renders next.
     */
    public void seekTo(long timestamp) {
        if (audioFx != null) {
            audioFx.seek(timestamp);
        }
        streamingContext.seekTimeline(timeline, timestamp, 0, 0);
    }

    public void stopPlayback() {
        if (streamingContext != null) {
            streamingContext.stop();
            new Throwable("MeiSheSdkHelper").printStackTrace();
            CLog.d(TAG, "stopPlay: " + "--------------------");
        }
    }

    public void pausePlayback() {
        if (streamingContext != null) {
            streamingContext.pausePlayback();
        }
    }

    /**
     * Always plays from the start to the end (-1), through seekTo so the audio renderer also
     * rewinds.
     */
    public void startPlayback() {
        seekTo(0);
        streamingContext.playbackTimeline(timeline, 0, -1, 1, true, 64);
    }


    /**
     * Continues from the current position to the timeline end instead of restarting at zero.
     */
    public void resumePlayback() {
        if (streamingContext != null && timeline != null) {
            final long timelineCurrentPosition = streamingContext.getTimelineCurrentPosition(timeline);
            final long duration = timeline.getDuration();
            streamingContext.playbackTimeline(timeline, timelineCurrentPosition, duration, 1, true, 64);
        }
    }

    /**
     * Stops playback, frees the timeline and cached resources, and detaches all callbacks so the
     * SDK no longer calls this object.
     */
    public void release4() {
        CLog.d(TAG, "release(): " + "--------------------");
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

    public long getTimelineDuration() {

        // 0 before any build method has run.
        return timeline == null ? 0 : timeline.getDuration();
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        CLog.d(TAG, "onPlaybackPreloadingCompletion: ");
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        CLog.d(TAG, "onPlaybackStopped: ");
    }

    /**
     * Reaching the end restarts playback, so preview loops until stopped or paused.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        CLog.d(TAG, "onPlaybackEOF: ");
        startPlayback();
    }

    /**
     * Positions arrive in microseconds and are divided by 1E06, so 2,500,000 reaches the player as
     * 2.5 seconds; a player callback must be set before playback starts.
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long timestamp) {
        // 微秒换算成秒
        playerCallback.onPlayProgress((float) (timestamp / 1E06));

    }

    public void setChorusTrackRight(PlaySingChorusTrack track) {

        if (audioFx != null) {
            audioFx.updatePlaySingAccompanyTrack(track);
        }
    }

    public void setChorusTrackLeft(PlaySingChorusTrack track) {

        if (audioFx != null) {
            audioFx.updatePlaySingChorusTrack(track);
        }
    }

    /**
     * Pausing only when not already paused keeps repeated calls harmless; resumeCompile mirrors
     * this check.
     */
    public void pauseCompile() {
        if (!streamingContext.isCompilingPaused()) {//是否处于暂停的合成状态
            streamingContext.pauseCompiling();
            CLog.d(TAG, "暂停合成");
        }
    }

    public void resumeCompile() {
        if (streamingContext.isCompilingPaused()) {//是否处于暂停的合成状态
            streamingContext.resumeCompiling();
            CLog.d(TAG, "继续合成");
        }
    }

    public void removeChorusTrack(PlaySingChorusTrack track) {
        if (audioFx != null) {
            audioFx.removePlaySingChorusTrack(track);
        }
    }

    public void addChorusTrack(PlaySingChorusTrack track) {
        if (audioFx != null) {
            audioFx.removePlaySingAccompanyTrack(track);
        }
    }

    /**
     * Forwards the list of tracks to play alone, with the adaptation flag, to the audio renderer.
     */
    public void setAudioClipList(List<String> originalMusicChorusTrackList, boolean adaptMerger) {

        if (audioFx != null) {
            audioFx.setStreamSolo(originalMusicChorusTrackList, adaptMerger);
        }
    }

    /**
     * Rewinds and installs fresh compile wrappers before exporting the whole timeline, from 0 to
     * its duration, to videoPath.
     */
    public void composeToFile(String videoPath) {
        seekTo(0);
        setupCompileCallbacks();
        VideoCompileHelper.compileVideo(streamingContext, timeline, videoPath, 0, timeline.getDuration());
    }

    /**
     * Call before composeToFile; both listeners are dropped after the compile they report on ends.
     */
    public void setCompileCallbacks(NvsStreamingContext.CompileCallback compileCallback, NvsStreamingContext.CompileCallback2 compileCallback2) {
        this.compileCallback = compileCallback;
        this.compileCallback2 = compileCallback2;
    }
}
