/*
 * Builds cold RxJava Observables that mix a source's audio track files into one merged file
 * through AudioMerger, and keeps each merger it starts so they can be cancelled together. Each
 * public merge method resolves the output path when it is called. On subscription it logs that
 * path, checks its input files and runs a blocking merge inside OnSubscribe.call. It then emits
 * percentages through onNext and ends with onCompleted or onError before deleting its inputs. All
 * four methods share the tasks list of the single instance, which cancelAll drains; while a patch
 * redirect is installed, each method and callback first offers its call to PatchProxy and returns
 * early if the patch handles it.
 */
package com.obtara.module.play.mvp.playsing.controller.merge;

import com.tortavio.songstudio.newplayer.StrategyPairs;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.core.storage.MediaFiles;
import com.obtara.module.play.mvp.playsing.controller.AudioMerger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 单例管理多个合成任务
 */
public class CardMergeTaskManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares one
     * tasks list.
     */
    private static final CardMergeTaskManager instance = new CardMergeTaskManager();
    /**
     * Stays null unless a patch is installed; while it is null, every method skips the PatchProxy
     * branch and runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gets one AudioMerger for each subscription that reaches the merge step; entries are removed
     * only by cancelAll, so finished mergers stay listed until then.
     */
    private List<AudioMerger> tasks = new ArrayList<>();

    public static CardMergeTaskManager getInstance() {
        return instance;
    }

    /**
     * Merges tracks 1 and 2 of sourceId, with track 3 as a further input, into the merged-audio
     * file for sourceId; it emits only 100 and completes, or emits a single error. Nothing runs
     * until subscription, and each subscription repeats the whole merge.
     */
    public Observable<Integer> mergeChorus(String sourceId, ArrayList<StrategyPairs> strategiesA, ArrayList<StrategyPairs> strategiesB, float gainA, float gainB, int sampleRate) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceId, strategiesA, strategiesB, new Float(gainA), new Float(gainB), new Integer(sampleRate)}, this, changeQuickRedirect, false, 21184, new Class[]{String.class, ArrayList.class, ArrayList.class, Float.TYPE, Float.TYPE, Integer.TYPE}, Observable.class);
            // A supported patch result replaces the whole method, including the Observable it
            // returns.
            if (proxy.isSupported) return (Observable) proxy.result;
        }
        // Resolved now, at assembly time, so the log in doOnSubscribe and the merge inside call
        // use the same path even when subscription happens later.
        String logPath = MediaFiles.getMergedAudioFile(sourceId).getAbsolutePath();
        String targetPath = logPath;
        //合成
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Integer> emitter) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 21194, new Class[]{Subscriber.class}, Void.TYPE);
                    if (proxy2.isSupported) {
                        return;
                    }
                }
                // The three inputs are looked up by track index for this source, and the same
                // three files are deleted after the merge.
                File trackFile = MediaFiles.getMediaFile(sourceId, 1);
                File trackFile2 = MediaFiles.getMediaFile(sourceId, 2);
                File trackFile3 = MediaFiles.getMediaFile(sourceId, 3);
                AudioMerger audioMerger = new AudioMerger();
                // Registered before the merge starts, so cancelAll called from elsewhere while
                // this blocking call runs can reach it.
                tasks.add(audioMerger);
                // Blocks the subscribing thread until AudioMerger returns, and true is treated as
                // success; no progress listener is passed, so no value below 100 is ever emitted.
                if (audioMerger.mergeChorus(trackFile, trackFile2, strategiesA, strategiesB, gainA, gainB, trackFile3, sampleRate, targetPath, null)) {
                    emitter.onNext(100);
                    emitter.onCompleted();
                } else {
                    // A false result becomes a RuntimeException with a fixed message, delivered
                    // through onError.
                    emitter.onError(new RuntimeException("合成失败"));
                }
                // Runs after the terminal event on success and failure alike; an exception thrown
                // by mergeChorus leaves call before this point, and the files stay.
                FileHelper.deleteRecursively(trackFile);
                FileHelper.deleteRecursively(trackFile2);
                FileHelper.deleteRecursively(trackFile3);
            }
        }).doOnSubscribe(() -> {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{logPath}, null, changeQuickRedirect, true, 21193, new Class[]{String.class}, Void.TYPE);
                if (proxy2.isSupported) {
                    return;
                }
            }
            CLog.d("AutoMergeCard", "合成完成: " + logPath);
        });
    }

    /**
     * Merges tracks 6, 7, 4 and 5 of nameSource into its merged-audio file, also giving
     * AudioMerger the liuxing.ife path, nameC and the two path strings; like mergeChorus, it emits
     * only 100 or an error.
     */
    public Observable<Integer> mergeHarmony(String nameSource, String vocalPathA, String vocalPathB, String nameC, ArrayList<StrategyPairs> strategiesA, ArrayList<StrategyPairs> strategiesB, float gainA, float gainB, int sampleRateA, int sampleRateB) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nameSource, vocalPathA, vocalPathB, nameC, strategiesA, strategiesB, new Float(gainA), new Float(gainB), new Integer(sampleRateA), new Integer(sampleRateB)}, this, changeQuickRedirect, false, 21185, new Class[]{String.class, String.class, String.class, String.class, ArrayList.class, ArrayList.class, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE}, Observable.class);
            if (proxy.isSupported) return (Observable) proxy.result;
        }
        String targetPath = MediaFiles.getMergedAudioFile(nameSource).getAbsolutePath();
        // The same fixed file name is resolved on every call and passed on as a path string.
        String liuxingPath = MediaFiles.getLiuxingFile("liuxing.ife").getAbsolutePath();
        //合成
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Integer> emitter) {
                String str;
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 21196, new Class[]{Subscriber.class}, Void.TYPE);
                    if (proxy2.isSupported) {
                        return;
                    }
                }
                CLog.d("AutoMergePlayCard", "开始合成: " + targetPath);
                File trackFile = MediaFiles.getMediaFile(nameSource, 6);
                File trackFile2 = MediaFiles.getMediaFile(nameSource, 7);
                File trackFile3 = MediaFiles.getMediaFile(nameSource, 4);
                File trackFile4 = MediaFiles.getMediaFile(nameSource, 5);
                // Checks run in the order 6, 7, 4, 5 and stop at the first missing file; if track
                // 6 exists but track 7 does not, str gets the vocalPathB message, and neither the
                // merge nor any deletion happens.
                if (!trackFile.exists()) {
                    str = "vocalPathA 不存在";
                } else if (!trackFile2.exists()) {
                    str = "vocalPathB 不存在";
                } else if (!trackFile3.exists()) {
                    str = "musicPathA 不存在";
                } else if (trackFile4.exists()) {
                    // Reached only when all four files exist.
                    AudioMerger audioMerger = new AudioMerger();
                    tasks.add(audioMerger);
                    if (audioMerger.mergeHarmony(trackFile, trackFile2, trackFile3, trackFile4, strategiesA, strategiesB, liuxingPath, nameC, vocalPathA, vocalPathB, targetPath, gainA, gainB, sampleRateA, sampleRateB, null)) {
                        emitter.onNext(100);
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new RuntimeException("合成失败"));
                    }
                    // Covers all four inputs whether or not the merge succeeded.
                    FileHelper.deleteRecursively(trackFile);
                    FileHelper.deleteRecursively(trackFile2);
                    FileHelper.deleteRecursively(trackFile3);
                    FileHelper.deleteRecursively(trackFile4);
                    // Returning here keeps the success path away from the shared log-and-error
                    // lines below, which serve only the missing-file branches.
                    return;
                } else {
                    str = "musicPathB 不存在";
                }
                // The error message names the first absent file; nothing is deleted on this path.
                CLog.d("AutoMergePlayCard", str);
                emitter.onError(new RuntimeException(str));
            }
        }).doOnSubscribe(() -> {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{targetPath}, null, changeQuickRedirect, true, 21192, new Class[]{String.class}, Void.TYPE);
                if (proxy2.isSupported) {
                    return;
                }
            }
            CLog.d("AutoMergePlayCard", "合成完成: " + targetPath);
        });
    }

    /**
     * Merges the file at vocalPath with tracks 2 and 3 of sourceId and streams progress multiplied
     * by scale, so the stream tops out at 100 * scale instead of 100.
     */
    public Observable<Integer> mergeWithProgress(String sourceId, String vocalPath, String extraA, String extraB, int offset, ArrayList<StrategyPairs> strategiesA, ArrayList<StrategyPairs> strategiesB, float gainA, float gainB, float scale) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceId, vocalPath, extraA, extraB, new Integer(offset), strategiesA, strategiesB, new Float(gainA), new Float(gainB), new Float(scale)}, this, changeQuickRedirect, false, 21186, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, ArrayList.class, ArrayList.class, Float.TYPE, Float.TYPE, Float.TYPE}, Observable.class);
            if (proxy.isSupported) return (Observable) proxy.result;
        }
        String logPath = MediaFiles.getMergedAudioFile(sourceId).getAbsolutePath();
        String targetPath = logPath;
        //合成
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Integer> emitter) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 21198, new Class[]{Subscriber.class}, Void.TYPE);
                    if (proxy2.isSupported) {
                        return;
                    }
                }
                // Here the first input comes from a caller-supplied path rather than a track
                // index, and it is deleted after the merge like the others.
                File file = new File(vocalPath);
                File trackFile = MediaFiles.getMediaFile(sourceId, 2);
                File trackFile2 = MediaFiles.getMediaFile(sourceId, 3);
                // A missing input writes only a log line here; the generic failure error is
                // emitted after the chain.
                if (!file.exists()) {
                    CLog.d("AutoMergeCard", "vocalPathA 不存在");
                } else if (!trackFile.exists()) {
                    CLog.d("AutoMergeCard", "viocePathB 不存在");
                } else if (!trackFile.exists()) {
                    CLog.d("AutoMergeCard", "viocePathB 不存在");
                } else {
                    AudioMerger audioMerger = new AudioMerger();
                    tasks.add(audioMerger);
                    // Passes offset and a listener, and each progress value the merger reports is
                    // forwarded after scaling.
                    if (audioMerger.mergeChorus(file, trackFile, strategiesA, strategiesB, gainA, gainB, trackFile2, offset, targetPath, new AudioMerger.ProgressListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onProgress(int i) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 21200, new Class[]{Integer.TYPE}, Void.TYPE);
                                if (proxy3.isSupported) {
                                    return;
                                }
                            }
                            // Progress is multiplied by scale and truncated: with scale 0.5f, i =
                            // 37 gives 18.5, and 18 is emitted.
                            emitter.onNext(Integer.valueOf((int) (scale * i)));
                        }
                    })) {
                        // Success emits the scaled end value, 50 for scale 0.5f, matching the top
                        // of the range reached through onProgress.
                        emitter.onNext(Integer.valueOf((int) (scale * 100.0f)));
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new RuntimeException("合成失败"));
                    }
                    // The caller's vocalPath file is removed too, once the merge has been
                    // attempted, whatever its result.
                    FileHelper.deleteRecursively(file);
                    FileHelper.deleteRecursively(trackFile);
                    FileHelper.deleteRecursively(trackFile2);
                    return;
                }
                // Reached only from the missing-file branches; their specific reason went to the
                // log, and subscribers get the generic message.
                emitter.onError(new RuntimeException("合成失败"));
            }
        }).doOnSubscribe(() -> {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{logPath}, null, changeQuickRedirect, true, 21191, new Class[]{String.class}, Void.TYPE);
                if (proxy2.isSupported) {
                    return;
                }
            }
            // Logged at warn level at subscription time, before the merge begins.
            CLog.w("AutoMergeCard", "k歌完成: " + logPath);
        });
    }

    /**
     * Combines mergeHarmony's four inputs with mergeWithProgress's scaled progress: vocalPathA and
     * musicPathA come from caller paths, the other two inputs are tracks 7 and 5 of sourceId, and
     * nameA and nameB take the positions that mergeHarmony fills with its path strings.
     */
    public Observable<Integer> mergePiPei(String sourceId, String vocalPathA, String musicPathA, String nameA, String nameB, String nameC, ArrayList<StrategyPairs> strategiesA, ArrayList<StrategyPairs> strategiesB, float gainA, float gainB, int sampleRateA, int sampleRateB, float scale) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sourceId, vocalPathA, musicPathA, nameA, nameB, nameC, strategiesA, strategiesB, new Float(gainA), new Float(gainB), new Integer(sampleRateA), new Integer(sampleRateB), new Float(scale)}, this, changeQuickRedirect, false, 21187, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, ArrayList.class, ArrayList.class, Float.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Observable.class);
            if (proxy.isSupported) return (Observable) proxy.result;
        }
        String targetPath = MediaFiles.getMergedAudioFile(sourceId).getAbsolutePath();
        String liuxingPath = MediaFiles.getLiuxingFile("liuxing.ife").getAbsolutePath();
        //合成
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Integer> emitter) {
                String str;
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 21201, new Class[]{Subscriber.class}, Void.TYPE);
                    if (proxy2.isSupported) {
                        return;
                    }
                }
                CLog.d("AutoMergePlayCardPiPei", "开始合成: " + targetPath);
                File file = new File(vocalPathA);
                File trackFile = MediaFiles.getMediaFile(sourceId, 7);
                File file2 = new File(musicPathA);
                File trackFile2 = MediaFiles.getMediaFile(sourceId, 5);
                // The same first-missing-wins order as mergeHarmony: vocalPathA, track 7,
                // musicPathA, track 5.
                if (!file.exists()) {
                    str = "vocalPathA 不存在";
                } else if (!trackFile.exists()) {
                    str = "vocalPathB 不存在";
                } else if (!file2.exists()) {
                    str = "musicPathA 不存在";
                } else if (trackFile2.exists()) {
                    AudioMerger audioMerger = new AudioMerger();
                    tasks.add(audioMerger);
                    if (audioMerger.mergeHarmony(file, trackFile, file2, trackFile2, strategiesA, strategiesB, liuxingPath, nameC, nameA, nameB, targetPath, gainA, gainB, sampleRateA, sampleRateB, new AudioMerger.ProgressListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onProgress(int i) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy3 = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 21203, new Class[]{Integer.TYPE}, Void.TYPE);
                                if (proxy3.isSupported) {
                                    return;
                                }
                            }
                            // The same scaling as mergeWithProgress: with scale 0.25f, i = 10
                            // gives 2.5, and 2 is emitted.
                            emitter.onNext(Integer.valueOf((int) (i * scale)));
                        }
                    })) {
                        // The final value is scale * 100 truncated, for example 25 for scale
                        // 0.25f.
                        emitter.onNext(Integer.valueOf((int) (scale * 100.0f)));
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new RuntimeException("合成失败"));
                    }
                    // Both caller-supplied files are deleted along with the two tracks once a
                    // merge has been attempted.
                    FileHelper.deleteRecursively(file);
                    FileHelper.deleteRecursively(trackFile);
                    FileHelper.deleteRecursively(file2);
                    FileHelper.deleteRecursively(trackFile2);
                    return;
                } else {
                    str = "musicPathB 不存在";
                }
                CLog.d("AutoMergePlayCardPiPei", str);
                // Here the error carries the specific missing-file message rather than the generic
                // one.
                emitter.onError(new RuntimeException(str));
            }
        }).doOnSubscribe(() -> {
            if (changeQuickRedirect != null) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{targetPath}, null, changeQuickRedirect, true, 21190, new Class[]{String.class}, Void.TYPE);
                if (proxy2.isSupported) {
                    return;
                }
            }
            CLog.d("AutoMergePlayCardPiPei", "合成完成: " + targetPath);
        });
    }

    /**
     * Cancels every merger registered by any merge method and then forgets them; subscriptions
     * made afterwards register fresh mergers, so only mergers started before the call are
     * affected.
     */
    public void cancelAll() {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21189, new Class[0], Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        if (tasks != null) {
            Iterator<AudioMerger> it = tasks.iterator();
            while (it.hasNext()) {
                // Every listed entry is cancelled, including those whose merge already finished,
                // since the list is not pruned on completion.
                it.next().cancel();
            }
            // Clearing after cancelling means a second cancelAll with no new merges in between
            // does nothing.
            tasks.clear();
        }
    }
}
