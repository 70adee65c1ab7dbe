/*
 * Applies a lyric range picked in a trim dialog to the recording session. It reads the trim mode
 * from the prompt view and the song from the RecordingManager singleton. On a selection it writes
 * the part type, start and end times and line indices to RecordingManager, and stores the line
 * indices on the cached KtvSong. It then highlights the chosen lines, optionally sends the view's
 * handler a scroll message, refreshes the view and dismisses the dialog.
 */
package com.tortavio.record.recording.view;

import android.app.Dialog;

import com.tortavio.models.Song;
import com.tortavio.playrecord.view.VerbatimLrcView;
import com.tortavio.record.recording.controller.RecordingManager;
import com.tortavio.record.recording.model.TrimSegmentPresenter;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.record.db.KtvSongCache;

import java.lang.ref.WeakReference;

public class PromptViewCallback implements TrimSegmentPresenter.TrimActions {
    /**
     * Both references are weak, so this callback does not keep the view or the dialog alive;
     * getTrimMode and onTrimSelected check them for null before use.
     */
    WeakReference<StandardRecordPromptView> promptViewRef;
    WeakReference<Dialog> dialogRef;
    /**
     * When true, onTrimSelected sends message 10030 to the prompt view's handler after applying
     * the range.
     */
    boolean autoScroll = false;

    public PromptViewCallback(StandardRecordPromptView standardRecordPromptView, Dialog dialog) {
        promptViewRef = new WeakReference<>(standardRecordPromptView);
        dialogRef = new WeakReference<>(dialog);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public int getTrimMode() {
        StandardRecordPromptView standardRecordPromptView = promptViewRef.get();
        // Falls back to 0 once the view has been collected.
        return standardRecordPromptView != null ? standardRecordPromptView.trimMode : 0;
    }

    @Override
    public Song getSong() {
        return RecordingManager.getInstance().getCurrentSong();
    }

    @Override
    public void onClose() {
        dialogRef.get().dismiss();
    }

    @Override
    public void onTrimSelected(int firstIndex, int secondIndex, int trimPart) {
        StandardRecordPromptView standardRecordPromptView = promptViewRef.get();
        Dialog dialog = dialogRef.get();
        // Changes nothing if the view is gone, its activity is finishing or the dialog has been
        // collected.
        if (standardRecordPromptView == null || standardRecordPromptView.activity.isFinishing() || dialog == null) {
            return;
        }
        RecordingManager.getInstance().setPartType(trimPart);

        VerbatimLrcView lrcView = standardRecordPromptView.getLrcView();
        int lastLine = lrcView.getLyricLineSize() - 1;

        int startTime = 0;
        int endTime = 0;
        if (firstIndex != 0 || secondIndex != lastLine) {
            startTime = lrcView.getLineStartTime(firstIndex);
            endTime = lrcView.getLineEndTime(secondIndex) + 2000;
        } else {
            // 选中了全部歌词
            RecordingManager.getInstance().setPartType(0);
        }
        RecordingManager.getInstance().setStartTime(startTime);
        RecordingManager.getInstance().setEndTime(endTime);
        RecordingManager.getInstance().setStartLine(firstIndex);
        RecordingManager.getInstance().setEndLine(secondIndex);
        // The cache key is "#ksong" followed by the song id; the cache is written back only when
        // an entry was found.
        KtvSong ktvSong = KtvSongCache.getInstance().loadSong("#ksong" + getSong().getSongId());
        if (!ValidationUtils.isNull(ktvSong)) {
            ktvSong.setStartIndex(firstIndex);
            ktvSong.setEndIndex(secondIndex);
            KtvSongCache.getInstance().cacheSong(ktvSong);
        }
        lrcView.highlightLines(firstIndex, secondIndex);
        lrcView.refresh();
        if (this.autoScroll) {
            standardRecordPromptView.handler.sendEmptyMessage(10030);
        }
        // The view is updated after the lyric view has been redrawn, and the dialog is dismissed
        // last.
        standardRecordPromptView.updateView();
        dialog.dismiss();
    }

    @Override
    public void reportTrimMode(String mode) {
        RecordingManager.getInstance().reportTrimMode(mode);
    }
}
