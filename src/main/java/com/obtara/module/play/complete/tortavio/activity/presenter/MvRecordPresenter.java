/*
 * Presenter for the MV record page that holds the activity through ActivityRef and passes view
 * calls on to it. closeActivity and both audio-focus methods return quietly when getActivity gives
 * null. This lets a late callback arrive after the page is gone without failing. Only the record's
 * id is kept from setRecord.
 */
package com.obtara.module.play.complete.tortavio.activity.presenter;

import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.complete.tortavio.activity.CompleteRecordActivityParent;
import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.ref.ActivityRef;

public class MvRecordPresenter extends ActivityRef<CompleteMVRecordActivity> implements RecordView {
	private int recordId;

	public MvRecordPresenter(CompleteMVRecordActivity activity) {
		super(activity);
	}

	public void onIndexChanged(int index) {
	}

	@Override
	public void closeActivity() {
		CompleteMVRecordActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	public void setRecord(Record record) {
		// Only the id is stored, so later changes to the Record object do not reach getRecordId.
		this.recordId = record.getRecordId();
	}

	public int getRecordId() {
		return recordId;
	}

	@Override
	public void abandonAudioFocus() {
		CompleteRecordActivityParent activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.abandonAudioFocus();
	}

	@Override
	public void requestAudioFocus() {
		CompleteRecordActivityParent activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.requestAudioFocus();
	}
}
