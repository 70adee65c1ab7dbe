/*
 * Holds one recording's result as a serializable value: named file paths, playback speed, duration
 * in milliseconds and shoot type. Instances come only from the static factory, which first lets
 * the Robust patch proxy supply a result and otherwise calls the private constructor.
 */
package com.tortavio.shootvideo;

import com.tortavio.songstudio.recording.shortvideo.PlaySpeeds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Map;

public class RecordProgress implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SHOOT_FIRST = 1;   // 拍第一段
    public static final int SHOOT_SECOND = 2;//拍第二段
    public static final int SHOOT_ALL = 3;//全拍


    public static final String KEY_RECORD_MP4 = "key_record_mp4";
    public static final String KEY_RECORD_WAV = "key_record_wav";
    public static final String KEY_ACCOMPANY_WAV = "key_accompany_wav";
    /**
     * Fixed serialization id; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 6750108040962770228L;
    private PlaySpeeds speed;
    public int shootType = 0;//1表示拍第一段，2表示拍第二段，3表示全拍
    private long recordDurationMs;
    /**
     * Serializing an instance fails unless the map implementation passed in is itself
     * serializable.
     */
    private Map<String, String> recordPathMap;

    private RecordProgress(Map<String, String> recordPathMap, PlaySpeeds speed,
                           long recordDurationMs, int shootType) {
        this.speed = PlaySpeeds.NORMAL;
        this.recordDurationMs = 0;
        this.recordPathMap = recordPathMap;
        // The caller's values replace the defaults set just above, so a null speed or any int
        // shoot type is stored as given.
        this.speed = speed;
        this.recordDurationMs = recordDurationMs;
        this.shootType = shootType;
    }

    public static RecordProgress ofRecordProgress(Map<String, String> recordPathNames,
                                                  PlaySpeeds speed, long recordDurationMs,
                                                  int shootType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{recordPathNames, speed, new Long(recordDurationMs),
                new Integer(shootType)}, null, changeQuickRedirect, true, 3954,
                new Class[]{Map.class, PlaySpeeds.class, Long.TYPE, Integer.TYPE}, RecordProgress.class);
        // When a patch handles method id 3954, its result is returned and no constructor runs.
        if (result.isSupported) {
            return (RecordProgress) result.result;
        }
        return new RecordProgress(recordPathNames, speed, recordDurationMs, shootType);
    }

    public long getDuration() {
        return this.recordDurationMs;
    }

    /**
     * Returns the caller's own map instance, so later changes to it show through here.
     */
    public Map<String, String> getPath() {
        return this.recordPathMap;
    }

    public PlaySpeeds getPlaySpeed() {
        return this.speed;
    }
}
