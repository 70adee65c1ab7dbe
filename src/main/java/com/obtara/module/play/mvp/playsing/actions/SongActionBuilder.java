/*
 * Turns a song's lyric lines and key scales into lists of TimedAction, with times in milliseconds.
 * Both public builders take the same steps: an auto-sing start, beat control, lyric and chord
 * start markers, one or more chord actions per key scale, finish-beats and chord-end at the song's
 * end, and closing actions four bars later. The main list also starts the mp3, shifts everything
 * after it by the leading beats and ends with go-repeat. The complete list has no offset and ends
 * with go-complete. Helpers append in build order, and nothing sorts the list afterwards.
 */
package com.obtara.module.play.mvp.playsing.actions;

import android.text.TextUtils;

import com.tortavio.songstudio.melparser.KeyScale;
import com.jess.arms.utils.CLog;
import com.obtara.module.play.mvp.model.LyricLine;
import com.obtara.module.play.mvp.playsing.model.PitchScaleInfo;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

import java.util.ArrayList;
import java.util.List;

public class SongActionBuilder {

    private static final String logTag = "a";




    /**
     * Requires non-empty lyric and key scale lists, because the last entry of each and the first
     * key scale are read directly; an empty list throws IndexOutOfBoundsException.
     */
    public static List<TimedAction> buildMainActions(PlaySingSongInfo songInfo, int beatTime, int beatsPerBar, PlaySingLyricWrapper singModel, boolean repeatChords, boolean noStopbeats) {


        ArrayList<TimedAction> retList = new ArrayList<>();

        List<LyricLine> lyricList = singModel.getLyricLines();
        int lastLyricEndTime = lyricList.get(lyricList.size() - 1).endTime;

        // A non-empty mp3 value selects the branch that plays the mp3 and delays every later
        // action. TextUtils treats both null and "" as empty.
        boolean isKge = !TextUtils.isEmpty(songInfo.getMp3());

        //开始动作
        long startTime = 0;
        addAutoSingStart(retList, startTime);
        addPlayBeats(retList, startTime);

        if (isKge) {
            addPlayMp3(retList, startTime);
            // Example: 8 leading beats at 500 ms per beat move startTime to 4000, so every later
            // action lands 4000 ms later.
            startTime += songInfo.getLeadingBeats() * beatTime;
        }

        List<PitchScaleInfo> keyScaleList = singModel.getKeyScaleList();
        if (!noStopbeats) {
            // Beats started at time 0 run through the lead-in and are stopped when the first key
            // scale begins, offset by startTime.
            addStopBeats(retList, startTime + keyScaleList.get(0).keyScale.getBeginTime());
        }

        //结束动作
        int keyScaleEndTime = keyScaleList.get(keyScaleList.size() - 1).keyScale.getBeginTime() + beatsPerBar*beatTime;
        // The song ends at whichever is later: the last lyric line's end, or one bar past the last
        // key scale's start. Example: 4 beats of 500 ms and a last key scale at 60000 give 62000,
        // so a last lyric ending at 61000 leaves endTime at 62000.
        long endTime = Math.max(lastLyricEndTime, keyScaleEndTime);

        // endTime is still relative at this point. addChordActions adds startTime to it itself, so
        // the offset must not be applied before this call.
        addChordActions(songInfo, retList, endTime, startTime, beatTime, beatsPerBar, singModel, repeatChords);

        endTime += startTime;
        addChordEnd(retList, endTime, beatTime, beatsPerBar, singModel);
        // Closing actions come four bars after chord-end: 4 × 4 × 500 = 8000 ms. With startTime
        // 4000, chord-end falls at 66000 and these actions at 74000.
        endTime += beatsPerBar*beatTime*4;

        addAutoSingEnd(retList, endTime);
        addGoRepeat(retList, endTime);

        return retList;
    }

    /**
     * Takes the same steps as buildMainActions, but startTime stays 0 and there is no mp3 action.
     * The same non-empty list requirement applies.
     */
    public static List<TimedAction> buildCompleteActions(PlaySingSongInfo songInfo, int beatTime, int beatsPerBar, PlaySingLyricWrapper songModel, boolean repeatChords, boolean noStopbeats){

        ArrayList<TimedAction> retList = new ArrayList<>();

        List<LyricLine> lyricList = songModel.getLyricLines();
        int lastLyricEndTime = lyricList.get(lyricList.size() - 1).endTime;


        //开始动作
        long startTime = 0;
        addAutoSingStart(retList, startTime);
        // Either stops or starts the beat track at time 0. Unlike the main list, nothing is
        // scheduled at the first key scale's time.
        if (!noStopbeats) {
            addStopBeats(retList, startTime );
        } else {
            addPlayBeats(retList, startTime);
        }


        //结束动作
        List<PitchScaleInfo> keyScaleList = songModel.getKeyScaleList();
        int keyScaleEndTime = keyScaleList.get(keyScaleList.size() - 1).keyScale.getBeginTime() + beatsPerBar*beatTime;
        long endTime = Math.max(lastLyricEndTime, keyScaleEndTime);

        addChordActions(songInfo, retList, endTime, startTime, beatTime, beatsPerBar, songModel, repeatChords);

        endTime += startTime;
        addChordEnd(retList, endTime, beatTime, beatsPerBar, songModel);
        endTime += beatsPerBar*beatTime*4;
        // Go-complete is appended before auto-sing end at the same time. This keeps auto-sing end
        // as the last entry, which is the one ActionTimeline.getLastActionTime reads.
        addGoComplete(retList, endTime, beatTime, beatsPerBar, songModel);

        addAutoSingEnd(retList, endTime);
        return retList;
    }


    private static void addPlayMp3(List<TimedAction> retList, long startTime) {
        TimedAction action = new TimedAction(startTime, TimedAction.ACTION_PLAY_MP3);
        retList.add(action);
    }

    /**
     * 添加最后的节拍结束动作
     */
    private static void addFinishBeats(List<TimedAction> retList, long startTime) {
        TimedAction action = new TimedAction(startTime, TimedAction.ACTION_FINISH_BEATS);
        retList.add(action);
    }


    private static void addPlayBeats(List<TimedAction> retList, long startTime) {
        TimedAction action = new TimedAction(startTime, TimedAction.ACTION_PLAY_BEATS);
        retList.add(action);
    }

    private static void addStopBeats(List<TimedAction> retList, long startTime) {
        TimedAction action = new TimedAction(startTime, TimedAction.ACTION_STOP_BEATS);
        retList.add(action);
    }

    private static void addGoRepeat(List<TimedAction> retList, long endTime) {
        TimedAction action = new TimedAction(endTime, TimedAction.ACTION_GO_REPEAT);
        retList.add(action);
    }

    private static void addGoComplete(List<TimedAction> retList, long endTime, long beatTime, int beatsPerBar, PlaySingLyricWrapper singModel) {
        TimedAction action = new TimedAction(endTime, TimedAction.ACTION_GO_COMPLETE);
        retList.add(action);
    }


    private static void addAutoSingStart(List<TimedAction> retList, long startTime) {
        TimedAction action = new TimedAction(startTime, TimedAction.ACTION_AUTO_SING_START);
        retList.add(action);
    }


    /**
     * Adds lyric and chord start markers at startTime, then chord actions timed at each key
     * scale's begin time plus startTime, each carrying the chord name as payload. endTime is
     * relative and marks where the last key scale's segment stops.
     */
    private static void addChordActions(PlaySingSongInfo songInfo, List<TimedAction> retList, long endTime,
                                        long startTime, int beatTime, int beatsPerBar, PlaySingLyricWrapper singModel, boolean repeatChords) {

        TimedAction lyricAction = new TimedAction(startTime, TimedAction.ACTION_LYRIC_START);
        TimedAction chordAction = new TimedAction(startTime, TimedAction.ACTION_CHORD_START);
        retList.add(lyricAction);
        retList.add(chordAction);
        List<PitchScaleInfo> scaleList = singModel.getKeyScaleList();
        for (int j = 0; j < scaleList.size(); j++) {

            KeyScale keyScale = scaleList.get(j).keyScale;

            int keyScaleTime = keyScale.getBeginTime();
            String chordName = keyScale.getChordName();
            if (repeatChords) {
                // A segment runs to the next key scale's start, or to endTime for the last one,
                // shifted by startTime.
                long realEndTime = (j + 1 < scaleList.size() ? scaleList.get(j + 1).keyScale.getBeginTime() : endTime) + startTime;
                long realStartTime = startTime + keyScaleTime;
                TimedAction timedAction = new TimedAction(realStartTime, TimedAction.ACTION_CHORD);
                timedAction.setPayload(chordName);
                retList.add(timedAction);

                // Computed once per key scale, so its log line is written once for each segment.
                int intervalBeatCount = computeBeatInterval(songInfo);
                int intervalTime = intervalBeatCount * beatTime;
                // Repeats the chord every interval only while more than interval plus 500 ms
                // remain, so each repeat falls more than 500 ms before the segment end. Example: a
                // 0–4000 segment with a 1000 ms interval gives chords at 0, 1000, 2000 and 3000.
                // The loop then stops, because the remaining 1000 is not above 1500.
                while (realEndTime - realStartTime > intervalTime + 500) {
                    realStartTime += intervalTime;
                    TimedAction timedAction1 = new TimedAction(realStartTime, TimedAction.ACTION_CHORD);
                    timedAction1.setPayload(chordName);
                    retList.add(timedAction1);
                }
            } else {
                TimedAction timedAction = new TimedAction(startTime + keyScaleTime, TimedAction.ACTION_CHORD);
                timedAction.setPayload(chordName);
                retList.add(timedAction);
            }
        }
    }

    private static void addChordEnd(List<TimedAction> retList, long endTime, long beatTime, int beatsPerBar, PlaySingLyricWrapper singModel) {
        TimedAction action = new TimedAction(endTime, TimedAction.ACTION_CHORD_END);
        action.setPayload("finishEnd");

        // Finish-beats goes in ahead of chord-end at the same time, which puts it first in the
        // list.
        addFinishBeats(retList, endTime);
        retList.add(action);
    }

    private static void addAutoSingEnd(List<TimedAction> retList, long endTime) {
        TimedAction action = new TimedAction(endTime, TimedAction.ACTION_AUTO_SING_END);
        retList.add(action);
    }

    /**
     * 识别歌曲速度和拍子，以决定指挥每个节拍之后应该间隔多少个节拍。
     * 歌曲速度>0 <90：6/8拍子间隔3拍，其余间隔1拍
     * 歌曲速度>=90 <=240 使用拍子标识
     * 2/4拍子：每2拍出现一次和弦
     * 4/4拍子：每2拍出现一次和弦
     * 3/4拍子：每3拍出现一次和弦
     * 6/8拍子：每6拍出现一次和弦
     * 其余情况间隔1拍
     */
    private static int computeBeatInterval(PlaySingSongInfo songInfo){
        // Any speed outside 1–240, or a beat string not listed below, keeps the one-beat interval.
        // Switching on a null beat string throws NullPointerException.
        int beatInterval = 1;
        int speed = songInfo.getSpeed();
        if (speed > 0 && speed < 90){
            switch (songInfo.getBeat()){
                case "6/8":
                    beatInterval = 3;
                    break;
            }
        } else if (speed >= 90 && speed <= 240){
            switch (songInfo.getBeat()){
                case "2/4":
                    beatInterval = 2;
                    break;
                case "3/4":
                    beatInterval = 3;
                    break;
                case "4/4":
                    beatInterval = 2;
                    break;
                case "6/8":
                    beatInterval = 6;
                    break;
            }
        }
        CLog.d(SongActionBuilder.logTag, "歌曲速度： " + songInfo.getSpeed() + "，拍子： " + songInfo.getBeat() + "，间隔拍子：" + beatInterval);
        return beatInterval;
    }
}
