/*
 * Exposes the play module through a routed service: init stores the Context that getController and
 * stop read later, so it must be called first. observePlayState queries records on the io
 * scheduler, deletes unusable ones and emits one summary on the main thread. pause clears the
 * uncompleted-toast flag on stored records. getSongs and release delegate to the Uploader
 * singleton, and getPlayFragment builds a new board fragment on each call.
 */
package com.obtara.module.play.service.impl;

import rx.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.credential.PlayController;
import com.obtara.common.service.credential.PlayRecordSummary;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.task.PlayItem;
import com.obtara.module.play.R;
import com.obtara.module.play.upload.service.Uploader;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.mvp.playsing.DownLoadComposeService;
import com.obtara.module.play.mvp.playsing.db.RecordOpenHelper;
import com.obtara.module.play.mvp.playsing.mainboard.PlaySingBoardFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

@Route(path = "/play/service/PlayService")
public class PlayServiceImpl implements PlayService {

    /**
     * Stays null until init runs, so getController and stop depend on init being called first.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public PlayController getController() {
        return new PlayController(ArmsUtils.getString(context, R.string.play_app_name));
    }


    @Override
    public rx.Observable<PlayRecordSummary> observePlayState() {
        // Each subscription queries the database again; the query runs on the io scheduler and the
        // summary is delivered on the Android main thread.
        return rx.Observable.create(new rx.Observable.OnSubscribe<PlayRecordSummary>() {
            @Override
            public void call(Subscriber<? super PlayRecordSummary> subscriber) {
                List<Record> recordList = RecordOpenHelper.getInstance(ArmsUtils.getContext()).queryRecords(false);
                int totalPlaySingRecordCount = 0;
                boolean hasUnCompleteRecord = false;
                // Keeps -1 when no available record asks for the uncompleted toast.
                int recordId = -1;
                List<String> playSingImageList = new ArrayList<>();

                // Only records that pass isRecordAvailable add a cover and count toward the total.
                // For example, available records A (no flag), B (flag, id 7) and C (flag, id 9)
                // give a count of 3, three covers, hasUnCompleteRecord true and recordId 7.
                for (Record record : recordList) {
                    if (record != null && record.isRecordAvailable()) {
                        playSingImageList.add(record.getPlaySingDraft().getCover());
                        // The hasUnCompleteRecord check stops later flagged records from replacing
                        // the first recordId.
                        if (record.getPlaySingDraft().isNeedShowUnCompleteToast() && !hasUnCompleteRecord) {
                            hasUnCompleteRecord = true;
                            recordId = record.getRecordId();
                        }
                        totalPlaySingRecordCount++;
                    } else {
                        // Unusable records are removed from the database
                        RecordOpenHelper.getInstance(ArmsUtils.getContext()).deleteRecord(record);
                    }
                }
                subscriber.onNext(new PlayRecordSummary(totalPlaySingRecordCount, playSingImageList, hasUnCompleteRecord, recordId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public List<? extends PlayItem> getSongs() {
        return Uploader.getInstance().getTasks();
    }

    @Override
    public void stop() {
        // Hands an empty Intent to the compose service's work queue using the Context stored by
        // init.
        DownLoadComposeService.enqueueWork(context, new Intent());
    }

    @Override
    public Fragment getPlayFragment() {
        return new PlaySingBoardFragment();
    }

    @Override
    public void pause() {
        // No scheduler is set, so the loop runs on the thread that calls pause.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                List<Record> recordList = RecordOpenHelper.getInstance(ArmsUtils.getContext()).queryRecords(false);
                for (Record record : recordList) {
                    // Records without a draft are skipped and are not written back.
                    if (record != null && record.getPlaySingDraft() != null) {
                        record.getPlaySingDraft().setNeedShowUnCompleteToast(false);
                        RecordOpenHelper.getInstance(ArmsUtils.getContext()).updateRecord(record);
                    }
                }
                // The empty string only signals that every record was processed; the observer
                // ignores its value.
                e.onNext("");
            }
        }).safeSubscribe(new ToastErrorObserver<String>() {
            @Override
            public void onNext(String value) {
                super.onNext(value);
            }
        });

    }

    @Override
    public void release() {
        Uploader.getInstance().reset();
    }
}
