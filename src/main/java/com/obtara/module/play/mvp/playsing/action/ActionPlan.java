/*
 * Holds the song and timing inputs and the two action lists built from them: the first-play list
 * and the repeat list. Both lists stay empty until rebuild() regenerates them from the stored
 * inputs.
 */
package com.obtara.module.play.mvp.playsing.action;

import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionPlan {
    private PlaySingSongInfo songInfo;
    private int per;
    private int speed;
    private PlaySingLyricWrapper singingData;
    private boolean repeatChords = false;
    private boolean playYiBa = false;

    private List<Action2> actions;
    private List<Action2> repeatActions;

    public ActionPlan(PlaySingSongInfo songInfo, int per, int speed, PlaySingLyricWrapper singingData, boolean repeatChords,boolean playYiBa ) {
        actions = new ArrayList<>();
        repeatActions = new ArrayList<>();
        this.songInfo = songInfo;
        this.per = per;
        this.speed = speed;
        this.singingData = singingData;
        this.repeatChords = repeatChords;
        this.playYiBa = playYiBa;
    }


    public List<Action2> getActions() {
        return actions;
    }

    /**
     * End time of the repeat schedule, taken from its last entry; 0 while the repeat list is
     * empty, as it is before rebuild().
     */
    public long getLastActionTime(){
        if(repeatActions != null && repeatActions.size() > 0){
            return repeatActions.get(repeatActions.size()-1).getTime();
        }
       return 0l;
    }

    public List<Action2> getRepeatActions() {
        return repeatActions;
    }

    /**
     * 创建Action List
     */
    public void rebuild() {
        // build Actions
        actions.clear();
        // Clearing before reassigning empties any list a caller got from an earlier getter call,
        // so an older reference ends up empty rather than stale.
        actions = ActionBuilder.buildPlayActions(songInfo, per, speed, singingData, repeatChords,playYiBa);
        repeatActions.clear();
        repeatActions = ActionBuilder.buildRepeatActions(songInfo, per, speed, singingData, repeatChords, playYiBa);
    }
}
