/*
 * Presenter for the song social screen that pushes upload progress and share dialogs to its
 * fragment. updateUploadProgress pulls upload tasks from the routed PlayService, filters them by
 * state and hands the fragment a ProgressUploadInfo. The three show*ShareDialog methods each fetch
 * a work's info, open one dialog variant and record in AppPrefs when it was shown.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.ProgressUploadInfo;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;

public class SongSocialPresenter extends BasePageListPresenter {

    /**
     * When true, tasks in state 24 are removed from the service's collection instead of listed; it
     * is changed through setFilterEnabled.
     */
    private boolean filterEnabled = true;
    private PlaySingSongSocialFragment fragment;

    public SongSocialPresenter(PlaySingSongSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Subscription fetchPage(int limit, int offset, Subscriber subscriber) {
        return null;
    }

    public void updateUploadProgress() {
        // Looked up through ARouter on every call rather than cached.
        PlayService playService = (PlayService) ARouter.getInstance()
                .build("/play/service/PlayService").navigation();
        // Always sent to the fragment; with no matching tasks its mix task list stays unset.
        ProgressUploadInfo uploadProgress = new ProgressUploadInfo();
        if (ValidationUtils.isNotEmptyCollection(playService.getSongItems())) {
            List<UploadTask> mixTasksList = new ArrayList<>();
            for (Iterator<? extends UploadTask> iterator = playService.getSongItems().iterator(); iterator.hasNext(); ) {
                UploadTask uploadTask = iterator.next();
                // State 102 is skipped whether or not filtering is on; e.g. states 102, 24, 5 with
                // the filter on list only 5 and remove 24 from the collection, and with it off
                // list 24 and 5.
                if (uploadTask.getState() != 102) {
                    if (filterEnabled) {
                        if (uploadTask.getState() != 24) {
                            mixTasksList.add(uploadTask);
                        } else {
                            // Removes through the iterator, which changes the collection
                            // getSongItems returned without a ConcurrentModificationException.
                            iterator.remove();
                        }
                    } else {
                        mixTasksList.add(uploadTask);
                    }
                }
            }

            // Left unset when every task was filtered out.
            if (!ValidationUtils.isEmptyCollection(mixTasksList)) {
                uploadProgress.setMixUploadTasks(mixTasksList);
            }
        }

        fragment.updateViewUpload(uploadProgress);
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }


    public void showShareDialog(String workId) {
        // The work info must load before the dialog shows; on success the current time is stored
        // under the share-dialog pref key, and the subscription is kept in the inherited
        // subscriptions collection.
        subscriptions.add(PlaySingAPI.getWorkInfo(workId)
                .subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        fragment.showShareDialog(workInfo);
                        AppPrefs.getPrefs().putLong("upload_success_show_share_dialog", System.currentTimeMillis());
                    }
                }));

    }

    public void showCooperationShareDialog(String workId) {
        // Same flow as showShareDialog, opening the cooperation dialog instead and writing the
        // same pref key.
        subscriptions.add(PlaySingAPI.getWorkInfo(workId)
                .subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        fragment.showShareDialogCooperation(workInfo);
                        AppPrefs.getPrefs().putLong("upload_success_show_share_dialog", System.currentTimeMillis());
                    }
                }));

    }

    public void showComeHereShareDialog(String workId) {
        // Same flow again for the come-here dialog, sharing that pref key.
        subscriptions.add(PlaySingAPI.getWorkInfo(workId)
                .subscribe(new ErrorToastSubscriber<WorkInfo>(true) {
                    @Override
                    public void onNext(WorkInfo workInfo) {
                        fragment.showShareDialogComeHere(workInfo);
                        AppPrefs.getPrefs().putLong("upload_success_show_share_dialog", System.currentTimeMillis());
                    }
                }));

    }
}
