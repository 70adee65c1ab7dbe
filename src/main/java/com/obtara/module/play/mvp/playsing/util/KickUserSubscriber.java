/*
 * Turns a comma-separated list of "time_name" chord entries into KeyScale objects, trims that list
 * to at most ten distinct chord names and pairs it with the song's speed in a KeyScaleParams, and
 * checks whether the locally cached audio for a play-sing instrument configuration is complete.
 * The rhythm checks are layered: isValidInstrumentConfig runs isRhythmValid on the setting's
 * current rhythm and then on the first entry of each of three rhythm lists, stopping at the first
 * failure. Every method here first asks the Robust patch proxy, and when a patch reports itself
 * supported, its result replaces the method body.
 */
package com.obtara.module.play.mvp.playsing.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.melparser.KeyScale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.module.play.mvp.playsing.controller.KeyScaleParams;
import com.obtara.module.play.mvp.playsing.controller.PlaySingSetting;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KickUserSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns null for a null source before any parsing. The first ten distinct chord names met
     * while scanning are recorded, and later names are never added, so every occurrence of those
     * later names is dropped. The kept chords stay in their original order, repeats included.
     * Example: names A,B,...,J,K,A give a set of A..J, and the result is every entry except K.
     */
    public static KeyScaleParams buildChordPlan(PlaySingSongInfo source, String symbols) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source, symbols}, null, changeQuickRedirect, true, 23250, new Class[]{PlaySingSongInfo.class, String.class}, KeyScaleParams.class);
        if (proxyResult.isSupported) {
            return (KeyScaleParams) proxyResult.result;
        }
        if (source == null) {
            return null;
        }

        List<KeyScale> totalChords = parseKeyScales(symbols);

        // Used only as a set: the stored value 1 is never read.
        Map<String, Integer> distinctMap = new HashMap<>(10);
        List<KeyScale> resultChords = new ArrayList<>();
        for (KeyScale keyScale : totalChords) {
            // 最多收集 10 种不同的和弦名
            if (distinctMap.size() < 10) {
                distinctMap.put(keyScale.getChordName(), 1);
            }
        }
        for (KeyScale keyScale : totalChords) {
            if (distinctMap.containsKey(keyScale.getChordName())) {
                resultChords.add(keyScale);
            }
        }
        KeyScaleParams chordPlan = new KeyScaleParams();
        chordPlan.setKeyScales(resultChords);
        // The key index is filled from the song's speed value.
        chordPlan.setKeyIndex(source.getSpeed());

        return chordPlan;
    }

    @NonNull
    public static List<KeyScale> parseKeyScales(String symbols) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{symbols}, null, changeQuickRedirect, true, 23251, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<KeyScale> chords = new ArrayList<>();
        if (!StringUtils2.isBlank(symbols)) {
            String[] sourceArr = symbols.split(",");
            for (String s : sourceArr) {
                String[] temp = s.split("_");
                KeyScale chord = new KeyScale();
                chord.setBeginTime(Integer.parseInt(temp[0]));
                chord.setChordName(temp[1]);
                chords.add(chord);

            }
        }
        return chords;
    }

    /**
     * Returns false when the setting or the config is null. The current rhythm is checked first; a
     * null current rhythm also gives false through isRhythmValid. After that, only the first
     * element of the show, special and end lists is checked, and a list that CommonUtils reports
     * as empty is skipped rather than failing.
     */
    public static boolean isValidInstrumentConfig(InstrumentConfig2 instrumentConfig2, PlaySingSetting setting, int lastDownloadSongType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{instrumentConfig2, setting, new Integer(lastDownloadSongType)}, null, changeQuickRedirect, true, 23253, new Class[]{InstrumentConfig2.class, PlaySingSetting.class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (setting == null || instrumentConfig2 == null) {
            return false;
        }

        List<InstrumentConfig2.RhythmConfig> curShowRhythms = new ArrayList<>();
        curShowRhythms.add(setting.getCurRhythmConfig());
        // 判断当前节奏的本地资源是否完整
        for (InstrumentConfig2.RhythmConfig rhythmConfig : curShowRhythms) {
            if (!isRhythmValid(rhythmConfig)) {
                return false;
            }
        }

        // 验证展示节奏
        List<InstrumentConfig2.RhythmConfig> slowList = instrumentConfig2.getRhythmShowList();
        if (!CommonUtils.isEmptyCollection(slowList) && slowList.size() > 0) {
            if (!isRhythmValid(slowList.get(0))) {
                return false;
            }

        }


        // 验证特殊节奏
        List<InstrumentConfig2.RhythmConfig> highList = instrumentConfig2.getRhythmSpecialList();
        if (!CommonUtils.isEmptyCollection(highList) && highList.size() > 0) {
            if (!isRhythmValid(highList.get(0))) {
                return false;
            }

        }

        // 验证结束节奏
        List<InstrumentConfig2.RhythmConfig> endList = instrumentConfig2.getRhythmEndList();
        if (!CommonUtils.isEmptyCollection(endList) && endList.size() > 0) {
            if (!isRhythmValid(endList.get(0))) {
                return false;

            }
        }


        return true;

    }

    /**
     * A rhythm passes only when three things hold: the cache directory derived from its URL
     * exists, the directory holds at least one original MP3 file, and the number of those files
     * equals the count that getMp3FileNumberFromSp returns for that directory. A null rhythm fails
     * at once.
     */
    public static boolean isRhythmValid(InstrumentConfig2.RhythmConfig rhythmConfig) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rhythmConfig}, null, changeQuickRedirect, true, 23254, new Class[]{InstrumentConfig2.RhythmConfig.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (rhythmConfig == null) return false;
        File cacheFolder = PlaySingFileUtils.getSongCacheDir(rhythmConfig.getUrl());
        if (!cacheFolder.exists()) {
            return false;
        }
        String[] files = PlaySingFileUtils.listOriginalMp3Files(cacheFolder);
        if (CommonUtils.isEmptyArray(files)) {
            return false;
        }
        int count = PlaySingFileUtils.getMp3FileNumberFromSp(cacheFolder);
        if (files.length != count) {
            return false;
        }

        if (rhythmConfig.getType() == 6) {
            // 类型 6 还需校验 beat json 文件
            if (!TextUtils.isEmpty(rhythmConfig.getBeatJsonUrl())) {
                File f = PlaySingFileUtils.getSongFile(rhythmConfig.getBeatJsonUrl());
                // The file's base name must equal the MD5 of its contents, so a file whose bytes
                // were changed fails the comparison, as does a missing file.
                if (!f.exists() || !TextUtils.equals(PlaySingFileUtils.getFileBaseName(rhythmConfig.getBeatJsonUrl()), Md5Utils.md5File(f))) {
                    return false;
                }
            }
        }
        return true;
    }


}
