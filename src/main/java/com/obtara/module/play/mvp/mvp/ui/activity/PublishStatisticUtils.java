/*
 * Builds statistic parameter maps for publishing a play-sing Record. buildPublishParams reads
 * project, song, draft and extra data and turns the play-sing mode into numeric codes through
 * private switch helpers. addWorkTitle adds mention parameters taken from the draft's work title
 * to an existing map.
 */
package com.obtara.module.play.mvp.mvp.ui.activity;

import android.text.TextUtils;

import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.service.publish.bean.model.PlayTypeChecks;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.play.mvp.model.Record;

import java.util.HashMap;
import java.util.Map;

public class PublishStatisticUtils {

    /**
     * Returns null only for a null record. Song, draft, draft effect, sound wave and extra are
     * dereferenced without checks, so each must be non-null.
     */
    public static Map<String, Object> buildPublishParams(Record record, String prework, String clickSource) {
        if (record == null) {
            return null;
        }
        // The anonymous HashMap subclass runs all of these puts in its instance initializer, which
        // captures record, prework and clickSource.
        Map<String, Object> statisticParameters = new HashMap<String, Object>() {{
            put("procid", record.getProjectId());
            put("songid", record.getSong().getSongid());
            put("guitarmode", getGuitarMode(record));
            put("materialtype", getMaterialType(record));
            put("prework", prework);
            put("workid", record.getWorkid());
            put("worktype", 6);
            // Milliseconds become seconds, for example 90500 gives 90.5f.
            put("audioduration", record.getDuration() / 1000f);
            put("subworktype", getSubWorkType(record.getPlaySingMode()));
            put("materialway", getMaterialWay(record.getPlaySingMode()));
            put("filterseffect", record.getPlaySingDraft().getPlaysingVideoEffect().id);
            put("soundwaveid", record.getPlaySingDraft().getSoundWaveBean().id);
            put("earphone", record.getPlaySingDraft().isInsetHeadset() ? 1: 0);
            // The sign is flipped, for example an audio move of 200 ms is recorded as -200.
            put("finaloffset", -record.getPlaySingDraft().getAudioMoveTimeMills());
            put("autoplay", record.getPlaySingDraft().isAutoPlay() ? 1: 0);

            // Each track count key is added only when its list is non-null, so a null list leaves
            // the key absent rather than set to 0.
            if (record.getPlaySingDraft().getmPlaysingChorusTrackList() != null) {
                put("band_harmonic", record.getPlaySingDraft().getmPlaysingChorusTrackList().size());
            }

            if (record.getPlaySingDraft().getPlaysingPianoTrackList() != null) {
                put("band_qinnum", record.getPlaySingDraft().getPlaysingPianoTrackList().size());
            }

            if (record.getPlaySingDraft().getPlaysingDrumTrackList() != null) {
                put("band_drumnum", record.getPlaySingDraft().getPlaysingDrumTrackList().size());
            }

            // Only mode 104 is recorded as cooperative.
            put("iscooperate", (record.getPlaySingMode() == 104) ? 1 : 0);
            put("cooperateallow", record.getExtra().isAllowCooperate() ? 1 : 0);

            //KTV类型需要添加这些数据。
            if (PlayTypeChecks.isKtvType(record.getPlaySingMode())) {
                if (record.getPlaySingDraft().getGifModel() != null) {
                    put("gifid", record.getPlaySingDraft().getGifModel().getId());
                }
            }

            if (!TextUtils.isEmpty(clickSource)) {
                put("clksrc", clickSource);
            }

            if (record.getExtra().isPlaySingForTA()) {
                put("soctask", "qin");
            }

            if (record.getPlaySingDraft().getPlaySingConfig() != null) {
                put("instruments", record.getPlaySingDraft().getPlaySingConfig().getInstrumentId());
            }
        }};
        return statisticParameters;

    }

    //吉他模式
    public static int getGuitarMode(Record record) {
        switch (record.getPlaySingMode()) {
            case 1:
                return 101;
            case 2:
                return 201;
            case 6:
            case 201:
            case 202:
            case 203:
                return 301;
            default:
                return 0;
        }
    }

    /**
     * Modes 201, 202 and 203 give 1, 2 and 3, and any other mode gives 0.
     */
    public static int getMaterialType(Record record) {
        switch (record.getPlaySingMode()) {
            case 201:
                return 1;
            case 202:
                return 2;
            case 203:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Each null guard returns early and leaves the map untouched. Mention parameters are added
     * only when the title is non-empty.
     */
    public static void addWorkTitle(Map<String, Object> statisticParameters, PlayWorkUploader playWorkUploader) {
        if (statisticParameters == null) {
            return;
        }
        if (playWorkUploader == null) {
            return;
        }
        if (playWorkUploader.getRecord() == null) {
            return;
        }
        if (playWorkUploader.getRecord().getPlaySingDraft() == null) {
            return;
        }
        if (!TextUtils.isEmpty(playWorkUploader.getRecord().getPlaySingDraft().getWorkTitle())) {
            MentionUtils.appendMentionParams(statisticParameters, playWorkUploader.getRecord().getPlaySingDraft().getWorkTitle());
        }
    }

    /**
     * Modes 1 and 2 give 0, modes 101 to 103 and 201 to 203 give 2, and anything else gives 1, for
     * example 104 gives 1.
     */
    private static int getMaterialWay(int workType) {
        switch (workType) {
            case 1:
            case 2:
                return 0;
            case 101:
            case 102:
            case 103:
            case 201:
            case 202:
            case 203:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Modes 1 and 2 give 601, modes 6 and 201 to 203 give 605, and anything else gives 603, for
     * example 104 gives 603.
     */
    private static int getSubWorkType(int workType) {
        switch (workType) {
            case 1:
            case 2:
                return 601;
            case 6:
            case 201:
            case 202:
            case 203:
                return 605;
            default:
                return 603;
        }
    }
}
