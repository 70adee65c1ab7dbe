/*
 * Maps a record's play-sing mode to numeric report codes and puts them, with the record's ids, its
 * duration and its draft's effect ids, into a parameter map for reporting a published work. Modes
 * 1 and 2 and modes 101 to 103 form separate groups across the helpers.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import com.obtara.module.play.mvp.model.Record;
import com.obtara.module.play.upload.model.UploadInfoModel;

import java.util.HashMap;
import java.util.Map;

public class PublishReportHelper {
    /**
     * Modes 101, 102 and 103 give 1, 2 and 3; any other mode gives 0.
     */
    public static int getMaterialType(Record mRecord) {
        switch (mRecord.getPlaySingMode()) {
            case 101:
                return 1;
            case 102:
                return 2;
            case 103:
                return 3;
        }
        return 0;
    }

    /**
     * Returns null for a null record; a null model only leaves out the "prework" key. The map is
     * an anonymous HashMap subclass filled in its instance initializer.
     */
    public static Map<String, Object> buildReportParams(final Record mRecord, final UploadInfoModel model) {
        if (mRecord == null) {
            return null;
        }
        return new HashMap<String, Object>() {
            {
                put("procid", mRecord.getRecordId());//	作品唯一标识
                put("songid", mRecord.getSong().getSongid());//	歌曲id
                put("guitarmode", getGuitarMode(mRecord));//	吉他模式
                put("materialtype", getMaterialType(mRecord));//	素材类别
                if (model != null) {
                    put("prework", model.getPreWorkId());//	预制作品id
                }
                put("workid", mRecord.getWorkid());//	最终成品id
                put("worktype", 6);
                // Milliseconds become fractional seconds, so 2500 gives 2.5.
                put("audioduration", mRecord.getDuration() / 1000.0f);//	音频时长	录音时长 秒
                put("subworktype", getSubWorkType(mRecord.getPlaySingMode()));
                put("materialway", getMaterialWay(mRecord.getPlaySingMode()));
                put("filterseffect", mRecord.getPlaySingDraft().getPlaysingVideoEffect().id);//	滤镜效果
                put("soundwaveid", mRecord.getPlaySingDraft().getSoundWaveBean().id);//	波纹效果
            }
        };
    }

    /**
     * Mode 1 gives 101, mode 2 gives 201, and any other mode gives 0.
     */
    public static int getGuitarMode(Record record) {
        switch (record.getPlaySingMode()) {
            case 1:
                return 101;
            case 2:
                return 201;
        }
        return 0;
    }

    /**
     * Modes 1 and 2 give 0, modes 101 to 103 give 2, and any other mode gives 1.
     */
    private static int getMaterialWay(int playSingMode) {
        switch (playSingMode) {
            case 1:
            case 2:
                return 0;
            case 101:
            case 102:
            case 103:
                return 2;
        }
        return 1;
    }


    /**
     * Modes 1 and 2 give 601; every other mode, including 101 to 103, gives 603.
     */
    private static int getSubWorkType(int playSingMode) {
        switch (playSingMode) {
            case 1:
            case 2:
                return 601;
        }
        return 603;
    }

}
