/*
 * Backs the drafts screen with a view mode and a select mode. loadData reads the stored records
 * off the main thread and keeps the available ones. It hands them to the view, then subscribes to
 * each current upload task so that some state changes refresh a row. updateDeleteList,
 * hasInDeleteList and getSelectCount share one selection list. deleteRecordDraft deletes each
 * selected draft's project directory and database row, clears the selection, reloads and returns
 * to view mode.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.jess.arms.mvp.IModel;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.module.play.mvp.view.RecordView;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.record.db.RecordOpenHelper;
import com.obtara.common.service.publish.bean.model.RecordBase;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;
import app.upload.task.UploadManager;
import com.obtara.common.service.upload.UploadTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Desc    : 草稿箱ActivityPresenter
 */
public class DraftActivityPresenter extends BasePresenter<IModel, RecordView> {
    public static final int MODE_VIEW = 0; // 查看模式
    public static final int MODE_SELECT = 1; // 选择模式

    /**
     * Holds the records picked in select mode. updateDeleteList adds and removes them, and
     * deleteRecordDraft empties the list. Lookups use List.contains, so matching depends on
     * Record's equals.
     */
    private List<Record> deleteList = new ArrayList<>();

    /**
     * Holds MODE_VIEW or MODE_SELECT, but setCurrentMode stores any int it is given without
     * checking it.
     */
    private int currentMode = MODE_VIEW;

    public DraftActivityPresenter(RecordView view) {
        super(view);
    }

    /**
     * 订阅各上传任务的状态，状态变化时刷新对应条目
     */
    private void registerUploaderTaskEvent() {
        // Subscribes to every task the UploadManager holds right now. It returns early when the list is
        // empty.
        List<? extends UploadTask> tasks = UploadManager.getInstance().getTasks();
        if (ObjectUtils.isEmptyCollection(tasks)) {
            return;
        }
        for (UploadTask task : tasks) {
            // Each subscription works on the io scheduler and delivers states on the main thread,
            // where mRootView may be touched. Completion and errors are ignored.
            task.getStateChanges()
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
                        public void onNext(Integer state) {
                            // 仅在这些上传状态下刷新对应条目
                            if (state == 34
                                    || state == 16
                                    || state == 26
                                    || state == 36) {
                                // The changed row is named by the task's id rather than by a list
                                // position, unlike updateDeleteList, which passes a position.
                                String projectId = task.getTaskId();
                                mRootView.notifyItemChanged(projectId);
                            }
                        }
                    });

        }
    }

    /**
     * Loading is shown before the empty check, so an empty selection still gets a matching
     * hideLoading before the method returns.
     */
    public void deleteRecordDraft() {
        mRootView.showLoading();
        if (ObjectUtils.isEmptyCollection(deleteList)) {
            mRootView.hideLoading();
            return;
        }

        // The size is read before the loop, so the reported count includes entries that the loop
        // skips.
        int size = deleteList.size();

        for (Record record : deleteList) {
            // Entries without a PlaySingDraft are skipped and keep both their files and their
            // database row.
            if (record == null || record.getPlaySingDraft() == null) {
                continue;
            }

            // The project's files are removed first, then its database row, both keyed by the
            // record's project id.
            AppFileUtil.deleteRecursively(StoragePaths.getProjectDir(record.getProjectId()));
            RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
        }
        ActionNodeReport.reportClick("草稿箱", "删除完成", MapUtil.toMap(
                "num", size
        ));
        // Clearing first means no row shows as selected after the reload. Because loadData is
        // asynchronous, the switch to view mode below happens before the new list arrives.
        deleteList.clear();
        loadData();
        currentMode = MODE_VIEW;
        mRootView.updateCurrentModeView(MODE_VIEW);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public int getSelectCount() {
        return deleteList.size();
    }

    public boolean hasInDeleteList(Record record) {
        return deleteList.contains(record);
    }

    public void loadData() {
        // Emits exactly one list and never signals completion.
        Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                // record.db's rows, each made a play Record by the handler of its type (RecordStorage)
                List<Record> records = new ArrayList<>();
                RecordOpenHelper helper = RecordOpenHelper.getInstance(ArmsUtils.getContext());
                for (RecordBase base : helper.listRecords(false)) {
                    // processRecord converts each row according to its type. Only results that are
                    // Record instances are kept, and each is passed through toObject first.
                    RecordBase record = helper.processRecord(base.getType(), base);
                    if (record instanceof Record) {
                        record.toObject();
                        records.add((Record) record);
                    }
                }
                List<Record> filteredRecords = new ArrayList<>();
                for (Record record : records) {
                    // Records that fail isRecordAvailable are deleted from the database here, so
                    // every load also removes stale drafts.
                    if (record != null && record.isRecordAvailable()) {
                        filteredRecords.add(record);
                    } else {
                        RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
                    }
                }
                emitter.onNext(filteredRecords);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorObserver<List<Record>>() {
                    @Override
                    public void onNext(List<Record> recordList) {
                        super.onNext(recordList);
                        mRootView.updateRecordList(recordList);
                        // Subscribes only after the list is on screen, so the rows to refresh
                        // exist. Each successful load subscribes again to every current task.
                        registerUploaderTaskEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base observer handles the error, the view gets null rather
                        // than an empty list.
                        mRootView.updateRecordList(null);
                    }
                });
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
        // The whole adapter is refreshed, so every row redraws for the new mode.
        mRootView.notifyAdapter();
    }

    /**
     * Toggles membership: calling it twice with the same record adds and then removes it. The
     * position is used only to refresh that one row.
     */
    public void updateDeleteList(Record record, int pos) {
        if (hasInDeleteList(record)) {
            deleteList.remove(record);
        } else {
            deleteList.add(record);
        }
        mRootView.updateDeleteCount();
        mRootView.notifyItemChanged(pos);
    }
}
