/*
 * Parses instrument key-scale text into KeyScale entries, builds a KeyScaleConfig limited to the
 * first ten distinct chord names, and checks whether the rhythm resources a song needs are present
 * on disk. The validity check looks at the setting's current rhythm plus the first entry of each
 * of three rhythm lists, each passed through isRhythmValid. isRhythmValid inspects the song
 * folder's mp3 files and, for solo rhythms, a beat JSON file's MD5.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleConfig;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节奏配置相关工具类
 */
public class InstrumentConfigUtils {

    /**
     * 创建演奏控制参数
     *
     * @param singSongInfo         当前歌曲信息
     * @param instrumentConfigInfo 演奏配置信息
     */
    public static KeyScaleConfig buildPlayController(PlaySingSongInfo singSongInfo, String instrumentConfigInfo) {
        if (singSongInfo == null) {
            return null;
        }

        // A null singSongInfo returns null before any parsing. A blank config string gives an
        // empty key scale list, and so an empty list in the config.
        List<KeyScale> keyScales = parseKeyScales(instrumentConfigInfo);

        Map<String, Integer> chordMap = new HashMap<>(10);
        ArrayList<KeyScale> pennys = new ArrayList<>();
        for (KeyScale keyScale : keyScales) {
            // Chord names are recorded in first-seen order until ten distinct ones are held, and
            // repeats never grow the map. The second pass keeps every entry whose chord is among
            // those ten, in the original order, so entries with an eleventh name or later are
            // dropped.
            if (chordMap.size() < 10) {
                chordMap.put(keyScale.getChordName(), 1);
            }
        }
        for (KeyScale keyScale : keyScales) {
            if (chordMap.containsKey(keyScale.getChordName())) {
                pennys.add(keyScale);
            }
        }

        KeyScaleConfig config = new KeyScaleConfig();
        config.setKeyScales(pennys);
        // The key offset is taken from the song's speed value.
        config.setKeyOffset(singSongInfo.getSpeed());

        return config;
    }

    @NonNull
    public static List<KeyScale> parseKeyScales(String instrumentConfigInfo) {
        List<KeyScale> keyScales = new ArrayList<>();
        if (!StringUtils.isBlank(instrumentConfigInfo)) {
            // The format is comma-separated "beginTime_chordName" items: "1200_C,2400_Am" gives
            // begin times 1200 and 2400 with chords C and Am. An item without "_", or with a
            // non-numeric time, throws out of this method.
            String[] sts = instrumentConfigInfo.split(",");
            for (String st : sts) {
                String[] keyScaleInfos = st.split("_");

                KeyScale ks = new KeyScale();
                ks.setBeginTime(Integer.parseInt(keyScaleInfos[0]));
                ks.setChordName(keyScaleInfos[1]);
                keyScales.add(ks);
            }
        }
        return keyScales;
    }

    /**
     * 判断歌曲节奏配置是否可用
     */
    public static boolean isInstrumentConfigValid(InstrumentConfig2 instrumentConfig, PlaySingSetting setting, int singMode) {
        if (setting == null || instrumentConfig == null) {
            return false;
        }

        List<InstrumentConfig2.RhythmConfig> rhythmConfigs = new ArrayList<>();
        // The current rhythm is always checked, so a setting that returns null here makes the
        // whole check fail.
        rhythmConfigs.add(setting.getCurRhythmConfig());
        for (InstrumentConfig2.RhythmConfig config : rhythmConfigs) {
            if (!isRhythmValid(config)) {
                return false;
            }
        }

        // Only the first element of each list is verified, and an empty list passes.
        List<InstrumentConfig2.RhythmConfig> showList = instrumentConfig.getRhythmShowList();
        if (!ValidationUtils.isEmptyCollection(showList) && showList.size() > 0) {
            if (!isRhythmValid(showList.get(0))) {
                return false;
            }
        }

        List<InstrumentConfig2.RhythmConfig> specialList = instrumentConfig.getRhythmSpecialList();
        if (!ValidationUtils.isEmptyCollection(specialList) && specialList.size() > 0) {
            if (!isRhythmValid(specialList.get(0))) {
                return false;
            }
        }

        List<InstrumentConfig2.RhythmConfig> endList = instrumentConfig.getRhythmEndList();
        if (!ValidationUtils.isEmptyCollection(endList) && endList.size() > 0) {
            if (!isRhythmValid(endList.get(0))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isRhythmValid(InstrumentConfig2.RhythmConfig rhythmConfig) {
        if (rhythmConfig != null) {
            // The folder is derived from the rhythm URL. It must exist and contain mp3 files, and
            // the listed mp3 count must equal PlaySingFileUtils.getMp3FileCount for that folder.
            File songDir = PlaySingFileUtils.getSongDir(rhythmConfig.getUrl());
            if (!songDir.exists()) {
                return false;
            }

            String[] mp3List = PlaySingFileUtils.listMp3Files(songDir);
            if (ValidationUtils.isEmptyArray(mp3List)) {
                return false;
            }
            if (mp3List.length != PlaySingFileUtils.getMp3FileCount(songDir)) {
                return false;
            }
            if (rhythmConfig.getType() == InstrumentConfig2.RHYTHM_TYPE_SOLO) {
                if (!TextUtils.isEmpty(rhythmConfig.getBeatJsonUrl())) {
                    File beatJsonFile = PlaySingFileUtils.getSongFile(rhythmConfig.getBeatJsonUrl());
                    if (!beatJsonFile.exists()) {
                        return false;
                    } else {
                        // For solo rhythms that have a beat JSON URL, the base name taken from
                        // that URL serves as the expected MD5 and is compared with the file's
                        // computed MD5.
                        String beatJsonMd5 = PlaySingFileUtils.getFileBaseName(rhythmConfig.getBeatJsonUrl());
                        if (!TextUtils.equals(beatJsonMd5, Md5Util.fileMd5(beatJsonFile))) {
                            return false;
                        }
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }
}
