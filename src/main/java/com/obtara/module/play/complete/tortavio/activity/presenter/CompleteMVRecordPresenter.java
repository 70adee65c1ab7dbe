/*
 * Presenter that forwards page-closing and audio-focus requests to its activity, reached through
 * the reference its superclass holds, and keeps the id of the last record passed to it. Each
 * forwarding method fetches the activity again and does nothing when it is null.
 */
package com.obtara.module.play.complete.tortavio.activity.presenter;

import com.obtara.module.play.weakref.ActivityRef;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.model.Record;

public class CompleteMVRecordPresenter extends ActivityRef<CompleteMVRecordActivity> implements RecordActionView {

    /**
     * Stays 0 until updateRecord is first called.
     */
    private int recordId;

    public CompleteMVRecordPresenter(CompleteMVRecordActivity activity) {
        super(activity);
    }

    /**
     * Only the id is copied out, so the record object itself is not kept.
     */
    public void updateRecord(Record record) {
        recordId = record.getRecordId();
    }

    @Override
    public void finishPage() {
        CompleteMVRecordActivity mvRecordActivity = getActivity();
        if (mvRecordActivity != null) {
            mvRecordActivity.finish();
        }
    }

    @Override
    public void requestAudioFocus() {
        CompleteMVRecordActivity mvRecordActivity = getActivity();
        if (mvRecordActivity == null) {
            return;
        }
        mvRecordActivity.requestAudioFocus();
    }

    @Override
    public void abandonAudioFocus() {
        CompleteMVRecordActivity mvRecordActivity = getActivity();
        if (mvRecordActivity == null) {
            return;
        }
        mvRecordActivity.abandonAudioFocus();
    }

    public int getRecordId() {
        return recordId;
    }

    public void onPositionChanged(int time) {

    }
}
