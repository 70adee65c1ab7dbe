/*
 * A plain serialisable bean for one chord span. The no-arg constructor and setters let it be
 * filled one field at a time, for example by a deserialiser, while the three-argument constructor
 * sets all fields at once.
 */
package com.tortavio.songstudio.melparser;

import java.io.Serializable;

/** One chord of a played song's score: from when to when (ms) and the chord's name. */
public class KeyScale implements Serializable {
    /**
     * Fixed explicitly so Java serialization does not derive the id from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No check ties beginTime to endTime; both are milliseconds, as given.
     */
    private int beginTime;
    private int endTime;
    private String chordName;

    public KeyScale() {
    }

    public KeyScale(int beginTime, int endTime, String chordName) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.chordName = chordName;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getChordName() {
        return chordName;
    }

    public void setChordName(String chordName) {
        this.chordName = chordName;
    }
}
