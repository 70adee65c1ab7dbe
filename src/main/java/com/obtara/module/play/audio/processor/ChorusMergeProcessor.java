/*
 * Renders a chorus or play-sing work to an output file by driving a BaseChatPresenter engine that
 * wraps an NvsStreamingContext. Each process method resets progress, creates a one-count latch,
 * and posts engine setup and the render start to the main thread. It then blocks the calling
 * thread on that latch until a compile callback or cancel counts it down. Afterwards it releases
 * the engine, and three of the four methods extract the result's audio beside the output file. The
 * compile callbacks write the progress field and getMergeProgress reads it, pausing or resuming
 * compiling according to the static cancelled flag.
 */
package com.obtara.module.play.audio.processor;

import android.content.Context;
import android.util.Size;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.HybridSource;
import com.tortavio.songstudio.newplayer.HybridSourceEntity;
import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.tortavio.songstudio.util.AudioExtractor;
import com.tortavio.songstudio.video.postprocessor.IProcessor;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;


public class ChorusMergeProcessor implements IProcessor {

    private static final String TAG = "";
    /**
     * Created lazily by prepareEngine on the main thread and kept for the processor's lifetime, so
     * later process calls reuse the same instance.
     */
    BaseChatPresenter engine;
    /**
     * Resolved once at construction and handed to the engine as its keyboard path by the
     * multi-track and play-sing methods.
     */
    private String tempDir = AppFileUtils.getTmpDir().getAbsolutePath();
    /**
     * Static, so one setCancelled call affects every instance polled through getMergeProgress.
     */
    private static boolean cancelled = false;
    private String backgroundPath;
    private String overlayPath;

    /**
     * Written by the compile callbacks, which run separately from the waiting thread: 0 at start,
     * the engine's reported value while compiling, 100 when done, -1 on failure.
     */
    private int progress = 0;
    /**
     * Replaced by each process call; the callbacks and cancel count down whichever latch is
     * current, and cancel does nothing here while it is still null.
     */
    private CountDownLatch latch = null;

    /**
     * The context argument is not read; the engine is built later from the application context.
     */
    public ChorusMergeProcessor(Context context) {
        CLog.d(TAG, "" + Thread.currentThread().getName());

        logCreated();

    }

    /**
     * Pauses compiling and releases the waiting process method, which then goes on to release the
     * engine and, except in processChorusWork, extract audio from whatever is at the output path.
     */
    @Override
    public void cancel() {
        CLog.d(TAG, "");

            if (engine != null) engine.pauseCompiling();

            if (latch != null) latch.countDown();
    }

    /**
     * Returns 0 until an engine exists, otherwise the last stored value, e.g. 37 after a progress
     * callback of 37, or -1 after a failure. As a side effect of each poll it pauses or resumes
     * compiling to match the static cancelled flag.
     */
    @Override
    public int getMergeProgress() {
        CLog.d(TAG, "");
        if (engine == null){
            return 0;
        }
        if (cancelled) {
            if (engine != null) engine.pauseCompiling();
        }else {
            if (engine != null) engine.resumeCompiling();
        }
        return progress;
    }

    /**
     * Renders a plain vocal-plus-accompaniment work at a fixed 960x720 and, unlike the other
     * methods, extracts no audio afterwards.
     */
    @Override
    public void processChorusWork(final String accompanyPath,
                                  final String vocalPath,
                                  final String songName,
                                  final SavingLyricChordInfo lyricInfo,
                                  final String outputPath) {

        CLog.d(TAG, "");
        // Reset before the render starts so a poll cannot report the previous job's 100 or -1.
        this.progress = 0;

        // Created before posting so the callbacks, which use the field, always find a latch for
        // this job.
        latch = new CountDownLatch(1);
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                prepareEngine();
                // The engine must exist before any setter, so prepareEngine runs first inside the
                // posted task.
                engine.setVideoSize(true, 960, 720);
                engine.startAudioComposition(vocalPath, accompanyPath,
                        lyricInfo);
                engine.setSongName(songName);
                if (!StringUtils.isBlank(backgroundPath)) {
                    engine.setAccompanyOutFile(backgroundPath);
                }
                if (!StringUtils.isBlank(overlayPath)) {
                    engine.setVoiceOutFile(overlayPath);
                }
                engine.startImageRender(outputPath);
            }
        });

        // blocks until one of the compile callbacks (or cancel) releases the latch
        try {
            latch.await();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        // Runs whether the latch was released by success, failure, cancel or an interrupt of the
        // wait.
        if (engine != null) engine.release();
        CLog.d(TAG, "");
    }

    /**
     * Renders a multi-track chorus, taking the video size from the media at audioPath and
     * disabling effects before composition starts.
     */
    @Override
    public void processMultiTrack(final String vocalPath, final String audioPath,
                                  final AudioEffectStyleEnum styleEnum, final String effectId,
                                  final float endMs, final SavingLyricChordInfo savingLyricChordInfo,
                                  final List<PlaySingChorusTrack> vocalTracks, final List<PlaySingChorusTrack> musicTracks,
                                  final String songName, final String keyBoardPath, final float musicVolume,
                                  final float vocalVolume, final int delay, final int size, final String outputPath) {

        CLog.d(TAG, "");
        this.progress = 0;

        latch = new CountDownLatch(1);
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                prepareEngine();

                // If the media size cannot be read, the size calls on the next lines run on what
                // this returns, so audioPath must point to readable media.
                Size videoSize = MediaUtils.getMediaSize(audioPath);

                engine.setFxDisabled(true);
                engine.setVideoSize(true, videoSize.getWidth(), videoSize.getHeight());
                engine.startChorusComposition(audioPath, vocalPath,
                        savingLyricChordInfo, vocalTracks, musicTracks, styleEnum, effectId);
                engine.setSongName(songName);
                engine.setKeyBoardPath(tempDir);
                engine.setVolume(musicVolume, vocalVolume);
                // Volume and track shift are applied after composition starts, because
                // startChorusComposition sets up the tracks these calls act on.
                engine.moveAudioTrack(endMs);
                if (!StringUtils.isBlank(backgroundPath)) {
                    engine.setAccompanyOutFile(backgroundPath);
                }
                if (!StringUtils.isBlank(overlayPath)) {
                    engine.setVoiceOutFile(overlayPath);
                }
                engine.startImageRender(outputPath);
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        if (engine != null) engine.release();

        // Runs even after a failed or cancelled render, and reads the file at outputPath.
        int trackCount = extractAudio(outputPath);

        CLog.d(TAG, "" + trackCount + "");
    }

    /**
     * Like processMultiTrack, but at a fixed 720x900, with strategy pairs set before composition,
     * the accompaniment as the composition's second source, and a wav source and video effect
     * added.
     */
    @Override
    public void processPlaySing(final String accompanyPath,
                                final String audioPath,
                                final AudioEffectStyleEnum styleEnum,
                                final String effectId, final float endMs,
                                final SavingLyricChordInfo savingLyricChordInfo,
                                final List<PlaySingChorusTrack> vocalTracks,
                                final List<PlaySingChorusTrack> musicTracks,
                                final String songName, final String keyBoardPath,
                                final float musicVolume, final float vocalVolume,
                                final String videoEffectId,
                                final int sourceIndex, final String soundEffectId,
                                final int delay, final int size,
                                final String outputPath,
                                final List<StrategyPairs> strategyPairsFirst,
                                final List<StrategyPairs> strategyPairsSecond) {

        CLog.d(TAG, "");
        this.progress = 0;

        latch = new CountDownLatch(1);
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                prepareEngine();

                engine.setVideoSize(true, 720, 900);
                // Set before startChorusComposition so the composition is built with these pairs.
                engine.setStrategyPairs(strategyPairsFirst, strategyPairsSecond);
                engine.startChorusComposition(audioPath, accompanyPath,
                        savingLyricChordInfo, vocalTracks, musicTracks, styleEnum, effectId);
                if (!StringUtils.isBlank(backgroundPath)) {
                    engine.setAccompanyOutFile(backgroundPath);
                }
                if (!StringUtils.isBlank(overlayPath)) {
                    engine.setVoiceOutFile(overlayPath);
                }
                engine.setSongName(songName);
                engine.setKeyBoardPath(tempDir);
                engine.setWavSource(sourceIndex, soundEffectId);
                engine.setVideoEffect(videoEffectId);
                engine.setVolume(musicVolume, vocalVolume);
                engine.moveAudioTrack(endMs);
                engine.startImageRender(outputPath);
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        if (engine != null) engine.release();

        int trackCount = extractAudio(outputPath);

        CLog.d(TAG, "" + trackCount + "");
    }

    @Override
    public void processPlaySing2(final String hybridMaterial, final String audioPath,
                                 final AudioEffectStyleEnum styleEnum, final String effectId,
                                 final float endMs, final SavingLyricChordInfo savingLyricChordInfo,
                                 final List<PlaySingChorusTrack> vocalTracks,
                                 final List<PlaySingChorusTrack> musicTracks,
                                 final String songName, final String keyBoardPath,
                                 final float musicVolume, final float vocalVolume,
                                 final String videoEffectId,
                                 final int sourceIndex, final String soundEffectId,
                                 final int delay, final int size,
                                 final String outputPath,
                                 final List<StrategyPairs> strategyPairsFirst,
                                 final List<StrategyPairs> strategyPairsSecond) {
        CLog.d(TAG, "");
        this.progress = 0;
        // Parses the material JSON on the calling thread before posting, so the posted task only
        // reads the resulting list.
        final HybridSource hybridSource = ArmsUtils.getGson().fromJson(hybridMaterial, HybridSource.class);
        final List<HybridSourceEntity> materials = hybridSource.materials;

        latch = new CountDownLatch(1);
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                prepareEngine();

                // Chooses between a single video source and a list of images, e.g. two materials
                // with the first of type 101 still take the image branch because the size is not
                // 1.
                boolean isSingleVideoSource = false;
                String videoSource = null;
                List<ImageBean> imageSources = null;

                if (ValidationUtils.isEmptyCollection(materials)){
                    RuntimeException e = new RuntimeException("");
                }else if (materials.size() == 1 && materials.get(0).fileType == 101){
                    // a single material of type 101 is used directly as the video source
                    videoSource = materials.get(0).url;
                    isSingleVideoSource = true;
                }else {
                    // Each material's url becomes one ImageBean in list order, e.g. three
                    // materials give three images.
                    imageSources = new ArrayList<>();
                    for (int i = 0; i < materials.size(); i++) {
                        String url =  materials.get(i).url;
                        ImageBean imageBean = new ImageBean();
                        imageBean.setImagePath(url);
                        imageSources.add(imageBean);
                    }
                }

                // Unlike processPlaySing, this always renders at 960x720, whichever branch was
                // chosen.
                engine.setVideoSize(true, 960, 720);
                engine.setStrategyPairs(strategyPairsFirst, strategyPairsSecond);
                // Both branches take the same audio, lyric, track and effect arguments; only the
                // visual source differs.
                if (isSingleVideoSource){
                    engine.startChorusComposition(videoSource, audioPath,
                            savingLyricChordInfo, vocalTracks, musicTracks, styleEnum, effectId);
                }else {
                    engine.startImageComposition(imageSources, audioPath,
                            savingLyricChordInfo, vocalTracks, musicTracks, styleEnum, effectId);
                }
                if (!StringUtils.isBlank(backgroundPath)) {
                    engine.setAccompanyOutFile(backgroundPath);
                }
                if (!StringUtils.isBlank(overlayPath)) {
                    engine.setVoiceOutFile(overlayPath);
                }
                engine.setSongName(songName);
                engine.setKeyBoardPath(tempDir);
                engine.setWavSource(sourceIndex, soundEffectId);
                engine.setVideoEffect(videoEffectId);
                engine.setVolume(musicVolume, vocalVolume);
                engine.moveAudioTrack(endMs);
                engine.startImageRender(outputPath);
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        if (engine != null) engine.release();
        int trackCount = extractAudio(outputPath);

        CLog.d(TAG, "" + trackCount + "");
    }

    @Override
    public void stop() {
        CLog.d(TAG, "");
    }

    /**
     * Runs only on the main thread inside the posted tasks, so the null check and creation do not
     * race with each other; callbacks are registered once, with the engine.
     */
    private void prepareEngine() {
        if (engine == null) {
            engine = new BaseChatPresenter(NvsStreamingContext.init(ArmsUtils.getContext(), null, 0));
            engine.setCompileCallbacks(compileCallback, extendedCompileCallback);
        }
    }

    private void logCreated() {
        CLog.d(TAG, "");
    }

    /**
     * Both the failure and the finish paths count down the current latch; counting down a latch
     * already at zero has no effect, so a later call from the second callback is harmless.
     */
    NvsStreamingContext.CompileCallback compileCallback = new NvsStreamingContext.CompileCallback() {
        @Override
        public void onCompileFailed(NvsTimeline nvsTimeline) {
            CLog.d(TAG, "");
            // -1 lets a poller tell a failure from an unfinished job at 0.
            progress = -1;
            latch.countDown();
        }

        @Override
        public void onCompileFinished(NvsTimeline nvsTimeline) {
            progress = 100;
            CLog.d(TAG, "");
            latch.countDown();
        }

        @Override
        public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
            CLog.d(TAG, "" + i);
            progress = i;
        }
    };

    /**
     * Also sets progress to 100 and releases the latch; the successful flag is not read, so this
     * path does not record -1.
     */
    NvsStreamingContext.CompileCallback2 extendedCompileCallback = new NvsStreamingContext.CompileCallback2() {
        @Override
        public void onCompileCompleted(NvsTimeline timeline, boolean successful) {
            CLog.d(TAG, "");
            progress = 100;
            latch.countDown();
        }
    };

    /**
     * An outputPath without a slash makes lastIndexOf return -1 and the substring call throw
     * StringIndexOutOfBoundsException.
     */
    private int extractAudio(String outputPath) {
        // the audio track goes next to the output file, e.g. "/a/b/out.mp4" -> "/a/b/target_tmp.aac"
        // (the work's audio that the uploader sends), as the twin chorus/merge/MergeProcessor writes it
        String audioPath = outputPath.substring(0, outputPath.lastIndexOf("/"))
                + "/target_tmp.aac";

        AudioExtractor audioExtractor = new AudioExtractor();

        // The int returned by the extractor is passed back and only logged by the callers.
        return audioExtractor.extractAudioFromMp4(outputPath,
                audioPath);
    }

    /**
     * Read inside the posted task, so it must be set before a process method is called to take
     * effect for that render.
     */
    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    /**
     * Has no effect until the next getMergeProgress poll, which pauses or resumes compiling
     * accordingly.
     */
    public static void setCancelled(boolean cancelled) {
        ChorusMergeProcessor.cancelled = cancelled;
    }

    /**
     * Like the background path, a blank or null value leaves the engine's voice output file unset.
     */
    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }
}
