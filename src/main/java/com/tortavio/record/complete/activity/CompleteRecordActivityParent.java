/*
 * Shared base for completion screens that keeps the screen on, manages music audio focus and
 * carries the current record model across recreation. setupActivityComponent creates the
 * AudioManager and focus listener, so requestAudioFocus and abandonAudioFocus need it to have run
 * first; onStop always gives focus back. The record model lives in the static
 * CurrentRecordHolder.recordModel: onSaveInstanceState stores its enum name and initData rebuilds
 * it with valueOf. onEvent builds a small stats map from an event name and flags.
 */
package com.tortavio.record.complete.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tortavio.record.complete.fragment.CompletePromptPanelFragment;
import com.tortavio.record.state.CurrentRecordHolder;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.publish.bean.type.RecordModel;

import java.util.HashMap;
import java.util.Map;

public abstract class CompleteRecordActivityParent extends CompleteActivity {

    public static final String PAGE_FROM_STANDARD_RECORD = "page_from_standard_record";
    public static final String PAGE_FROM_ADD_TRACK = "page_from_add_track";
    public static final String PAGE_FROM_DRAFT = "page_from_draft";
    public static final String PAGE_ADD_TRACK_FROM_LOCAL = "page_add_track_from_local";
    public static final String PAGE_ADD_TRACK_ORI_FROM_LOCAL = "page_add_track_ori_from_local";

    protected static final int SING_DONE_SERVICE_COMPLETE = 2099090;

    public static final String PLAYSING_RECORD_EXTRA = "playsing_record_extra";
    public static final String PLAYSING_SOURCE_BUNDLE = "playsing_source_bundle";
    public static final String PROMPTPANEL_FRAGMENT_TAG = "PromptPanelFragment";
    public static final String RECORDING_INTENT = "recording_intent";
    public static final String CURRENT_UPLOAD_RECORD_MODEL = "current_upload_record_model";

    /**
     * The listener ignores every focus change; the same instance is passed to both request and
     * abandon, which lets the abandon call release this registration.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private AudioManager mAudioManager;
    /**
     * Set to the entry time in setupActivityComponent.
     */
    protected long lastEnterTime = 0;
    protected long saveTimeStamp = 0;
    protected CompletePromptPanelFragment promptPanelFragment;
    protected final String DATA_STATS_COMPLETE_GIVE_UP = "完成_放弃录制按钮";
    /**
     * Recording intent passed in through the RECORDING_INTENT extra; null when that extra is
     * missing.
     */
    protected Intent mBackupRecordingIntent;

    @Override
    protected void onStop() {
        super.onStop();
        abandonAudioFocus();
    }

    /**
     * Needs mAudioManager from setupActivityComponent; before that, this call throws a
     * NullPointerException.
     */
    public void abandonAudioFocus() {
        CLog.d("tortavio", getClass().getName() + "  abandonAudioFocus()......");
        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener); // 不再监听焦点
    }

    public CompletePromptPanelFragment getPromptPanelFragment() {
        return promptPanelFragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores only when the key is present; valueOf throws IllegalArgumentException if
            // the stored name matches no RecordModel constant.
            if (savedInstanceState.containsKey(CURRENT_UPLOAD_RECORD_MODEL))
                CurrentRecordHolder.recordModel = RecordModel.valueOf(savedInstanceState.getString(CURRENT_UPLOAD_RECORD_MODEL));
        }
    }

    protected void leaveCompleteActivity(boolean isSaveDraft) {
        // Closes the screen whatever isSaveDraft says; subclasses can override this to treat
        // drafts differently.
        finish();
    }

    protected void onEvent(String event, boolean shouldEdit) {
        // Shorthand that treats the event as not a song release.
        onEvent(event, shouldEdit, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // recordModel must be non-null here, or name() throws; the name is what initData turns
        // back into the enum.
        outState.putString(CURRENT_UPLOAD_RECORD_MODEL, CurrentRecordHolder.recordModel.name());
        super.onSaveInstanceState(outState);
    }

    public void requestAudioFocus() {
        CLog.d("tortavio", getClass().getName() + "  requestAudioFocus()......");
        // Asks for lasting focus on the music stream.
        mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        super.setupActivityComponent(appComponent);
        // Keeps the screen awake for as long as this window is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        lastEnterTime = System.currentTimeMillis();
        mBackupRecordingIntent = getIntent().getParcelableExtra(RECORDING_INTENT);
    }

    protected void onEvent(String event, boolean shouldEdit, boolean isReleaseSong) {
        // A null or empty event name produces no map.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // For example, onEvent(DATA_STATS_COMPLETE_GIVE_UP, true, false) gives {record_mode=1,
        // edit=2}, while any other event gets only record_mode.
        Map<String, String> map = new HashMap<>(1);
        if (shouldEdit) {
            map.put("record_mode", "1");
        } else {
            map.put("record_mode", "0");
        }

        if (DATA_STATS_COMPLETE_GIVE_UP.equals(event)) {
            map.put("edit", !isReleaseSong ? "2" : "1");
        }
    }
}
