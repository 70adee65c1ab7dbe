/*
 * Forwards audio-focus and close requests to the CompleteMVRecordActivity held by ActivityHolder.
 * Each method fetches the activity again and does nothing when getActivity() returns null, so it
 * can be called at any point without a null check by the caller.
 */
package com.tortavio.record.complete.activity.presenter;

import com.tortavio.record.complete.activity.CompleteMVRecordActivity;
import com.tortavio.record.complete.model.KtvRecord;

import app.ui.holder.ActivityHolder;

public class CompleteMVRecordPresenter extends ActivityHolder<CompleteMVRecordActivity> implements CompleteActionContract {

    public CompleteMVRecordPresenter(CompleteMVRecordActivity activity) {
        super(activity);
    }

    /**
     * 处理录制结果
     */
    public void handleRecord(KtvRecord ktvRecord) {
        ktvRecord.getRecordId();

    }

    @Override
    public void abandonAudioFocus() {
        CompleteMVRecordActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        activity.abandonAudioFocus();
    }

    @Override
    public void killMyself() {
        // Calls finish() directly rather than the activity's own killMyself.
        CompleteMVRecordActivity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void requestAudioFocus() {
        CompleteMVRecordActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        activity.requestAudioFocus();
    }
}
