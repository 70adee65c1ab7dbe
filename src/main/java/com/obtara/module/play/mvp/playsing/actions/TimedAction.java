/*
 * Pairs a time in milliseconds with an action name from the constants below, plus an optional
 * payload. SongActionBuilder sets the payload to the chord name on chord actions and to a fixed
 * string on chord-end.
 */
package com.obtara.module.play.mvp.playsing.actions;

public class TimedAction {

    public static final String ACTION_LYRIC_START = "action_lyric_start";

    public static final String ACTION_CHORD_START = "action_chord_start";

    public static final String ACTION_CHORD_END = "action_chord_end";

    public static final String ACTION_CHORD = "action_chord";

    public static final String ACTION_STOP_BEATS = "action_stop_beats";

    public static final String ACTION_PLAY_BEATS = "action_play_beats";

    public static final String ACTION_FINISH_BEATS = "action_finish_beats";

    public static final String ACTION_AUTO_SING_START = "action_auto_sing_start";

    public static final String ACTION_AUTO_SING_END = "action_auto_sing_end";

    public static final String ACTION_PLAY_MP3 = "action_play_mp3";

    public static final String ACTION_GO_REPEAT = "action_go_repeat";

    public static final String ACTION_GO_COMPLETE = "action_go_complete";



    /**
     * Set only by the constructor and has no setter, so an action's time cannot change after it is
     * built.
     */
    private long time;

    String action;

    /**
     * Stays null unless setPayload is called, which is the case for every action the builder gives
     * no payload.
     */
    Object payload;


    public TimedAction(long time, String action) {
        this.time = time;
        this.action = action;
    }

    public String getAction() {
        return action;
    }


    public Object getPayload() {
        return payload;
    }

    public long getTime() {
        return time;
    }



    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
