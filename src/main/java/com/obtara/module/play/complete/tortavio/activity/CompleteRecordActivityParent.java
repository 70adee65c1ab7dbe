/*
 * Base activity for the post-recording completion screen. Subclasses such as the MV record
 * activity build on it. During component setup it keeps the screen on, gets the AudioManager and a
 * focus listener that ignores focus changes, records the entry time and keeps the parcelable
 * passed under RECORDING_INTENT. The current RecordStorage.recordModel is written by name on save
 * and restored in initData. Audio focus is requested and released through the same listener, and
 * onStop always releases it. Because the manager and listener are assigned in
 * setupActivityComponent, that setup must run before either focus method is called.
 */
package com.obtara.module.play.complete.tortavio.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.obtara.common.service.publish.bean.type.RecordModel;
import com.obtara.module.play.complete.tortavio.fragment.CompletePromptPanelFragment;
import com.obtara.module.play.complete.mvp.ui.activity.CompleteActivity;
import com.obtara.module.play.mvp.playsing.record.storage.RecordStorage;

import java.util.HashMap;
import java.util.Map;

public abstract class CompleteRecordActivityParent extends CompleteActivity {
	public static final String RECORDING_INTENT = "recording_intent";
	public static final String PAGE_FROM_STANDARD_RECORD = "page_from_standard_record";
	public static final String PAGE_FROM_ADD_TRACK = "page_from_add_track";
	public static final String PAGE_FROM_DRAFT = "page_from_draft";
	public static final String PAGE_ADD_TRACK_FROM_LOCAL = "page_add_track_from_local";
	public static final String PAGE_ADD_TRACK_ORI_FROM_LOCAL = "page_add_track_ori_from_local";
	public static final String PLAYSING_SOURCE_BUNDLE = "playsing_source_bundle";
	public static final String PLAYSING_RECORD_EXTRA = "playsing_record_extra";
	protected static final int SING_DONE_SERVICE_COMPLETE = 2099090;
	public final static String PROMPTPANEL_FRAGMENT_TAG = "PromptPanelFragment";
	public static final String CURRENT_UPLOAD_RECORD_MODEL = "current_upload_record_model";
	protected Intent mBackupRecordingIntent;
	private AudioManager mAudioManager;
	private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	protected CompletePromptPanelFragment promptPanelFragment;
	protected final String DATA_STATS_COMPLETE_GIVE_UP = "完成_放弃录制按钮";
    protected long lastEnterTime = 0;
    protected long saveTimeStamp = 0;

    /**
     * Releases focus with the same listener that requestAudioFocus registered. It depends on
     * setupActivityComponent having set mAudioManager and mAudioFocusChangeListener first.
     */
    public void abandonAudioFocus() {
		CLog.d("tortavio", getClass().getName() + "  abandonAudioFocus()......");
        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
	}

    public CompletePromptPanelFragment getPromptPanelFragment() {
        return promptPanelFragment;
    }

    /**
     * Only restores when the saved bundle has the key. On a fresh launch the bundle is null, so
     * RecordStorage.recordModel keeps whatever value it already holds.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CURRENT_UPLOAD_RECORD_MODEL)) {
            // The saved string is the enum's name(), so valueOf maps it back to the same constant.
            RecordStorage.recordModel = RecordModel.valueOf(savedInstanceState.getString(CURRENT_UPLOAD_RECORD_MODEL));
        }
    }

    protected void leaveCompleteActivity(boolean saveDraft) {
	    finish();
    }

    /**
     * Shortcut that reports the event with edit set to false.
     */
    protected void onEvent(String eventString, boolean isRecordMode) {
        onEvent(eventString, isRecordMode, false);
    }

    /**
     * Builds the stats attributes for an event and returns early on a null or empty event name.
     * record_mode is "1" in record mode and "0" otherwise. The edit flag is added only for the
     * give-up event.
     */
    protected void onEvent(String eventString, boolean isRecordMode, boolean edit) {
        if (TextUtils.isEmpty(eventString)){return ;}
        Map<String, String> map = new HashMap<>(1);
        if (isRecordMode) {
            map.put("record_mode", "1");
        } else {
            map.put("record_mode", "0");
        }
        if (DATA_STATS_COMPLETE_GIVE_UP.equals(eventString)) {
            // 1为进行了编辑操作,2为未进行编辑操作.
            map.put("edit", edit ? "1" : "2");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Relies on RecordStorage.recordModel being non-null, since name() is called on it
        // directly.
        outState.putString(CURRENT_UPLOAD_RECORD_MODEL, RecordStorage.recordModel.name());
        super.onSaveInstanceState(outState);
    }

    /**
     * Focus is dropped whenever the page stops being visible, so coming back to it needs another
     * requestAudioFocus call.
     */
    @Override
    protected void onStop() {
        super.onStop();
        abandonAudioFocus();
    }

    public void requestAudioFocus() {
		CLog.d("tortavio", getClass().getName() + "  requestAudioFocus()......");
        // Asks for long-lived focus on the music stream; the return value of the request is not
        // checked.
        mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	@Override
	public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        super.setupActivityComponent(appComponent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The listener reacts to no focus change; it exists so that the request and the abandon
		// calls can share one object.
		mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			public void onAudioFocusChange(int focusChange) {
			}
		};
		lastEnterTime = System.currentTimeMillis();
		mBackupRecordingIntent = getIntent().getParcelableExtra(RECORDING_INTENT);
	}
}
