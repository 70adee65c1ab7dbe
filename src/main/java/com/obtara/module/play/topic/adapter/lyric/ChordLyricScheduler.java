/*
 * Caches, per integer id, the chord scale list and the parsed timed operations that come from a
 * song's chord string, and replays those operations as delayed Handler messages against a lyric
 * wrapper. getChordScales builds the scale list through PlaySingUtils and PlaySingSetting.
 * bindLyric parses the chord string with OperationParser, resets the wrapper and hands the list to
 * LyricPushHandler. The handler posts one message per operation, each delayed by that operation's
 * timestamp, and on delivery advances the wrapper only when the operation's name matches the
 * current span's chord. Both caches and the single handler are shared by every id, so a new
 * bindLyric replaces any pushes still pending from the previous one.
 */
package com.obtara.module.play.topic.adapter.lyric;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleParams;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.operation.OperationParseBean;
import com.obtara.module.play.mvp.playsing.operation.OperationParser;
import com.obtara.module.play.mvp.playsing.util.PlaySingUtils;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

import java.util.List;

public class ChordLyricScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by the caller's id; a null or empty entry counts as a miss, so an empty list is
     * rebuilt on the next call.
     */
    private final SparseArray<List<KeyScale>> chordCache = new SparseArray<>();
    /**
     * An id whose chord string is blank never gets an entry, because nothing is parsed for it.
     */
    private final SparseArray<List<OperationParseBean>> lyricCache = new SparseArray<>();

    /**
     * One handler for the whole scheduler, so only the most recently bound wrapper receives
     * pushes.
     */
    private LyricPushHandler pushHandler = new LyricPushHandler();


    public List<KeyScale> getChordScales(PlaySingSongInfo playing, int id) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below; the same guard opens each method here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{playing, new Integer(id)}, this, changeQuickRedirect, false, 24358, new Class[]{PlaySingSongInfo.class, Integer.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        List<KeyScale> cache = chordCache.get(id);
        if (CommonUtils.isNotEmpty(cache)) {
            return cache;
        }

        // Built from the song's chord string; the list is stored even if empty, but an empty entry
        // is treated as missing on the next lookup.
        KeyScaleParams cordPlan = PlaySingUtils.buildChordPlan(playing, playing.getChord());
        PlaySingSetting playSingSetting = new PlaySingSetting();
        playSingSetting.generateChordList(cordPlan.getKeyScales());
        List<KeyScale> allchordList = playSingSetting.getAllchordList();
        chordCache.put(id, allchordList);

        return allchordList;
    }

    public void bindLyric(PlaySingSongInfo playing, int id, PlaySingLyricWrapper wrapper) {
        if (PatchProxy.proxy(new Object[]{playing, new Integer(id), wrapper}, this, changeQuickRedirect, false, 24359, new Class[]{PlaySingSongInfo.class, Integer.TYPE, PlaySingLyricWrapper.class}, Void.TYPE).isSupported) {
            return;
        }

        List<OperationParseBean> operation = lyricCache.get(id);
        // Parses only when nothing usable is cached for this id and the chord string has text;
        // otherwise operation may stay null or empty, and schedulePush then posts nothing.
        if (CommonUtils.isEmptyCollection(operation) && !StringUtils2.isBlank(playing.getChord())) {
            operation = OperationParser.parse(playing.getChord());
            lyricCache.put(id, operation);
        }

        // Reset happens before scheduling so the first delayed push meets the wrapper at its
        // start.
        wrapper.reset();
        pushHandler.setLyricManager(wrapper);
        pushHandler.schedulePush(operation);
    }

    public void cancelPush() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24360, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pushHandler.cancelPush();
    }

    /**
     * The no-argument Handler constructor ties this handler to the Looper of the thread that
     * creates the scheduler, so pushes are handled on that thread.
     */
    public static class LyricPushHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static final String TAG = LyricPushHandler.class.getSimpleName();
        private PlaySingLyricWrapper lyricManager;

        public void setLyricManager(PlaySingLyricWrapper lyricManager) {
            this.lyricManager = lyricManager;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24363, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }

            // Only messages with code 777 are acted on; their obj is the operation name that
            // schedulePush set.
            if (msg.what == 777) {
                processPush((String) msg.obj);
            }
        }

        public void schedulePush(List<OperationParseBean> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24361, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // Clears pending pushes first, so a second call restarts the schedule instead of
            // interleaving two.
            removeMessages(777);
            for (int i = 0; list != null && i < list.size(); i++) {
                OperationParseBean operationParseBean = list.get(i);
                long timestamp = operationParseBean.getTimestamp();
                String operationName = operationParseBean.getOperationName();
                Message msg = Message.obtain();
                msg.what = 777;
                msg.obj = operationName;
                // Delays are relative to the moment of scheduling; timestamps 0, 1200 and 2400
                // fire at once, 1200 ms later and 2400 ms later.
                sendMessageDelayed(msg, timestamp);
            }
            CLog.d(TAG, "push 操作");

        }

        public void cancelPush() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24362, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            removeMessages(777);
        }

        private void processPush(String chord) {
            if (PatchProxy.proxy(new Object[]{chord}, this, changeQuickRedirect, false, 24364, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            CLog.d(TAG, "-----开始处理操作 ：" + chord);
            // With no current span there is nothing to match, so the push is dropped.
            if (lyricManager.getCurrentSpan() == null) {
                return;
            }
            String chordName = lyricManager.getCurrentSpan().chord.getChordName();
            // A push whose chord differs from the current span's chord leaves the position where
            // it is.
            if (CommonUtils.isEqual(chord, chordName)) {
                lyricManager.scrollNext();
            }
        }
    }

}
