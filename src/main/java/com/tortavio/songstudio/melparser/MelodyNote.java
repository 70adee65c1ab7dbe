package com.tortavio.songstudio.melparser;

/**
 * One note of a song's melody: its time span (ms), its pitch (MIDI note number) and the row the
 * pitch line shows it on.
 */
public class MelodyNote {
    private int beginTimeMs;
    private int endTimeMs;
    private int note_org;
    private int exhibitionPos;

    public MelodyNote() {
    }

    public MelodyNote(int beginTimeMs, int endTimeMs, int note_org, int exhibitionPos) {
        this.beginTimeMs = beginTimeMs;
        this.endTimeMs = endTimeMs;
        this.note_org = note_org;
        this.exhibitionPos = exhibitionPos;
    }

    public int getBeginTimeMs() {
        return beginTimeMs;
    }

    public int getEndTimeMs() {
        return endTimeMs;
    }

    public int getNote_org() {
        return note_org;
    }

    public int getExhibitionPos() {
        return exhibitionPos;
    }
}
