package com.tortavio.songstudio.recording.scoring;

/** Scoring by pitch (the song has a melody file) or by rhythm only. */
public enum ScoringType {
    RHYTHM_SCORING(0),
    PITCH_SCORING(1);

    private final int value;

    ScoringType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
