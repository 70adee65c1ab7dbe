/*
 * Backs a song-social fragment with two jobs: it fetches a work's details by id and hands them to
 * one of three share dialogs on the fragment, and it builds the upload-progress view from the song
 * transfer tasks held by the play service. Each share method subscribes to
 * PlaySingAPI.fetchWorkInfo and records the current time in default prefs once the dialog has been
 * requested. updateUploadView reads the removeExpired flag, so a setRemoveExpired call only
 * affects the updates that come after it. Each method and callback that checks PatchProxy returns
 * early when PatchProxy reports the call as supported.
 */
package com.obtara.module.play.mvp.playsing.mainboard.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.transfer.TransferTask;
import com.obtara.module.core.component.architecture.pager.pagingext.PageListPresenter;
import com.obtara.module.play.mvp.playsing.api.PlaySingAPI;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.ProgressUploadInfo;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class PlaySingUploadPresenter extends PageListPresenter {
    /**
     * Handed to each PatchProxy.proxy check below, along with that method's own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every result ends up here: the share dialogs and the upload view are all shown through this
     * fragment.
     */
    private PlaySingSongSocialFragment fragment;
    /**
     * Defaults to true, so unless setRemoveExpired(false) is called, updateUploadView deletes
     * state-24 tasks from the collection the play service returns.
     */
    private boolean removeExpired = true;

    public PlaySingUploadPresenter(PlaySingSongSocialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Returns no subscription, so this presenter loads nothing through the paging path and is
     * driven by the explicit calls below.
     */
    @Override
    public Subscription fetchPage(int offset, int pageSize, Subscriber subscriber) {
        return null;
    }

    /**
     * Fetches the work by id and, on success, opens the fragment's standard share dialog; the
     * subscription is added to the inherited subscriptions collection.
     */
    public void shareSong(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21864, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(PlaySingAPI.fetchWorkInfo(workId)
                .subscribe(new ToastingSubscriber(true) {

                    // Reached only from onNext; the prefs timestamp is written after the dialog
                    // call, under the same key that all three share variants use.
                    public void onWorkInfoLoaded(WorkInfo workInfo) {
                        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21868, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        fragment.showShareDialog(workInfo);
                        PrefsHelper.getDefault().setLong("upload_success_show_share_dialog", System.currentTimeMillis());
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21869, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onWorkInfoLoaded((WorkInfo) o);
                    }
                }));
    }

    /**
     * Same flow as shareSong, but it opens the fragment's come-here share dialog.
     */
    public void shareSongComeHere(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21866, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(PlaySingAPI.fetchWorkInfo(workId)
                .subscribe(new ToastingSubscriber(true) {

                    public void onWorkInfoLoaded(WorkInfo workInfo) {
                        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21872, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        fragment.showShareDialogComeHere(workInfo);
                        PrefsHelper.getDefault().setLong("upload_success_show_share_dialog", System.currentTimeMillis());
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21873, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onWorkInfoLoaded((WorkInfo) o);
                    }
                }));
    }

    /**
     * Same flow as shareSong, but it opens the fragment's cooperation share dialog.
     */
    public void shareSongCooperation(String workId) {
        if (PatchProxy.proxy(new Object[]{workId}, this, changeQuickRedirect, false, 21865, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        subscriptions.add(PlaySingAPI.fetchWorkInfo(workId)
                .subscribe(new ToastingSubscriber(true) {
                    public void onWorkInfoLoaded(WorkInfo workInfo) {
                        if (PatchProxy.proxy(new Object[]{workInfo}, this, changeQuickRedirect, false, 21870, new Class[]{WorkInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        fragment.showShareDialogCooperation(workInfo);
                        PrefsHelper.getDefault().setLong("upload_success_show_share_dialog", System.currentTimeMillis());
                    }

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 21871, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onWorkInfoLoaded((WorkInfo) o);
                    }
                }));
    }

    /**
     * Not guarded by PatchProxy; the new value only takes effect on the next updateUploadView
     * call.
     */
    public void setRemoveExpired(boolean removeExpired) {
        this.removeExpired = removeExpired;
    }

    /**
     * Builds a fresh ProgressUploadInfo on each call and hands it to the fragment even when no
     * task qualifies.
     */
    public void updateUploadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21867, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Looks up the play service by its router path; the cast assumes that this path resolves
        // to a PlayService.
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        ProgressUploadInfo progressUploadInfo = new ProgressUploadInfo();
        if (CommonUtils.isNotEmpty(playService.getSongItems())) {
            List<TransferTask> taskList = new ArrayList<>();
            // An explicit Iterator lets it.remove() delete entries from the collection that
            // getSongItems() returned, which a for-each loop could not do without a
            // ConcurrentModificationException.
            Iterator<? extends TransferTask> it = playService.getSongItems().iterator();
            // skip tasks in state 102; with removeExpired, state-24 tasks are removed instead of shown
            while (it.hasNext()) {
                TransferTask task = it.next();
                // Example with states [102, 24, 7]: with removeExpired true, taskList becomes [7]
                // and the state-24 task is dropped from the source; with it false, taskList
                // becomes [24, 7] and the source is left untouched.
                if (task.getState() != 102) {
                    if (removeExpired) {
                        if (task.getState() == 24) {
                            it.remove();
                        } else {
                            taskList.add(task);
                        }
                    } else {
                        taskList.add(task);
                    }
                }
            }
            // With no qualifying tasks, setMixUploadTasks is skipped and the fragment gets an info
            // object whose task list was never set.
            if (!CommonUtils.isEmptyCollection(taskList)) {
                progressUploadInfo.setMixUploadTasks(taskList);
            }
        }
        fragment.updateViewUpload(progressUploadInfo);
    }
}
