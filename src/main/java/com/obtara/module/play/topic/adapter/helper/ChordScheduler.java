/*
 * Replays a song's parsed chord operations as timed messages on a Handler, and advances a lyric
 * wrapper each time a fired chord name matches the chord of the wrapper's current span. Key-scale
 * lists and parsed operation lists are cached per caller index in two SparseArrays and reused
 * while the cached list is non-empty. schedule resets the wrapper, hands it to the handler, then
 * posts one delayed message per operation. cancel drops every message still pending.
 */
package com.obtara.module.play.topic.adapter.helper;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.tortavio.songstudio.melparser.KeyScale;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.operation.OperationBean;
import com.obtara.module.play.mvp.playsing.operation.OperationParser;
import com.obtara.module.play.mvp.playsing.util.InstrumentConfigUtils;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

import java.util.List;

public class ChordScheduler {

    /**
     * Keyed by the caller's index; an empty cached list counts as missing, so it is built again on
     * the next call.
     */
    private final SparseArray<List<KeyScale>> keyScales = new SparseArray<>();
    private final SparseArray<List<OperationBean>> chordEvents = new SparseArray<>();
    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * constructs this scheduler, and handleMessage runs on that thread.
     */
    private ChordHandler handler = new ChordHandler();

    public List<KeyScale> getKeyScales(PlaySingSongInfo songInfo, int index) {
        List<KeyScale> list = keyScales.get(index);
        if (ValidationUtils.isNotEmptyCollection(list)) {
            return list;
        }
        KeyScaleConfig keyScaleConfig = InstrumentConfigUtils.buildPlayController(songInfo, songInfo.getChord());
        PlaySingSetting playSingSetting = new PlaySingSetting();
        playSingSetting.generateChordList(keyScaleConfig.getKeyScales());
        list = playSingSetting.getAllchordList();
        keyScales.put(index, list);
        return list;
    }

    public void schedule(PlaySingSongInfo songInfo, int index, PlaySingLyricWrapper lyricWrapper) {
        List<OperationBean> list = chordEvents.get(index);
        // Parsing happens only when nothing usable is cached for this index and the chord text is
        // non-blank; otherwise list may stay null, which scheduleEvents accepts and then schedules
        // nothing.
        if (ValidationUtils.isEmptyCollection(list) && !StringUtils.isBlank(songInfo.getChord())) {
            list = OperationParser.parseOperations(songInfo.getChord());
            chordEvents.put(index, list);
        }
        // The wrapper is reset and set as the player before any message is posted, so every fired
        // chord is compared against spans starting from the reset position.
        lyricWrapper.resetPosition();
        handler.setPlayer(lyricWrapper);
        handler.scheduleEvents(list);
    }

    public void cancel() {
        handler.cancelEvents();
    }


    public static class ChordHandler extends Handler {
        private PlaySingLyricWrapper player;

        private static final String TAG = ChordHandler.class.getSimpleName();

        public void setPlayer(PlaySingLyricWrapper player) {
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 777) {
                handleEvent((String) msg.obj);
            }
        }

        public void scheduleEvents(List<OperationBean> operationBeans) {
            // Clearing pending 777 messages first means a new schedule replaces an earlier one
            // instead of adding to it.
            removeMessages(777);
            for (int i = 0; operationBeans != null && i < operationBeans.size(); i++) {
                OperationBean operationBean = operationBeans.get(i);
                long timestamp = operationBean.getTimestamp();
                String text = operationBean.getOperationName();
                Message message = Message.obtain();
                message.what = 777;
                message.obj = text;
                // The operation timestamp is used directly as a delay in milliseconds from this
                // call; for example, a timestamp of 1500 fires about 1.5 s after scheduling.
                sendMessageDelayed(message, timestamp);
            }
            CLog.d(TAG, "push 操作");
        }

        public void cancelEvents() {
            removeMessages(777);
        }

        private void handleEvent(String e) {
            CLog.d(TAG, "-----开始处理操作 ：" + e);
            //通过比较判断和当前和弦是否匹配
            if (player.currentSpan() != null && ValidationUtils.isEqual(e, player.currentSpan().keyScale.getChordName())) {
                player.advance();
            }
        }
    }


}
