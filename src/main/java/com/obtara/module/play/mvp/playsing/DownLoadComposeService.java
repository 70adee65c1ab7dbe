/*
 * Background job that prepares effect resources on local storage in two parallel Rx chains. One
 * chain waits two seconds and fetches the effect list from PlaySingAPI. It then deletes downloaded
 * effect folders that are no longer listed, downloads and unzips each missing effect, and
 * registers it with MagicPlaysingManager. The other chain copies the BuiltinResource assets into
 * the built-in directory, or re-copies them when the file names differ. It then records the
 * outcome in PrefsHelper and enables or disables MagicPlaysingManager to match. Both subscriptions
 * are kept in one CompositeSubscription.
 */
package com.obtara.module.play.mvp.playsing;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.download.RxDownloader;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaysingManager;
import com.obtara.module.play.mvp.playsing.model.MagicPlaysingEffect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownLoadComposeService extends JobIntentService {

    private static final String Tag = DownLoadComposeService.class.getName();
    /**
     * Collects the two subscriptions started by each onHandleWork call.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Runs the copy on the io scheduler and delivers the result to the main thread; both
     * completion and error callbacks update the copied flag and the manager's enabled state
     * together.
     */
    private Subscription copyBuildInResToSDCard() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // On the first run, or after a failed copy cleared the flag, the whole asset
                // folder is copied without comparing anything.
                if (!PrefsHelper.isMagicBuildinCopied()) {
                    try {
                        FileUtil2.copyAssetsFromDir(ArmsUtils.getContext(), StorageDirs.getMagicBuildinDir().getAbsolutePath(), "BuiltinResource");
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                } else {
                    try {
                        // Both name lists are sorted before equals, so only the set of top-level
                        // names is compared, not order or file contents; any added, removed or
                        // renamed asset triggers a full delete and re-copy.
                        ArrayList<String> assetFiles = new ArrayList<>(Arrays.asList(ArmsUtils.getContext().getAssets().list("BuiltinResource")));
                        ArrayList<String> builtinSDCardFiles = new ArrayList<>(Arrays.asList(new File(StorageDirs.getMagicBuildinDir().getAbsolutePath()).list()));
                        Collections.sort(assetFiles);
                        Collections.sort(builtinSDCardFiles);
                        if (!assetFiles.equals(builtinSDCardFiles)) {
                            try {
                                FileUtil2.deletePath(StorageDirs.getMagicBuildinDir().getAbsolutePath());
                                FileUtil2.copyAssetsFromDir(ArmsUtils.getContext(), StorageDirs.getMagicBuildinDir().getAbsolutePath(), "BuiltinResource");
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // When the names already match, the manager is enabled here on the io
                            // thread and onCompleted is not called, so the stored flag stays as it
                            // was.
                            CLog.d(Tag, "copy success");
                            MagicPlaysingManager.getInstance().setEnabled(true);
                        }
                    } catch (IOException e) {
                        subscriber.onError(e);
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorToastSubscriber<Object>() {
            // Reached only after an actual copy, which marks the built-in resources as copied so
            // later runs switch to the name comparison.
            @Override
            public void onCompleted() {
                super.onCompleted();
                CLog.d(Tag, "copy success");
                PrefsHelper.setMagicBuildinCopied(true);
                MagicPlaysingManager.getInstance().setEnabled(true);
            }

            // Clearing the flag makes the next run copy again from scratch instead of comparing
            // names.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CLog.d(Tag, "copy fail");
                PrefsHelper.setMagicBuildinCopied(false);
                MagicPlaysingManager.getInstance().setEnabled(false);
            }
        });
    }

    /**
     * The class hash code serves as the job id, so every enqueue of this service shares one id;
     * any exception while enqueuing is only printed.
     */
    public static void enqueueWork(Context context, Intent work) {
        try {
            enqueueWork(context, DownLoadComposeService.class, DownLoadComposeService.class.hashCode(), work);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the path does not exist, otherwise only the names of its immediate
     * subdirectories, ignoring plain files.
     */
    public static List<String> getAllFileName(String path) {
        File fileAll = new File(path);
        if (!fileAll.exists()) {
            return null;
        } else {
            List<String> allFileName = new ArrayList<>();
            File[] files = new File(path).listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    allFileName.add(files[i].getName());
                }
            }
            return allFileName;
        }
    }

    private Subscription getDownMagicPlaysing() {
        // The effect list is requested two seconds after subscription, and the pruning step runs
        // on the computation scheduler.
        return Observable.timer(2, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<List<MagicPlaysingEffect>>>() {
            @Override
            public Observable<List<MagicPlaysingEffect>> call(Long aLong) {
                return ServiceLocator.getInstance().getService(PlaySingAPI.class).getMagicEffects();
            }
        }).observeOn(Schedulers.computation()).map(new Func1<List<MagicPlaysingEffect>, List<MagicPlaysingEffect>>() {

            // Removes each downloaded effect folder whose name is not among the current effects;
            // when the fetched list is null or empty nothing is deleted.
            public List<MagicPlaysingEffect> deleteUnusedEffects(List<MagicPlaysingEffect> magicPlaysingEffects) {
                List<String> downloadEffectsPath = getAllFileName(StorageDirs.getMagicDownloadDir().getAbsolutePath());
                Set<String> effectNames = new HashSet<>();
                if (ValidationUtils.isNotEmptyCollection(magicPlaysingEffects)) {
                    for (MagicPlaysingEffect effectItem : magicPlaysingEffects) {
                        // An effect's name is the last URL segment up to its first dot, so a URL
                        // ending in /abc.zip maps to abc, which is also its folder name.
                        effectNames.add(effectItem.getUrl().substring(effectItem.getUrl().lastIndexOf("/") + 1).split("\\.")[0]);
                    }
                    for (String effectName : downloadEffectsPath) {
                        if (!effectNames.contains(effectName)) {
                            FileUtil2.deletePath(StorageDirs.getMagicDownloadDir() + File.separator + effectName);
                        }
                    }
                }
                return magicPlaysingEffects;
            }

            @Override
            public List<MagicPlaysingEffect> call(List<MagicPlaysingEffect> magicPlaysingEffects) {
                deleteUnusedEffects(magicPlaysingEffects);
                return magicPlaysingEffects;
            }
        }).flatMap(new Func1<List<MagicPlaysingEffect>, Observable<Object>>() {
            // Builds one download stream per effect whose folder is missing, then waits for all of
            // them with zip; the zipped value is a placeholder with no meaning.
            @Override
            public Observable<Object> call(List<MagicPlaysingEffect> effects) {
                List<Observable<Integer>> observables = new ArrayList<>();
                for (final MagicPlaysingEffect effect : effects) {
                    String effectUrl = effect.getUrl();
                    final String md5Name = effectUrl.substring(effectUrl.lastIndexOf("/") + 1);
                    final String effectName = md5Name.split("\\.")[0];
                    // Each archive is downloaded to a sibling path ending in _tmp and then
                    // unzipped into the effect folder.
                    final String tmpPath = StorageDirs.getMagicDownloadDir() + File.separator + effectName + "_tmp";
                    final File targetFile = new File(StorageDirs.getMagicDownloadDir(), effectName);
                    CLog.d(Tag, "tmp path:" + tmpPath + "\ntarget file path:" + targetFile.getAbsolutePath());
                    // An existing folder counts as already downloaded, so its effect is skipped
                    // and is not added to the manager here.
                    if (FileUtil2.fileExists(targetFile)) {
                        CLog.d(Tag, "has downloaded");
                        continue;
                    }
                    observables.add(RxDownloader.downloadWithTag("", effectUrl, tmpPath, effectName).doOnCompleted(new Action0() {

                        @Override
                        public void call() {
                            CLog.d(Tag, "download:" +effect.getName()
                                    + " md5Name:" + md5Name
                                    + " timeStamp:" + System.currentTimeMillis());
                            // The target folder is created before unzipping in case it does not
                            // exist yet.
                            if (!targetFile.exists()) {
                                targetFile.mkdirs();
                            }
                            FileUtil2.unzip(new File(tmpPath), targetFile);
                            // Only effects whose download and unzip finished are added to the
                            // manager.
                            MagicPlaysingManager.getInstance().addEffect(effect);
                        }
                    }));
                }
                return Observable.zip(observables, new FuncN<Object>() {
                    @Override
                    public Object call(Object... args) {
                        return "";
                    }
                });
            }
        }).subscribe(new ErrorToastSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both chains are only subscribed here and run on Rx schedulers, so this method returns
     * without waiting for downloads or copying.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        //下载服务器资源
        mSubscriptions.add(getDownMagicPlaysing());
        //添加内置资源
        mSubscriptions.add(copyBuildInResToSDCard());
    }
}
