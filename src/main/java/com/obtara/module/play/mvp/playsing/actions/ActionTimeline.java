/*
 * Keeps the song settings given to the constructor and rebuilds two timed action lists through
 * SongActionBuilder each time refresh is called. The main list ends by going to repeat, and the
 * complete list ends by going to complete. Both lists stay empty until the first refresh, so
 * getLastActionTime returns 0 before then.
 */
package com.obtara.module.play.mvp.playsing.actions;

import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;
import com.obtara.module.play.mvp.playsing.widget.PlaySingLyricWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionTimeline {

    private PlaySingSongInfo songInfo;

    private int beatMs;

    private int beatsPerBar;

    private PlaySingLyricWrapper model;

    private boolean repeatChords = false;

    private boolean noStopBeats = false;

    private List<TimedAction> mainActions = new ArrayList<>();

    private List<TimedAction> completeActions = new ArrayList<>();


    public ActionTimeline(PlaySingSongInfo songInfo, int beatMs, int beatsPerBar, PlaySingLyricWrapper model, boolean repeatChords, boolean noStopBeats) {
        this.songInfo = songInfo;
        this.beatMs = beatMs;
        this.beatsPerBar = beatsPerBar;
        this.model = model;
        this.repeatChords = repeatChords;
        this.noStopBeats = noStopBeats;
    }

    public List<TimedAction> getMainActions() {
        return mainActions;
    }

    /**
     * Returns the time of the last entry in the complete list. The builder appends the auto-sing
     * end action last, so this is that action's time.
     */
    public long getLastActionTime() {
        if (completeActions != null && completeActions.size() > 0) {
            return completeActions.get(completeActions.size() - 1).getTime();
        }
        return 0;
    }

    public List<TimedAction> getCompleteActions() {
        return completeActions;
    }

    /**
     * Clearing before reassigning also empties any list a caller got earlier from the getters,
     * because those references still point at the old lists.
     */
    public void refresh() {
        mainActions.clear();
        mainActions = SongActionBuilder.buildMainActions(songInfo, beatMs, beatsPerBar, model, repeatChords, noStopBeats);
        completeActions.clear();
        completeActions = SongActionBuilder.buildCompleteActions(songInfo, beatMs, beatsPerBar, model, repeatChords, noStopBeats);

    }
}
