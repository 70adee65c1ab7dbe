/*
 * Applies the choices made in the lyric trimming dialog to the recording session. The prompt view
 * and the dialog are held through weak references, so this callback does not keep them alive.
 * selectSegment does nothing once either one is gone or the activity is finishing. It turns the
 * chosen line range into start and end times on RecordingManager, saves the range on the cached
 * KtvSong, narrows the lyric view, and then dismisses the dialog. The other callbacks give the
 * dialog the current song and lyric offset, or pass a source string on to RecordingManager.
 */
package com.tortavio.record.recording.view;

import android.app.Dialog;

import com.tortavio.models.Song;
import com.tortavio.playrecord.view.VerbatimLrcView;
import com.tortavio.record.recording.controller.RecordingManager;
import com.tortavio.record.recording.model.TrimLrcPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.record.db.KtvSongCache;

import java.lang.ref.WeakReference;

public class RecordPromptCallback implements TrimLrcPresenter.TrimCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<StandardRecordPromptView> promptViewRef;
    WeakReference<Dialog> dialogRef;
    /**
     * When true, selectSegment also sends message 10030 to the prompt view's handler; it stays
     * false until setShouldSendMessage changes it.
     */
    boolean shouldSendMessage = false;

    public RecordPromptCallback(StandardRecordPromptView promptView, Dialog trimDialog) {
        promptViewRef = new WeakReference<>(promptView);
        dialogRef = new WeakReference<>(trimDialog);
    }

    public void setShouldSendMessage(boolean shouldSendMessage) {
        this.shouldSendMessage = shouldSendMessage;
    }

    @Override
    public int getLyricOffset() {
        // If a loaded Robust patch supports this method, PatchProxy returns its result in place of
        // the body below; every method here begins with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        StandardRecordPromptView promptView = promptViewRef.get();
        if (promptView != null) {
            return promptView.lyricOffset;
        }
        // Once the prompt view has been collected, the offset falls back to 0.
        return 0;
    }

    @Override
    public Song getSong() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Song.class);
        if (result.isSupported) {
            return (Song) result.result;
        }
        return RecordingManager.getInstance().getCurrentSong();
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dialogRef.get().dismiss();
    }


    @Override
    public void selectSegment(int startIndex, int endIndex, int beginTime) {
        Class[] clsArr = new Class[3];
        Class cls = Integer.TYPE;
        clsArr[0] = cls;
        clsArr[1] = cls;
        clsArr[2] = cls;
        if (PatchProxy.proxy(new Object[]{new Integer(startIndex), new Integer(endIndex), new Integer(beginTime)}, this, changeQuickRedirect, false, 3546, clsArr, Void.TYPE).isSupported) {
            return;
        }
        StandardRecordPromptView promptView = promptViewRef.get();
        Dialog dialog = dialogRef.get();
        if (promptView == null || promptView.activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            return;
        }
        // The begin time is stored first. It is set back to 0 below when the whole song is chosen.
        RecordingManager.getInstance().setBeginTime(beginTime);
        VerbatimLrcView lrcCurrent = promptView.getLrcView();
        int endLine = lrcCurrent.getLyricLineSize() - 1;
        int startMillis = 0;
        int endMillis = 0;
        // A partial range starts at the first chosen line's start time and ends 2000 ms after the
        // last chosen line ends; for example, a last-line end of 45000 gives an end time of 47000.
        // For the full song, both times stay 0.
        if (!(startIndex == 0 && endIndex == endLine)) {
            int startTiming = lrcCurrent.getLineStartTime(startIndex);
            int endTiming = lrcCurrent.getLineEndTime(endIndex);
            startMillis = startTiming;
            endMillis = 2000 + endTiming;
        } else {

            // 默认是0 不是标准的行开始时间
            RecordingManager.getInstance().setBeginTime(0);
        }

        RecordingManager.getInstance().setStartTime(startMillis);
        RecordingManager.getInstance().setEndTime(endMillis);
        RecordingManager.getInstance().setStartLineIndex(startIndex);
        RecordingManager.getInstance().setEndLineIndex(endIndex);
        Song song = getSong();
        // The cache key is "#ksong" followed by the song id. The range is written back only when a
        // song is cached under that key.
        KtvSong ktvSong = KtvSongCache.getInstance().getSong("#ksong" + song.getSongId());
        if (!CommonUtils.isNull(ktvSong)) {
            ktvSong.setStartIndex(startIndex);
            ktvSong.setEndIndex(endIndex);
            KtvSongCache.getInstance().cacheSong(ktvSong);
        }

        // The lyric view is narrowed to the chosen lines before the prompt view is told that
        // trimming has finished.
        lrcCurrent.setLyricRange(startIndex, endIndex);
        lrcCurrent.refreshLyric();
        if (shouldSendMessage) {
            promptView.handler.sendEmptyMessage(10030);
        }
        promptView.onTrimFinished();
        dialog.dismiss();
    }


    @Override
    public void reportSource(String source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3547, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        RecordingManager.getInstance().setSource(source);
    }
}
