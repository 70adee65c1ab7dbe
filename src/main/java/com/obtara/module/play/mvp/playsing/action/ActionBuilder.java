/*
 * Turns a song's chord spans and lyric lines into two timed action lists, one for the first play
 * and one for each repeat. Both builders move a running time offset forward: start markers at
 * zero, an optional leading-beat delay, chord actions shifted by that delay, and a chord-end
 * marker after the later of the last lyric line or the last chord plus speed * per. Padding then
 * comes before the closing markers. Entries are appended in build order, so list order is not
 * always time order.
 */
package com.obtara.module.play.mvp.playsing.action;

import android.text.TextUtils;

import com.tortavio.songstudio.melparser.KeyScale;
import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.model.LyricData;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.model.ScaleConfigInfo;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建 PlaySing 的 Action 组
 */
class ActionBuilder {

    private static final String TAG = ActionBuilder.class.getSimpleName();


    /**
     * Lines and spans must both be non-empty, since the last and first elements are read without a
     * size check. Example with per 500, speed 4, two leading beats, last span at 20000 and last
     * lyric line at 21000: chords are shifted by 1000, the chord end lands at 1000 + 22000 =
     * 23000, and the closing markers land at 23000 + 8000 = 31000.
     */
    public static List<Action2> buildPlayActions(PlaySingSongInfo songInfo, int per, int speed, PlaySingLyricWrapper lyricWrapper, boolean sameChords , boolean canYiBa) {
        // 这个歌词最后一行的开始时间
        List<LyricData> lyricLines = lyricWrapper.getLines();
        // The lineCount of the last line is compared with chord begin times below, so here it
        // serves as a time on the same scale.
        int endLyricLineStartTime = lyricLines.get(lyricLines.size() - 1).lineCount;

        // A null or empty mp3 path skips both the mp3 start entry and the leading-beat delay.
        boolean hasMp3 = !TextUtils.isEmpty(songInfo.getMp3());

        long timeIndex = 0;
        List<Action2> actionList = new ArrayList<>();
        addAutoSingStartAction(actionList, timeIndex);
        // 加入开启定时器的动作
        addPlayBeatsAction(actionList, timeIndex);
        if (hasMp3) {
            addPlayMp3Action(actionList, timeIndex);
            // 如果定义了拍子数，需要delay
            timeIndex += songInfo.getLeadingBeats() * per;
        }

        List<ScaleConfigInfo> spanList = lyricWrapper.getSpans();

        // 不用一把时，在第一个扫弦位置停止定时器
        if(!canYiBa){
            // When canYiBa is false, the beats started at zero stop at the first chord, shifted by
            // the leading delay; this entry is added before the chord entries even though its time
            // is not earlier than theirs.
            addStopBeatsAction(actionList, timeIndex + spanList.get(0).keyScale.getBeginTime());
        }

        // Covers the later of the last lyric line and the last chord plus speed * per, so the
        // final chord gets that much time before the end marker.
        long loadSpanMillis = Math.max(endLyricLineStartTime, spanList.get(spanList.size() - 1).keyScale.getBeginTime() + speed * per);
        addChordActions(songInfo, actionList, loadSpanMillis, timeIndex, per, speed, lyricWrapper, sameChords);
        // Everything after the chord block is placed relative to where it ends.
        timeIndex += loadSpanMillis;

        addChordEndAction(actionList, timeIndex, per, speed, lyricWrapper);

        // padding最后一个作用
        timeIndex += 4 * speed * per;
        // auto_sing_end and go_repeat share the padded end time, in that order.
        addAutoSingEndAction(actionList, timeIndex);
        addGoRepeatAction(actionList, timeIndex);
        return actionList;
    }

    /**
     * Same layout as the first play but with no mp3 entry and no leading delay, so chord times are
     * the raw span begin times. The list ends with go_complete then auto_sing_end, instead of
     * auto_sing_end then go_repeat.
     */
    public static List<Action2> buildRepeatActions(PlaySingSongInfo songInfo, int per, int speed, PlaySingLyricWrapper lyricWrapper, boolean sameChords , boolean canYiBa) {
        // 这个歌词最后一行的开始时间
        List<LyricData> lyricLines = lyricWrapper.getLines();
        int endLyricLineStartTime = lyricLines.get(lyricLines.size() - 1).lineCount;

        long timeIndex = 0;
        List<Action2> actionList = new ArrayList<>();
        addAutoSingStartAction(actionList, timeIndex);
        // 加入定时器的动作
        if(!canYiBa) {
            addStopBeatsAction(actionList, timeIndex);
        } else{
            addPlayBeatsAction(actionList, timeIndex);
        }


        List<ScaleConfigInfo> spanList = lyricWrapper.getSpans();

        long loadSpanMillis = Math.max(endLyricLineStartTime, spanList.get(spanList.size() - 1).keyScale.getBeginTime() + speed * per);
        addChordActions(songInfo, actionList, loadSpanMillis, timeIndex, per, speed, lyricWrapper, sameChords);
        timeIndex += loadSpanMillis;

        addChordEndAction(actionList, timeIndex, per, speed, lyricWrapper);

        // padding最后一个作用
        timeIndex += 4 * speed * per;
        addGoCompleteAction(actionList, timeIndex, per, speed, lyricWrapper);
        addAutoSingEndAction(actionList, timeIndex);
        return actionList;
    }


    private static void addFinishAction(List<Action2> actionList, long timeIndex) {
        Action2 finishAction = new Action2(timeIndex, "action_finish_beats");
        actionList.add(finishAction);
    }

    private static void addPlayBeatsAction(List<Action2> actionList, long timeIndex) {
        Action2 startPlayingAction = new Action2(timeIndex, "action_play_beats");
        actionList.add(startPlayingAction);
    }

    private static void addStopBeatsAction(List<Action2> actionList, long timeIndex) {
        Action2 stopPlayingAction = new Action2(timeIndex, "action_stop_beats");
        actionList.add(stopPlayingAction);
    }

    private static void addGoRepeatAction(List<Action2> actionList, long timeIndex) {
        Action2 action = new Action2(timeIndex, "action_go_repeat");
        actionList.add(action);
    }

    private static void addPlayMp3Action(List<Action2> actionList, long timeIndex) {
        Action2 startAction = new Action2(timeIndex, "action_play_mp3");
        actionList.add(startAction);
    }

    private static void addGoCompleteAction(List<Action2> actionList, long timeIndex, long per, int speed, PlaySingLyricWrapper singingData) {
        Action2 suffixAction = new Action2(timeIndex, "action_go_complete");
        actionList.add(suffixAction);
    }

    private static void addAutoSingStartAction(List<Action2> actionList, long timeIndex) {
        Action2 startAction = new Action2(timeIndex, "action_auto_sing_start");
        actionList.add(startAction);
    }

    /**
     * Adds lyric and chord start markers at the offset, then one chord action per span with the
     * chord name as payload. With sameChords, each span also repeats its chord at a fixed beat
     * interval until the next span begins, or until loadSpanMillis for the last span.
     */
    private static void addChordActions(PlaySingSongInfo songInfo, List<Action2> actionList, long loadSpanMillis, long timeIndex, int per, int speed, PlaySingLyricWrapper singingData, boolean sameChords) {

        Action2 lyricAction = new Action2(timeIndex, "action_lyric_start");
        Action2 chordActionStart = new Action2(timeIndex, "action_chord_start");
        actionList.add(lyricAction);
        actionList.add(chordActionStart);

        List<ScaleConfigInfo>spanList = singingData.getSpans();
        for (int i = 0; i < spanList.size(); i++) {
            KeyScale keyScale = spanList.get(i).keyScale;
            int chordBeginTime = keyScale.getBeginTime();
            String chordName = keyScale.getChordName();

            if(sameChords){
                long endTime = loadSpanMillis;
                if (i + 1 < spanList.size()) {
                    endTime = spanList.get(i + 1).keyScale.getBeginTime();
                }
                int startTime = chordBeginTime;
                long endTimeWithTime = endTime + timeIndex;
                long startTimeWithTime = startTime + timeIndex;
                Action2 action2 = new Action2(startTimeWithTime, "action_chord");
                action2.setPayload(chordName);
                actionList.add(action2);
                // The repeat step is the beat interval chosen from the song's tempo and meter,
                // multiplied by per.
                int speedMillis = computeBeatInterval(songInfo) * per;
                // 同一和弦持续较长时，按间隔拍子重复加入扫弦动作
                while ((endTimeWithTime - startTimeWithTime) > (speedMillis +500)) {
                    // Example: interval 2 and per 500 give a 1000 step; a span from 0 to 4000 gets
                    // chords at 0, 1000, 2000 and 3000, and stops once the remaining gap is no
                    // more than 1500.
                    int mutiRefrainStart = speedMillis;
                    startTimeWithTime += mutiRefrainStart;
                    Action2 action3 = new Action2(startTimeWithTime, "action_chord");
                    action3.setPayload(chordName);
                    actionList.add(action3);
                }
            } else {
                // Without sameChords each span gets exactly one chord action.
                Action2 action2 = new Action2(chordBeginTime + timeIndex, "action_chord");
                action2.setPayload(chordName);
                actionList.add(action2);
            }
        }
    }

    /**
     * Adds finish_beats and then chord_end, both at the same time; chord_end carries the fixed
     * payload finishEnd.
     */
    private static void addChordEndAction(List<Action2> actionList, long timeIndex, long per, int speed, PlaySingLyricWrapper singingData) {
        Action2 chordActionEnd = new Action2(timeIndex, "action_chord_end");
        String chordName = "finishEnd";
        chordActionEnd.setPayload(chordName);
        addFinishAction(actionList, timeIndex);
        actionList.add(chordActionEnd);
    }

    private static void addAutoSingEndAction(List<Action2> actionList, long timeIndex) {
        Action2 endAction = new Action2(timeIndex, "action_auto_sing_end");
        actionList.add(endAction);
    }

    /**
     * Returns how many beats apart repeated chords sit, chosen from the song's tempo and meter;
     * any other meter, or a tempo outside 1 to 240, gives 1.
     */
    private static int computeBeatInterval(PlaySingSongInfo songInfo) {
        int interval = 1;

        int speed = songInfo.getSpeed();
        // Below 90 only 6/8 changes the interval, to 3.
        if (speed > 0 && speed < 90) {
            String beat = songInfo.getBeat();
            // A null beat string makes this switch throw NullPointerException.
            switch (beat) {
                case "6/8":
                    interval = 3;
                    break;
            }
        } else if (speed >= 90 && speed <= 240) {
            interval = 1;
            String beat= songInfo.getBeat();
            switch (beat) {
                case "2/4":
                    interval = 2;
                    break;
                case "3/4":
                    interval = 3;
                    break;
                case "4/4":
                    interval = 2;
                    break;
                case "6/8":
                    interval = 6;
                    break;
            }

        }
        CLog.d(TAG, "歌曲速度： "+songInfo.getSpeed()+"，拍子： "+songInfo.getBeat()+"，间隔拍子："+interval);
        return interval;
    }
}
