/*
 * Builds audio track configurations for a chorus: one looping track per chord, up to two special
 * rhythm tracks and an optional end-chord track, all kept in a map by unique name.
 * loadChorusTracks clears and refills that map and returns its contents. The getters then look up
 * single tracks by the key patterns chord_<name>, special_<side> and end_<name>. Call
 * loadChorusTracks first; until then every getter returns null.
 */
package com.obtara.module.play.mvp.playsing.controller;

import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.player.pcm.AudioTrackConfig;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/***
 *合唱本地音轨加载封装
 */
public class ChorusTrackManager {
    /**
     * A ConcurrentHashMap, so a second entry with the same unique name replaces the first.
     */
    private Map<String, AudioTrackConfig> trackConfigs = new ConcurrentHashMap<>();


    private AudioTrackConfig getTrackConfig(String key) {
        return trackConfigs.get(key);
    }

    /**
     * instrumentConfig2 is also written to: its specialCount is reset, then counts the special
     * files found.
     */
    public List<AudioTrackConfig> loadChorusTracks(InstrumentConfig2 instrumentConfig2, int originSpeed, int tempo, List<KeyScale> chordList, File instrumentDir, List<InstrumentConfig2.RhythmConfig> specialDurationRhythmConfigList, String endChord, File instrumentResDir) {
        CLog.d("PlaySingChorusManager", "PlaySingChorusManager load()...enter orgSpeed=" + originSpeed + "  adjSpeed=" + tempo);
        // Tracks from a previous load are dropped, so the result reflects only this call's inputs.
        trackConfigs.clear();
        if (!ValidationUtils.isEmptyCollection(chordList)) {

            for (int n = 0; n < chordList.size(); n++) {
                KeyScale keyScale = chordList.get(n);
                String chordName = keyScale.getChordName();
                String prefix = "chord";
                String chordMp3Path = "";
                // Tempo 0 uses the plain chord file; any other tempo uses a speed-adjusted file
                // name built from the chord, the original speed and the tempo, in the same
                // directory.
                if (tempo == 0) {
                    chordMp3Path = new File(instrumentDir, chordName + ".mp3").getAbsolutePath();
                } else {
                    String adjbeatChordMp3Path = PlaySingFileUtils.getSpeedChordMp3Name2(chordName, originSpeed, tempo);
                    chordMp3Path = new File(instrumentDir, adjbeatChordMp3Path).getAbsolutePath();
                }

                // A missing file is only logged; a track is still created for that path.
                CLog.d("PlaySingChorusManager", "PlaySingChorusManager load() chord=" + chordName + "  chordMp3Path=" + chordMp3Path + "  exsist=" + AppFileUtil.fileExists(chordMp3Path));

                // getChordTrack looks up chord_ plus the chord name, the same string passed here
                // as the third argument.
                AudioTrackConfig audioChordTrack2 = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop, prefix, prefix + "_" + keyScale.getChordName(), chordMp3Path);
                trackConfigs.put(audioChordTrack2.getUniqueName(), audioChordTrack2);

            }
        }
        // Reset on every load, so specialCount ends at 0, 1 or 2 depending on which special files
        // exist.
        instrumentConfig2.specialCount = 0;
        // Only the first rhythm config is used; its directory comes from its URL, and 1.mp3 and
        // 2.mp3 there become the left and right special tracks.
        if (!ValidationUtils.isEmptyCollection(specialDurationRhythmConfigList) && specialDurationRhythmConfigList.size() > 0) {

            InstrumentConfig2.RhythmConfig rhythmConfig = specialDurationRhythmConfigList.get(0);
            String url = rhythmConfig.getUrl();
            File rhythmDir2 = PlaySingFileUtils.getSongDir(url);
            String rhythmDir = rhythmDir2.getAbsolutePath();
            File file1 = new File(rhythmDir, "1.mp3");
            File file2 = new File(rhythmDir, "2.mp3");
            // Unlike chord tracks, a special track is added only when its file exists.
            if (file1.exists()) {
                String chordMp3Path = file1.getAbsolutePath();
                AudioTrackConfig audioChordTrack2 = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop, "chord", "special_left", chordMp3Path);
                trackConfigs.put(audioChordTrack2.getUniqueName(), audioChordTrack2);
                instrumentConfig2.specialCount++;

            }
            if (file2.exists()) {

                String chordMp3Path = file2.getAbsolutePath();
                AudioTrackConfig audioChordTrack2 = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop, "chord", "special_right", chordMp3Path);
                trackConfigs.put(audioChordTrack2.getUniqueName(), audioChordTrack2);
                instrumentConfig2.specialCount++;
            }


        }
        // The end chord needs a non-null resource directory and a non-blank name; its file comes
        // from instrumentResDir rather than instrumentDir, and it is never speed-adjusted.
        if (instrumentResDir != null && !StringUtils.isBlank(endChord)) {

            String endChordName = endChord;
            String chordMp3Path = new File(instrumentResDir, endChordName + ".mp3").getAbsolutePath();
            CLog.d("PlaySingChorusManager", "PlaySingChorusManager load() endChordMp3Path=" + chordMp3Path + "  exsist=" + AppFileUtil.fileExists(chordMp3Path));
            AudioTrackConfig endTrackConfig2 = new AudioTrackConfig(AudioTrackConfig.clawAudioStreamIOType.clawIOTypeInAudioLoop, "chord", "end_" + endChordName, chordMp3Path);
            trackConfigs.put(endTrackConfig2.getUniqueName(), endTrackConfig2);

        }

        CLog.d("PlaySingChorusManager", "PlaySingChorusManager load()...leave");
        // A new list copied from the map values, so changes to it leave the map alone; its order
        // follows the map, not the chord list.
        return new ArrayList<>(trackConfigs.values());
    }

    public AudioTrackConfig getEndTrack(String chordName) {
        return getTrackConfig("end_" + chordName);
    }

    /**
     * Callers pass the side, such as left or right, which gives special_left or special_right.
     */
    public AudioTrackConfig getSpecialTrack(String preFix) {
        return getTrackConfig("special_" + preFix);
    }

    public AudioTrackConfig getChordTrack(String chordName) {
        return getTrackConfig("chord_" + chordName);
    }
}
