package com.obtara.common.res.model;

/**
 * Posted when a recorded work has been mixed for upload: its id, the voice and accompaniment files,
 * and the recorded play events (JSON).
 */
public class UploadTaskInfo {

    public final String workId;
    private final String voicePath;
    private final String accompanimentPath;
    private final String playEvents;

    public UploadTaskInfo(String workId, String voicePath, String accompanimentPath, String playEvents) {
        this.workId = workId;
        this.voicePath = voicePath;
        this.accompanimentPath = accompanimentPath;
        this.playEvents = playEvents;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getAccompanimentPath() {
        return accompanimentPath;
    }

    public String getPlayEvents() {
        return playEvents;
    }
}
