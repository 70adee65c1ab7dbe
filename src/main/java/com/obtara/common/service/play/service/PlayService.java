/*
 * ARouter provider contract for the play feature: launching the play page, sharing works and
 * building share URLs, fetching user, topic and song info, uploading files, and stopping, resuming
 * and querying playback and recording state. Callers depend only on this interface and obtain the
 * implementation through ARouter. It mixes two RxJava generations: getShareUrl and fetchSongInfo
 * return RxJava 1 rx.Observable and uploadFile takes rx Action1 callbacks. fetchUserInfo and
 * fetchTopicInfo instead take RxJava 2 io.reactivex Consumer and Action, and the two sets of types
 * are not interchangeable.
 */
package com.obtara.common.service.play.service;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public interface PlayService extends IProvider {

    /**
     * start play page
     *
     * @param activity launch activity
     */
    void launchPlayPage(Activity activity, int playMode, String songId);

    /**
     * share work
     */
    void shareWork(Context activity, WorkInfo workInfo, String content, String source);

    Observable<String> getShareUrl(String shareId, String content, String cover, String pcUrl, int shareType);

    void fetchUserInfo(Consumer<UserInfo> perform, Action action, FragmentActivity activity, String userId);

    void fetchTopicInfo(Consumer<TopicInfo> perform, Action action, FragmentActivity activity, String topId);

    void uploadFile(File source, String fileType, String filePath, Action1<Boolean> callback, Action1<Double> calln);

    boolean isRecording();

    boolean isPlaying();

    Class<? extends Fragment> getPlayFragmentClass();

    Class<? extends Fragment> getRecordFragmentClass();

    void stopPlay();

    void resumePlay();

    List<? extends UploadTask> getSongItems();

    void release();


    void clearState();


    Observable<PlaySingSongInfo> fetchSongInfo(String songId);

    void resetPlayState();

    Fragment getPlayFragment();

}
