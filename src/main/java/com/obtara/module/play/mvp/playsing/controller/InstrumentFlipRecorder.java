/*
 * Plays several named audio streams through one PCM player and records their mix into a wav file.
 * setAudioTrackFiles loads a stream's tracks and registers their paths in trackFilePaths and
 * streamTrackPaths; later play, stop, volume and time-stretch calls are ignored for streams not
 * registered there. startRecording writes to the path stored by setOutputWavFile, which also hands
 * the stream names to the player and starts playback the first time. recordStartTime marks an
 * active recording and lets playInstrumentFlip offset a flip by the time elapsed in it. Sub-track
 * volumes are grouped by type so setStreamVolume can scale them by group size.
 */
package com.obtara.module.play.mvp.playsing.controller;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortavio.songstudio.player.pcm.AudioTrackConfig;
import com.tortavio.songstudio.player.pcm.PlaySingPcmPlayer;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.earphone.EarphoneSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describe : 乐器翻转录制
 */

public class InstrumentFlipRecorder {
    private final String TAG = "InstrumentFlipRecorder";
    private final String methodTag = "InstrumentFlipRecorder_METHOD";
    /**
     * Empty until setOutputWavFile runs; isOutputFileSet and stopRecording both test it.
     */
    private String outputWavFile;//输出的wav文件路径
    private PlaySingPcmPlayer player;
    /**
     * Becomes true on the first startPlayback and is never cleared in this class, so play() is
     * issued once per instance.
     */
    private boolean playing;

    // 保存所有已加载的音轨文件路径
    private Set<String> trackFilePaths = new HashSet<>();
    // 保存子音轨的音量
    // type -> <streamName, volume>
    private Map<Integer, Map<String, Float>> subTrackVolumes = new HashMap<>();
    // 保存每个音流对应的音轨
    private Map<String, List<String>> streamTrackPaths = new HashMap<>();
    /**
     * Zero means no recording is active; resetRecording and playInstrumentFlip test for that.
     */
    private long recordStartTime;//开始录制的时间，ms

    public InstrumentFlipRecorder() {
        player = new PlaySingPcmPlayer();
        AudioManager am = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        String sampleString = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String frameSizeString = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        // Used when the device's output sample rate property is missing or not a number, since
        // parsing then throws and the default stays.
        int playSampleRate = 48000;
        try {
            playSampleRate = Integer.parseInt(sampleString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CLog.d(TAG, "InstrumentFlipRecorder init sampleRate = " + playSampleRate + " aaudio = " + EarphoneSupport.isAaudioEarphoneSupported(ArmsUtils.getContext()));
        player.init(2, playSampleRate, 960, 0);
    }

    /**
     * Undoes a stream's registration: its paths leave trackFilePaths, and its entry leaves every
     * sub-track volume group, dropping any group that becomes empty. A name with no registered
     * tracks leaves both structures untouched, including the volume groups.
     */
    private void removeStream(String streamName) {
        List<String> tracks = streamTrackPaths.remove(streamName);
        if (tracks != null) {
            trackFilePaths.removeAll(tracks);

            Iterator<Map.Entry<Integer, Map<String, Float>>> iterator = subTrackVolumes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map<String, Float> map = iterator.next().getValue();
                if (map != null) {
                    map.remove(streamName);
                    if (map.size() == 0) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Leaves an empty file at the path: an existing file is deleted and recreated, and a missing
     * parent directory is created first. Any failure, such as a path with no parent, is only
     * logged.
     */
    private void resetOutputFile(@NonNull String outputWavFile) {
        try {
            File file = new File(outputWavFile);
            File parentPath = file.getParentFile();
            if (parentPath.exists()) {
                file.delete();
            } else {
                parentPath.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            CLog.d(TAG, "resetOutputFile error");
        }
    }

    /**
     * Only the first call reaches player.play().
     */
    private void startPlayback() {
        if (playing) return;
        CLog.d(TAG, "startPlay");
        player.play();
        playing = true;
    }


    public boolean isOutputFileSet() {
        return !TextUtils.isEmpty(outputWavFile);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startRecording() {
        CLog.d(TAG, "startRecording");
        resetOutputFile(outputWavFile);
        recordStartTime = SystemClock.elapsedRealtime();
        player.startRecording();
    }

    public boolean stopRecording() {
        // Cleared first so a later resetRecording does nothing. Success means the output file
        // exists and holds more than 100 bytes; with no output path set the result is false.
        recordStartTime = 0;
        player.stopRecording();
        boolean recordState = false;
        if (!TextUtils.isEmpty(outputWavFile)) {
            File file = new File(outputWavFile);
            recordState = file.exists() && file.length() > 100;
        }
        CLog.d(TAG, "stopRecording recordState = " + recordState);
        return recordState;
    }

    /**
     * 添加需要播放的音轨
     *
     * @param streamName 音流名称
     * @param resources  音轨配置，文件不存在的音轨不会被加入
     */
    public void setAudioTrackFiles(String streamName, List<AudioTrackConfig> resources) {
        CLog.d(TAG, "setAllAudioTrackFiles streamName = " + streamName + " resources = " + resources);
        // Drops any earlier registration for this name so reloading a stream replaces its tracks
        // instead of adding to them.
        removeStream(streamName);

        // Works on a copy so removing missing tracks does not change the caller's list, though
        // each config object is still modified in place.
        List<AudioTrackConfig> trackResources = new ArrayList<>(resources);
        List<AudioTrackConfig> errorTracks = new ArrayList<>();
        Set<String> streamTracks = new HashSet<>();
        for (AudioTrackConfig config : trackResources) {
            // Sets needPreDecode and playStatus 2 on every config, whether its file exists or not.
            config.needPreDecode = true;
            config.playStatus = 2;
            String trackFilePath = config.getTrackFilePath();
            if (!TextUtils.isEmpty(trackFilePath) && new File(trackFilePath).exists()) {
                trackFilePaths.add(trackFilePath);
                streamTracks.add(trackFilePath);
            } else {
                errorTracks.add(config);
                CLog.e(TAG, "trackFilePath = " + trackFilePath + " is not exists");
                // The crash report lists every path in the original list joined by "-", not only
                // the missing one, and is sent once per missing track.
                StringBuilder errorTrackPath = new StringBuilder();
                for (AudioTrackConfig errorTrack : resources) {
                    if (errorTrack != null) {
                        errorTrackPath.append(errorTrack.getTrackFilePath()).append("-");
                    }
                }
                CrashReport.postCatchedException(new RuntimeException("trackFilePath = " + trackFilePath + " is not exists!!!" + errorTrackPath.toString()));
            }
            // Sub-track volumes are recorded even when the file was missing, grouped by
            // subTrackType and keyed by stream name.
            if (config.isSubTrack) {
                int type = config.subTrackType;
                Map<String, Float> streamVolume = subTrackVolumes.get(type);
                if (streamVolume == null) {
                    streamVolume = new HashMap<>();
                    subTrackVolumes.put(type, streamVolume);
                }
                streamVolume.put(streamName, config.getVolume());
            }
        }
        trackResources.removeAll(errorTracks);

        // If no track survives, nothing reaches the player and the stream stays unregistered, so
        // later calls for this name return early.
        if (!ValidationUtils.isEmptyCollection(trackResources)) {
            player.setAllAudioTrackFiles(streamName, trackResources);
            streamTrackPaths.put(streamName, new ArrayList<>(streamTracks));
        }
    }

    /**
     * Every config must be loaded, with trackName matching a registered stream and trackFilePath a
     * loaded path; the first that fails ends the call before the player sees anything, though
     * configs before it were already modified.
     */
    public void stopMultiTrackAction(List<AudioTrackConfig> userAction) {
        long start = SystemClock.elapsedRealtime();
        if (userAction == null) return;

        for (AudioTrackConfig config : userAction) {
            if (streamTrackPaths.containsKey(config.trackName) && trackFilePaths.contains(config.trackFilePath)) {
                config.needPreDecode = false;
                config.playStatus = 2;
            } else {
                return;
            }
        }
        CLog.d(TAG, "stopMutliTrackAction userAction = " + userAction);
        player.setUserAction(userAction);
        long end = SystemClock.elapsedRealtime();
        CLog.d(methodTag, "stopMutliTrackAction(List<AudioTrackConfig> userAction) 方法耗时：" + (end - start));
    }

    public void release() {
        CLog.d(TAG, "release");
        player.release();
    }

    //正在录制时重置录制
    public void resetRecording() {
        // Acts only while a recording is running, that is after startRecording and before
        // stopRecording or a previous reset.
        if (recordStartTime == 0) return;
        CLog.d(TAG, "resetRecording");
        recordStartTime = 0;
        player.resetRecording();
    }

    /**
     * 停止指定音流的翻转
     */
    public void stopInstrumentFlip(String stopStreamAction) {
        long start = SystemClock.elapsedRealtime();
        // Unregistered streams are ignored; unlike deleteAudioTrackStream, this keeps the stream's
        // registration.
        if (!streamTrackPaths.containsKey(stopStreamAction)) return;

        CLog.d(TAG, "stopInstrumentFlip stopStreamAction = " + stopStreamAction);
        player.stopStreamAction(stopStreamAction);
        long end = SystemClock.elapsedRealtime();
        CLog.d(methodTag, "stopInstrumentFlip(String stopStreamAction) 方法耗时：" + (end - start));
    }

    public void deleteAudioTrackStream(String streamName) {
        long start = SystemClock.elapsedRealtime();
        if (!streamTrackPaths.containsKey(streamName)) return;

        CLog.d(TAG, "deleteAudioTrackStream streamName = " + streamName);
        // The player drops the stream before the local bookkeeping is cleared.
        player.deleteAudioTrackStream(streamName);
        removeStream(streamName);
        long end = SystemClock.elapsedRealtime();
        CLog.d(methodTag, "deleteAudioTrackStream(String streamName) 方法耗时：" + (end - start));
    }

    /**
     * Resets the file before storing the path and passing it with inputStreamNames to the player,
     * then starts playback if it has not started yet.
     */
    public void setOutputWavFile(List<String> inputStreamNames, @NonNull String outputWavFile) {
        CLog.d(TAG, "setOutputWavFile inputStreamNames = " + inputStreamNames + " " + " outputWavFile = " + outputWavFile);
        resetOutputFile(outputWavFile);
        this.outputWavFile = outputWavFile;

        this.player.setOutputWavFile(inputStreamNames, outputWavFile);
        startPlayback();
    }


    /**
     * 按音轨设置音量
     */
    public void setStreamVolume(String streamName, float volume) {
        if (!streamTrackPaths.containsKey(streamName)) return;

        CLog.d(TAG, "setStreamVolume streamName = " + streamName + " volume = " + volume);
        Map<String, Float> streamVolume = null;
        // Only the first sub-track group found holding this stream name gets the new volume
        // stored.
        for (int key : subTrackVolumes.keySet()) {
            Map<String, Float> map = subTrackVolumes.get(key);
            if (map != null && map.containsKey(streamName)) {
                map.put(streamName, volume);
                streamVolume = map;
                break;
            }
        }
        // 子音轨按轨数计算混音增益
        if (streamVolume != null) {
            // Example: a group of 3 streams gives gain 0.7 - 3 * 0.025 = 0.625, so volume 0.8
            // becomes 0.5. The loop sends that same value for streamName once per group entry.
            float mixGain = computeMixGain(streamVolume.size());
            CLog.d(TAG, "setStreamVolume mixGain = " + mixGain);
            for (Map.Entry<String, Float> entry : streamVolume.entrySet()) {
                float vol = volume * mixGain;
                CLog.d(TAG, "setStreamVolume volume = " + volume + " volume * mixGain = " + vol);
                player.setAudioStreamParams(streamName, vol, 1.0f, 0.0f);
            }
        } else {
            // Streams outside any sub-track group get the requested volume unscaled.
            player.setAudioStreamParams(streamName, volume, 1.0f, 0.0f);
        }
    }

    // 最大音量0.7，每增加一轨，最大音量减小0.025，总音量最小0.5
    private float computeMixGain(int size) {
        // Example: size 4 gives 0.7 - 0.1 = 0.6, and size 8 or more reaches the 0.5 floor. The
        // upper clamp only takes effect for a negative size.
        float maxVolume = 0.7f;
        float minVolume = 0.5f;
        float reduceRate = 0.025f;
        float mixGain = maxVolume - size * reduceRate;
        if (mixGain < minVolume) {
            mixGain = minVolume;
        }
        if (mixGain > maxVolume) {
            mixGain = maxVolume;
        }
        return mixGain;
    }


    /**
     * 音轨同时播放
     */
    public void playMultiTrackAction(List<AudioTrackConfig> userAction) {
        long start = SystemClock.elapsedRealtime();
        // Same all-or-nothing check as stopMultiTrackAction, but sets playStatus 0 and then seeks
        // the player to 0 so the tracks start together from the beginning.
        if (userAction == null) return;
        for (AudioTrackConfig config : userAction) {
            if (streamTrackPaths.containsKey(config.trackName) && trackFilePaths.contains(config.trackFilePath)) {
                config.needPreDecode = false;
                config.playStatus = 0;
            } else {
                return;
            }
        }
        CLog.d(TAG, "playMutliTrackAction userAction = " + userAction);
        player.setUserAction(userAction);
        CLog.d(TAG, "seekToStart");
        player.seek(0);
        long end = SystemClock.elapsedRealtime();
        CLog.d(methodTag, "playMutliTrackAction(List<AudioTrackConfig> userAction) 方法耗时：" + (end - start));
    }


    /**
     * 乐器翻转
     *
     * @param audioTrackConfig 需要翻转的乐器
     */
    public void playInstrumentFlip(AudioTrackConfig audioTrackConfig) {
        // Configs whose stream or file is not loaded are silently ignored.
        if (audioTrackConfig == null) return;
        //需要保证已经加载，才允许翻转
        if (streamTrackPaths.containsKey(audioTrackConfig.trackName) && trackFilePaths.contains(audioTrackConfig.trackFilePath)) {
            // During a recording, startTimeFrames becomes the milliseconds since startRecording,
            // so a flip 2.5 s in gives 2500; otherwise the value already in the config is kept.
            if (recordStartTime > 0) {
                audioTrackConfig.startTimeFrames = SystemClock.elapsedRealtime() - recordStartTime;
            }
            audioTrackConfig.needPreDecode = false;
            audioTrackConfig.playStatus = 0;
            CLog.d(TAG, "playInstrumentFlip audioTrackConfig = " + audioTrackConfig);
            player.setUserAction(Collections.singletonList(audioTrackConfig));
        }
    }

    public void setAudioLoopTimeStretchInfo(String streamName, String timeStretchInfo) {
        // Forwards the info string unchanged, and only for registered streams.
        if (!streamTrackPaths.containsKey(streamName)) return;

        CLog.d(TAG, "setAudioLoopTimeStretchInfo streamName = " + streamName + " timeStretchInfo = " + timeStretchInfo);
        player.setAudioLoopTimeStretchInfo(streamName, timeStretchInfo);
    }
}
