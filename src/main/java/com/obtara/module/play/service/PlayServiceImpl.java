/*
 * Implements PlayService for the play module and is registered under an ARouter path so it can be
 * looked up by that path. Its methods open search dialogs that report a chosen user or topic
 * through the given callbacks, return RxJava observables from PlaySingAPI and UploadAPI obtained
 * through ServiceLocator, install or clear the five asset sets, and delegate to the upload and
 * merge singletons. shareWork zips a song request with a config request and opens a playback page
 * on the main thread once both have arrived.
 */
package com.obtara.module.play.service;

import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.widget.progress.Rx1LoadingTransformers;
import com.obtara.module.play.assets.AudioEffectAssets;
import com.obtara.module.play.assets.BeatsAssets;
import com.obtara.module.play.assets.SoundWaveAssets;
import com.obtara.module.play.assets.TanchangAssets;
import com.obtara.module.play.assets.VideoEffectAssets;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.controller.automerge.MergeTaskFactory;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
import com.obtara.module.play.mvp.playsing.util.ByteDanceLicenseHelper;
import com.obtara.module.play.topic.fragment.TopicKtvFragment;
import com.obtara.module.play.topic.fragment.TopicPlaySingFragment;
import com.obtara.module.play.upload.common.UploadAPI;
import com.obtara.module.search.fragment.SearchFriendsContainerDialogFragment;
import com.obtara.module.search.fragment.SearchTopicContainerDialogFragment;

import app.upload.task.UploadManager;
import app.upload.qiniu.QiniuUploader;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@Route(path = "/play/service/PlayService")
public class PlayServiceImpl implements PlayService {
    /**
     * Shows a new search dialog on each call; both callbacks are handed to the dialog, and clksrc
     * travels in its arguments under the key "clksrc". show commits a fragment transaction, so the
     * activity must not have saved its instance state yet.
     */
    @Override
    public void fetchUserInfo(Consumer<UserInfo> userInfoConsumer, Action dialogDissConsumer,
                              FragmentActivity context, String clksrc) {
        SearchFriendsContainerDialogFragment searchFriendsContainerDialogFragment = new SearchFriendsContainerDialogFragment();
        searchFriendsContainerDialogFragment.setUserInfoConsumer(userInfoConsumer);
        searchFriendsContainerDialogFragment.setDialogDissConsumer(dialogDissConsumer);
        Bundle bundle = new Bundle();
        bundle.putString("clksrc", clksrc);
        searchFriendsContainerDialogFragment.setArguments(bundle);
        searchFriendsContainerDialogFragment.show(context.getSupportFragmentManager(), "SearchFriendsContainerDialogFragment");
    }
    
    /**
     * Same flow as fetchUserInfo, but with the topic search dialog; the consumer parameter here
     * takes TopicInfo.
     */
    @Override
    public void fetchTopicInfo(final Consumer<TopicInfo> userInfoConsumer, final Action dialogDissConsumer,
                               FragmentActivity context, String clksrc) {
        SearchTopicContainerDialogFragment searchTopicContainerDialogFragment = new SearchTopicContainerDialogFragment();
        searchTopicContainerDialogFragment.setUserInfoConsumer(userInfoConsumer);
        searchTopicContainerDialogFragment.setDialogDissConsumer(dialogDissConsumer);
        Bundle bundle = new Bundle();
        bundle.putString("clksrc", clksrc);
        searchTopicContainerDialogFragment.setArguments(bundle);
        searchTopicContainerDialogFragment.show(context.getSupportFragmentManager(), "SearchTopicContainerDialogFragment");
    }
    
    /**
     * No schedulers are applied here, so the caller decides where the request runs and where
     * results arrive.
     */
    @Override
    public Observable<PlaySingSongInfo> fetchSongInfo(String songId) {
        return ServiceLocator.getInstance().getService(PlaySingAPI.class).getSong(songId);
    }
    
    @Override
    public void init(Context context) {
    
    }
    
    /**
     * Installs the five asset sets in this order, then calls the license helper's server update
     * with the context from ArmsUtils rather than a passed-in context.
     */
    @Override
    public void release() {
        AudioEffectAssets.install();
        TanchangAssets.install();
        SoundWaveAssets.install();
        VideoEffectAssets.install();
        BeatsAssets.install();
        ByteDanceLicenseHelper.updateServerLicense(ArmsUtils.getContext());
    }
    
    /**
     * Returns a class, not an instance, so the caller creates the fragment.
     */
    @Override
    public Class<? extends Fragment> getRecordFragmentClass() {
        return TopicPlaySingFragment.class;
    }
    
    /**
     * Reads the task list from the UploadManager singleton.
     */
    @Override
    public List<? extends UploadTask> getSongItems() {
        return UploadManager.getInstance().getTasks();
    }
    
    @Override
    public boolean isPlaying() {
        // Whether a native (AAudio/OpenSL) earphone monitor exists; the settings screen uses it as
        // the earphone switch's default. Static state on EarphoneAudioController, as isRecording().
        return EarphoneAudioController.isNativeEarphone();
    }
    
    /**
     * Builds a fresh fragment on every call, unlike the getters that return a class.
     */
    @Override
    public Fragment getPlayFragment() {
        return new PlaySingSongSocialFragment();
    }
    
    /**
     * Cancels all merge tasks through the factory singleton.
     */
    @Override
    public void stopPlay() {
        MergeTaskFactory.getInstance().cancelAll();
    }
    
    @Override
    public boolean isRecording() {
        return EarphoneAudioController.isAllowedForRecording();
    }
    
    /**
     * Clears the directories of the same five asset sets that release installs.
     */
    @Override
    public void resumePlay() {
        AudioEffectAssets.clearDir();
        TanchangAssets.clearDir();
        SoundWaveAssets.clearDir();
        VideoEffectAssets.clearDir();
        BeatsAssets.clearDir();
    }
    
    /**
     * Clears the shared UploadManager singleton that getSongItems also reads from.
     */
    @Override
    public void clearState() {
        UploadManager.getInstance().clearAll();
    }
    
    @Override
    public void resetPlayState() {
    
    }
    
    @Override
    public Class<? extends Fragment> getPlayFragmentClass() {
        return TopicKtvFragment.class;
    }
    
    /**
     * Only songId, workKey, mode, mainPicKey and songName come from the arguments; every other
     * positional value of confirmUpload is fixed to an empty string, 0, 0f, false or "1". The
     * emitted string is whatever confirmUpload yields, and no scheduler is set here.
     */
    @Override
    public Observable<String> getShareUrl(String songId, String workKey, String mainPicKey, String songName, int mode) {
        return ServiceLocator.getInstance().getService(UploadAPI.class)
                .confirmUpload("", "", songId, workKey, 0, 0, mode, 0f, "", "", "", "", "", 0, 0, false, false, false, false, false, false, "", "1", mainPicKey, songName, 0, 0, 0, "", 0, 0);
    }
    
    /**
     * Passes the file, key, token and both callbacks unchanged to the Qiniu uploader singleton;
     * success arrives as a Boolean and progress as a Double.
     */
    @Override
    public void uploadFile(File file, String fileObjectKey, String token, rx.functions.Action1<Boolean> succedActioner, rx.functions.Action1<Double> proncessActioner) {
        QiniuUploader.getInstance().uploadFile(
                file, fileObjectKey, token, succedActioner, proncessActioner);
    }
    
    @Override
    public void shareWork(final Context context, final WorkInfo work, String configId, String sbId) {
        // A null work returns before any request is made.
        if (work == null) {
            return;
        }
        
        // zip emits once both requests have produced a value, pairing the song with the config; if
        // either request fails, the chain ends in the error subscriber and onNext never runs. The
        // requests run on the io scheduler, results arrive on the main thread, and the stream is
        // composed with a loading transformer given the context and a wait message.
        Observable.zip(ServiceLocator.getInstance().getService(PlaySingAPI.class).getSong(sbId),
                      ServiceLocator.getInstance().getService(PlaySingAPI.class).loadConfig(configId),
                      new Func2<PlaySingSongInfo, ConfigModel, Pair<PlaySingSongInfo, ConfigModel>>() {
                          @Override
                          public Pair<PlaySingSongInfo, ConfigModel> call(PlaySingSongInfo song, ConfigModel configModel) {
                              return new Pair<>(song, configModel);
                          }
                      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(Rx1LoadingTransformers.withLoading(context, "请稍后..."))
                .subscribe(new ErrorToastSubscriber<Pair<PlaySingSongInfo, ConfigModel>>(true) {
                    @Override
                    public void onNext(Pair<PlaySingSongInfo, ConfigModel> songConfigModelPair) {
                        // A null pair, or a missing song or config, ends here without opening
                        // anything.
                        if (songConfigModelPair == null || songConfigModelPair.first == null || songConfigModelPair.second == null) {
                            return;
                        }
                        
                        // only play types 0 and 6 open the playback page
                        switch (work.getPlayType()) {
                            case 0:
                            case 6:
                                // The pair holds the song first and the config second, but
                                // startPlayBackPage takes the config before the song, so second is
                                // passed ahead of first.
                                PlaySingPlayBackFragment.startPlayBackPage(context, work, songConfigModelPair.second, songConfigModelPair.first, "弹唱tab");
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the MV record activity from the draft at draftPath for workId, with no checks made
     * here.
     */
    @Override
    public void launchPlayPage(Activity activity,
                               int workId, String draftPath) {
        CompleteMVRecordActivity.showActivityFromDraft(activity, workId, draftPath);
    }
}
