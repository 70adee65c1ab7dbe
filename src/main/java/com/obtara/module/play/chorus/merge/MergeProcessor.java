/*
 * Runs a blocking audio/video merge through a MeiSheSdkHelper editor whose compile callbacks are
 * the ones declared here. Each process method resets mergeProgress and creates a fresh
 * single-count latch. It hands the editor setup and the composeToFile call to a ThreadUtils
 * worker, then blocks the calling thread until a compile callback or cancel() counts the latch
 * down. Afterwards it calls release4 on the editor, and on the multi-track and play-sing paths it
 * extracts the result's audio into target_tmp.aac. The callbacks write mergeProgress, which
 * getMergeProgress polls while pausing or resuming the compile according to the static
 * cancelOnMerge flag. setAccompanyPath and setVoicePath must be called before a process method for
 * their values to reach the editor.
 */
package com.obtara.module.play.chorus.merge;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MergeProcessor implements IProcessor {

    /**
     * Redirect handle that PatchProxy uses for the outer methods; each anonymous class declares
     * its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "b";
    /**
     * Static, so one flag governs every instance; only getMergeProgress reads it.
     */
    private static boolean cancelOnMerge = false;
    /**
     * Null until the first job, when createEditor creates it; it is kept afterwards. cancel and
     * getMergeProgress check it for null.
     */
    MeiSheSdkHelper editor;
    private String workDir = StoragePaths.getTanchangAssetDir().getAbsolutePath();
    /**
     * Holds 0..100 from the compile callbacks, or -1 after a failed compile. Each process call
     * resets it to 0.
     */
    private int mergeProgress = 0;
    /**
     * Each process method replaces this before its worker starts; the callbacks and cancel() count
     * down whichever latch is current at that moment.
     */
    private CountDownLatch compileLatch = null;
    /**
     * Both paths come only from the setters. When accompanyPath is non-blank, it gates both the
     * setAudioFxLyric and the setAudioFxSource calls in every process method.
     */
    private String accompanyPath;
    private String voicePath;
    /**
     * Registered with the editor in createEditor. Failure and finish both release the latch, so
     * the waiting process method returns either way, and callers see the outcome only through
     * getMergeProgress.
     */
    NvsStreamingContext.CompileCallback compileCallback = new NvsStreamingContext.CompileCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompileFailed(NvsTimeline timeline) {
            if (PatchProxy.proxy(new Object[]{timeline},
                    this, changeQuickRedirect, false, 19312,
                    new Class[]{NvsTimeline.class}, Void.TYPE).isSupported) {
                return;
            }
            CLog.d(TAG, "CompileCallback#onCompileFailed(): ");
            // -1 marks failure. Once the latch is released, the blocked process method still goes
            // on to release4 and, where present, audio extraction.
            mergeProgress = -1;
            compileLatch.countDown();
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            if (PatchProxy.proxy(new Object[]{timeline},
                    this,
                    changeQuickRedirect, false, 19311,
                    new Class[]{NvsTimeline.class}, Void.TYPE).isSupported) {
                return;
            }

            // Set before the countdown, so a poll after the caller is released already sees 100.
            mergeProgress = 100;
            CLog.d(TAG, "CompileCallback#onCompileFinished(): use:");
            compileLatch.countDown();
        }

        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            if (PatchProxy.proxy(new Object[]{timeline, new Integer(progress)},
                    this,
                    changeQuickRedirect, false, 19310,
                    new Class[]{NvsTimeline.class, int.class},
                    Void.TYPE).isSupported) {
                return;
            }

            CLog.d(TAG, "CompileCallback#onCompileProgress(): " + progress);
            // Only records the value; the latch stays held until a finish, failure or completion
            // callback, or cancel().
            mergeProgress = progress;
        }
    };

    /**
     * Second callback type, also handed to the editor in createEditor alongside compileCallback.
     */
    NvsStreamingContext.CompileCallback2 compileCallback2 = new NvsStreamingContext.CompileCallback2() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompileCompleted(NvsTimeline timeline, boolean completed) {
            if (PatchProxy.proxy(new Object[]{timeline, new Byte(completed ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, 19313,
                    new Class[]{NvsTimeline.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }

            CLog.d(TAG, "CompileCallback2#onCompileCompleted(): ");
            // Reports 100 whatever the completed flag holds, then releases the latch. If another
            // callback already counted down, this countDown has no effect because the count is
            // already zero.
            mergeProgress = 100;
            compileLatch.countDown();
        }
    };


    /**
     * Only logs and runs initProcessor; the editor is not created until a process method runs.
     */
    public MergeProcessor(Context context) {
        CLog.d(TAG, "MSProcessor#construct thread：" + Thread.currentThread().getName());
        initProcessor();
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19306,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "MSProcessor#cancel()");
        if (editor != null) {
            editor.pauseCompile();
        }
        if (compileLatch != null) {
            compileLatch.countDown();
        }
    }

    @Override
    public int getMergeProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19307,
                new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        CLog.d(TAG, "MSProcessor#getMergeProgress()");
        if (editor == null) {
            return 0;
        }

        if (cancelOnMerge) {
            if (editor != null) {
                editor.pauseCompile();
            }
        } else {
            if (editor != null) {
                editor.resumeCompile();
            }
        }
        return mergeProgress;
    }

    @Override
    public void processChorusWork(final String videoPath, final String audioMergePath,
                                  final String lrc, final SavingLyricChordInfo mLineContainChordInfo, final String outputPath) {
        if (PatchProxy.proxy(new Object[]{videoPath, audioMergePath, lrc, mLineContainChordInfo,
                outputPath}, this, changeQuickRedirect, false, 19304,
                new Class[]{String.class, String.class, String.class,
                        SavingLyricChordInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "processChorusWork() -- start");
        mergeProgress = 0;
        // The latch is created before the worker starts, so any callback that composeToFile
        // triggers finds it in place.
        compileLatch = new CountDownLatch(1);
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19317,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Runs on the worker thread while the caller waits on the latch below; the editor
                // is created here, not on the calling thread.
                createEditor();
                editor.setVideoSize(true, 960, 720);
                editor.composeAudioVideo(audioMergePath, videoPath,
                        mLineContainChordInfo);
                editor.setVideoFxText(lrc);
                if (!StringUtils2.isBlank(accompanyPath)) {
                    editor.setAudioFxLyric(accompanyPath);
                }
                if (!StringUtils2.isBlank(accompanyPath)) {
                    editor.setAudioFxSource(voicePath);
                }
                editor.composeToFile(outputPath);
            }
        });

        // Block until a compile callback or cancel() releases the latch
        try {
            // No timeout; an interrupt is only printed, and the method still goes on to release4.
            compileLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (editor != null) {
            // release4 leaves the field set, so the next process call reuses this instance through
            // createEditor.
            editor.release4();
        }
        CLog.d(TAG, "processChorusWork result: - end");
    }

    @Override
    public void processMultiTrack(final String videoPath, final String accompanyPath,
                                  final AudioEffectStyleEnum styleEnum, final String audioFxSoxrDesc, final float trackPosition,
                                  final SavingLyricChordInfo mLineContainChordInfo,
                                  final List<PlaySingChorusTrack> trackList, final List<PlaySingChorusTrack> chorusTrackList,
                                  final String lrc, final String allLrcFile, final float gainVoice,
                                  final float gainAccompany, final int sourceType, final int backgroundMusicVoiceType,
                                  final String outputPath) {
        if (PatchProxy.proxy(new Object[]{videoPath, accompanyPath, styleEnum, audioFxSoxrDesc,
                new Float(trackPosition), mLineContainChordInfo, trackList,
                chorusTrackList, lrc, allLrcFile, new Float(gainVoice), new Float(gainAccompany),
                new Integer(sourceType), new Integer(backgroundMusicVoiceType), outputPath},
                this, changeQuickRedirect, false, 19303,
                new Class[]{String.class, String.class, AudioEffectStyleEnum.class,
                        String.class, float.class, SavingLyricChordInfo.class, List.class,
                        List.class, String.class,
                        String.class, float.class, float.class, int.class, int.class,
                        String.class}, Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "MSProcessor#processMultiTrack() --- start");
        mergeProgress = 0;
        compileLatch = new CountDownLatch(1);
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19316,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                createEditor();
                // Output dimensions follow the accompaniment file rather than a fixed size.
                Size videoSize = VideoCompileHelper.getVideoSize(accompanyPath);
                editor.setFxEnabled(true);
                editor.setVideoSize(true, videoSize.getWidth(), videoSize.getHeight());

                editor.composeWithChorus(accompanyPath, videoPath, mLineContainChordInfo, trackList, chorusTrackList, styleEnum, audioFxSoxrDesc);
                editor.setVideoFxText(lrc);
                editor.setVideoFxPath(workDir);
                editor.setAudioFxGains(gainVoice, gainAccompany);
                editor.moveAudioTrack(trackPosition);

                // An explicit outer reference is needed here, because the bare name would resolve
                // to the method parameter.
                if (!StringUtils2.isBlank(MergeProcessor.this.accompanyPath)) {
                    editor.setAudioFxLyric(MergeProcessor.this.accompanyPath);
                }
                if (!StringUtils2.isBlank(MergeProcessor.this.accompanyPath)) {
                    editor.setAudioFxSource(voicePath);
                }
                editor.composeToFile(outputPath);
            }
        });

        try {
            compileLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (editor != null) {
            editor.release4();
        }
        // Runs on the caller thread after release4, also when the compile failed or was cancelled;
        // its result code is only logged.
        int result = extractAudio(outputPath);
        CLog.d(TAG, "extractAAC result:" + result + ", MSProcessor#processMultiTrack() --- end");
    }

    @Override
    public void processPlaySing(final String videoPath, final String sourceEntitesJson,
                                final AudioEffectStyleEnum styleEnum, final String audioFxSoxrDesc, final float trackPosition,
                                final SavingLyricChordInfo mLineContainChordInfo,
                                final List<PlaySingChorusTrack> trackList, final List<PlaySingChorusTrack> chorusTrackList,
                                final String lrc, final String allLrcFile, final float gainVoice,
                                final float gainAccompany, final String overlayImage, final int fxIndex,
                                final String fxPath, final int sourceType, final int backgroundMusicVoiceType,
                                final String outputPath,
                                final List<StrategyPairs> strategyPairs, final List<StrategyPairs> chorusStrategyPairs) {
        if (PatchProxy.proxy(new Object[]{videoPath, sourceEntitesJson, styleEnum, audioFxSoxrDesc,
                new Float(trackPosition), mLineContainChordInfo, trackList,
                chorusTrackList, lrc, allLrcFile, new Float(gainVoice), new Float(gainAccompany),
                overlayImage, new Integer(fxIndex), fxPath, new Integer(sourceType),
                new Integer(backgroundMusicVoiceType), outputPath, strategyPairs,
                chorusStrategyPairs}, this, changeQuickRedirect, false, 19301,
                new Class[]{String.class, String.class, AudioEffectStyleEnum.class,
                        String.class, float.class, SavingLyricChordInfo.class, List.class,
                        List.class, String.class, String.class,
                        float.class, float.class, String.class, int.class, String.class,
                        int.class,
                        int.class, String.class, List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "MSProcessor#initCompileCallBack() -- start");
        mergeProgress = 0;
        compileLatch = new CountDownLatch(1);
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19314,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                createEditor();
                editor.setVideoSize(true, 720, 900);
                editor.setStrategyPairs(strategyPairs, chorusStrategyPairs);
                editor.composeWithChorus(sourceEntitesJson, videoPath, mLineContainChordInfo, trackList, chorusTrackList, styleEnum, audioFxSoxrDesc);
                if (!StringUtils2.isBlank(accompanyPath)) {
                    editor.setAudioFxLyric(accompanyPath);
                }
                if (!StringUtils2.isBlank(accompanyPath)) {
                    editor.setAudioFxSource(voicePath);
                }
                editor.setVideoFxText(lrc);
                editor.setVideoFxPath(workDir);
                editor.setVideoFxAt(fxIndex, fxPath);
                editor.setVideoFxOverlay(overlayImage);
                editor.setAudioFxGains(gainVoice, gainAccompany);
                editor.moveAudioTrack(trackPosition);
                editor.composeToFile(outputPath);
            }
        });
        try {
            compileLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (editor != null) {
            editor.release4();
        }
        // Also runs when the compile failed or was cancelled; the returned code is only logged.
        int result = extractAudio(outputPath);
        CLog.d(TAG, "extractAAC result:" + result + ", MSProcessor#initCompileCallBack() -- end");
    }

    @Override
    public void processPlaySing2(final String content, final String sourceEntitesJson,
                                 final AudioEffectStyleEnum styleEnum, final String audioFxSoxrDesc, final float trackPosition,
                                 final SavingLyricChordInfo mLineContainChordInfo,
                                 final List<PlaySingChorusTrack> trackList, final List<PlaySingChorusTrack> chorusTrackList,
                                 final String lrc, final String allLrcFile, final float gainVoice,
                                 final float gainAccompany, final String overlayImage, final int fxIndex, final String fxPath,
                                 final int sourceType, final int backgroundMusicVoiceType, final String outputPath,
                                 final List<StrategyPairs> strategyPairs, final List<StrategyPairs> chorusStrategyPairs) {
        if (PatchProxy.proxy(new Object[]{content, sourceEntitesJson, styleEnum, audioFxSoxrDesc,
                new Float(trackPosition), mLineContainChordInfo, trackList,
                chorusTrackList, lrc, allLrcFile, new Float(gainVoice), new Float(gainAccompany),
                overlayImage, new Integer(fxIndex), fxPath, new Integer(sourceType),
                new Integer(backgroundMusicVoiceType), outputPath, strategyPairs,
                chorusStrategyPairs}, this, changeQuickRedirect, false, 19302,
                new Class[]{String.class, String.class, AudioEffectStyleEnum.class,
                        String.class, float.class, SavingLyricChordInfo.class, List.class,
                        List.class, String.class, String.class,
                        float.class, float.class, String.class, int.class, String.class,
                        int.class,
                        int.class, String.class, List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "MSProcessor#processPlaySing2() --- start");
        mergeProgress = 0;
        compileLatch = new CountDownLatch(1);
        final HybridSource hybridSource = ArmsUtils.getGson()
                .fromJson(content, HybridSource.class);
        final List<HybridSourceEntity> sourceEntitesList = hybridSource.materials;
        ThreadUtils.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19315,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                createEditor();
                boolean isVideo = false;
                String mp4Path = null;
                List<ImageBean> singleImages = null;
                // When this check reports the list as empty, isVideo stays false and singleImages
                // stays null, so buildComposition receives null.
                if (!CommonUtils.isEmptyCollection(sourceEntitesList)) {
                    if (sourceEntitesList.size() == 1 &&
                            sourceEntitesList.get(0).fileType == 101) {
                        isVideo = true;
                        mp4Path = sourceEntitesList.get(0).url;
                    } else {
                        // Any list that is not exactly one type-101 entry lands here, including a
                        // single entry of another type, and each url becomes one ImageBean.
                        singleImages = new ArrayList<>();
                        for (int i = 0; i < sourceEntitesList.size(); i++) {
                            String imagePath = sourceEntitesList.get(i).url;
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImagePath(imagePath);
                            singleImages.add(imageBean);
                        }
                    }
                } else {
                    new RuntimeException("sourceEntitiesList is empty!!");
                }

                editor.setVideoSize(true, 960, 720);
                editor.setStrategyPairs(strategyPairs, chorusStrategyPairs);
                if (isVideo) {
                    editor.composeWithChorus(mp4Path, sourceEntitesJson, mLineContainChordInfo, trackList, chorusTrackList, styleEnum, audioFxSoxrDesc);
                } else {
                    editor.buildComposition(singleImages, sourceEntitesJson, mLineContainChordInfo, trackList, chorusTrackList, styleEnum, audioFxSoxrDesc);
                }
                if (!StringUtils2.isBlank(accompanyPath)) {
                    editor.setAudioFxLyric(accompanyPath);
                }
                if (!StringUtils2.isBlank(accompanyPath)) {
                    editor.setAudioFxSource(voicePath);
                }
                editor.setVideoFxText(lrc);
                editor.setVideoFxPath(workDir);
                editor.setVideoFxAt(fxIndex, fxPath);
                editor.setVideoFxOverlay(overlayImage);
                editor.setAudioFxGains(gainVoice, gainAccompany);
                editor.moveAudioTrack(trackPosition);

                editor.composeToFile(outputPath);
            }
        });
        try {
            compileLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (editor != null) {
            editor.release4();
        }
        int result = extractAudio(outputPath);
        CLog.d(TAG, "extractAAC result:" + result + ", MSProcessor#processPlaySing2() --- end");
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19305,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "MSProcessor#stop()");
    }

    /**
     * Creates the editor only when the field is null and registers both callback objects at that
     * moment. Later calls, including ones after release4, keep the existing instance and its
     * registration.
     */
    private void createEditor(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19300,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (editor == null){
            editor = new MeiSheSdkHelper(ArmsUtils.getContext());
            editor.setCompileCallbacks(compileCallback, compileCallback2);
        }
    }

    private void initProcessor() {
        // Only logs; the constructor sets up nothing else.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19299,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CLog.d(TAG, "MSProcessor#init()");
    }

    /**
     * Takes the part of targetPath before its last '/' as the folder for the AAC file; for
     * example, /x/out/song.mp4 gives /x/out/target_tmp.aac. Every extraction in a folder uses that
     * same file name. targetPath must contain '/', otherwise substring(0, -1) throws. Returns the
     * extractor's result code unchanged.
     */
    private int extractAudio(String targetPath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{targetPath}, this, changeQuickRedirect, false, 19308,
                new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // Writes the audio track next to the output file
        String targetAAC = targetPath.substring(0, targetPath.lastIndexOf("/")) + "/target_tmp.aac";
        return new AudioExtractor().extractAudioFromMp4(targetPath, targetAAC);
    }

    /**
     * Read by the workers for setAudioFxSource, which they call only when accompanyPath is
     * non-blank.
     */
    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }


    /**
     * Takes effect on the next process call; a blank value skips both audio effect setters in the
     * workers.
     */
    public void setAccompanyPath(String path) {
        this.accompanyPath = path;
    }

    /**
     * Affects every instance, and is applied at the next getMergeProgress poll rather than
     * immediately.
     */
    public static void setCancelOnMerge(boolean cancelOnMerge) {
        MergeProcessor.cancelOnMerge = cancelOnMerge;
    }

}
