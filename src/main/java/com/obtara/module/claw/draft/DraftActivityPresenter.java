/*
 * Holds the draft box's state and data work behind DraftView: the records selected for deletion,
 * whether the screen is in view or select mode, and loading drafts from the local record database.
 * loadData reads and filters records on an IO thread, removes unavailable ones from the database,
 * passes the rest to the view on the main thread, and then subscribes to each current upload
 * task's state changes so matching drafts are redrawn. Deleting removes a draft's project
 * directory and database row, then reloads and returns to view mode. All upload subscriptions go
 * into mSubscriptions, which onDestroy clears.
 */
package com.obtara.module.claw.draft;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.StringUtil;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.obtara.module.record.db.RecordOpenHelper;

import app.upload.task.UploadManager;
import com.obtara.common.service.upload.UploadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DraftActivityPresenter extends BasePresenter<Object, DraftView> {

    /**
     * Mode values shared with the activity; currentMode always holds one of them.
     */
    public static final int MODE_VIEW = 0;
    public static final int MODE_SELECT = 1;

    /**
     * Records picked for deletion. Toggling uses the list's contains and remove, so it depends on
     * RecordBase equality.
     */
    private List<RecordBase> deleteList = new ArrayList<>();
    private int currentMode = DraftActivityPresenter.MODE_VIEW;

    public DraftActivityPresenter(DraftView rootView) {
        super(rootView);
    }

    /**
     * 注册上传任务
     */
    private void registerUploaderTaskEvent() {
        // Takes a snapshot of the upload manager's tasks. Tasks added later are not observed until
        // loadData runs again.
        List<? extends UploadTask> tasks = UploadManager.getInstance().getTasks();
        if (ValidationUtils.isEmptyCollection(tasks)) {
            return;
        }
        for (final UploadTask task : tasks) {
            Subscription subscription = task.getStateChanges()
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer code) {
                            // refresh the matching draft item for these upload states
                            if (code == 24
                                    || code == 16
                                    || code == 26
                            ) {
                                // The adapter matches this task id against each record's project
                                // id.
                                String taskId = task.getTaskId();
                                mRootView.notifyItemChanged(taskId);
                            }
                        }
                    });
            // Kept so that onDestroy can drop it together with the others.
            mSubscriptions.add(subscription);
        }
    }

    public void deleteRecordDraft() {
        mRootView.showLoading();
        // With nothing selected, the loading call is undone and the mode is left as it is.
        if (ValidationUtils.isEmptyCollection(deleteList)) {
            mRootView.hideLoading();
            return;
        }
        // The size is taken before filtering, so the reported number also counts selected entries
        // that are null or lack draft JSON and are skipped below.
        int size = deleteList.size();
        for (RecordBase recordBase : deleteList) {
            // Only records that carry draft JSON have their files and row removed.
            if (recordBase != null && !StringUtil.isEmpty(recordBase.getDraftJson())) {
                // The project directory goes before the database row, and both run synchronously
                // on the calling thread.
                FileUtils2.deleteFile(AppFileUtils.getProjectDir(recordBase.getProjectId()));
                RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(recordBase);
            }
        }
        ActionNodeReport.reportClick(DraftActivity.P_NAME, "删除完成", MapUtil.toMap("num", size));
        // Cleared before the reload so the new list starts with nothing selected.
        deleteList.clear();
        loadData();
        // The mode is set directly instead of through setCurrentMode; the adapter refresh in
        // updateRecordList redraws the grid when the reload lands.
        currentMode = MODE_VIEW;
        mRootView.updateCurrentModeView(currentMode);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public int getSelectCount() {
        return deleteList.size();
    }

    public boolean hasInDeleteList(RecordBase recordBase) {
        return deleteList.contains(recordBase);
    }

    public void loadData() {
        Observable.create(new ObservableOnSubscribe<List<RecordBase>>() {

            @Override
            public void subscribe(ObservableEmitter<List<RecordBase>> emitter) throws Exception {
                List<RecordBase> task = RecordOpenHelper
                        .getInstance(ArmsUtils.getContext())
                        .listRecords(false);
                List<RecordBase> available = new ArrayList<>();
                for (RecordBase recordBase : task) {
                    if (recordBase != null) {
                        // toObject runs before isRecordAvailable, so availability is judged on the
                        // parsed record.
                        recordBase.toObject();
                        if (recordBase.isRecordAvailable()) {
                            available.add(recordBase);
                        } else {
                            // Loading has a side effect: unavailable records are deleted from the
                            // database here.
                            RecordOpenHelper
                                    .getInstance(ArmsUtils.getContext())
                                    .deleteRecord(recordBase);
                        }
                    }
                }
                // Emits a single list and never completes; the observer acts only in onNext.
                emitter.onNext(available);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorObserver<List<RecordBase>>() {
                    @Override
                    public void onNext(List<RecordBase> recordBases) {
                        super.onNext(recordBases);
                        if (mRootView != null) {
                            mRootView.updateRecordList(recordBases);
                        }
                        // Runs after every successful load, including the reload that follows a
                        // delete.
                        registerUploaderTaskEvent();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        if (mRootView != null) {
                            // On failure, the view receives null instead of a list.
                            mRootView.updateRecordList(null);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.clear();
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
        // A mode change redraws the whole grid rather than single items.
        mRootView.notifyAdapter();
    }

    public void updateDeleteList(RecordBase recordBase, int position) {
        // Toggles membership, so a second tap on the same record removes it. The position is an
        // adapter position and is passed straight to notifyItemChanged.
        if (hasInDeleteList(recordBase)) {
            deleteList.remove(recordBase);
        } else {
            deleteList.add(recordBase);
        }
        mRootView.updateDeleteCount();
        mRootView.notifyItemChanged(position);
    }
}
