/*
 * Drives a multi-stream PCM player for instrument flipping, and can record what plays into a WAV
 * file. Callers register each named stream's track files with setAudioTrackFiles. That call
 * records which paths exist, which stream they belong to, and per-sub-track-type volumes, and
 * nearly every later play, stop, volume or stretch call is ignored for streams that were never
 * registered. setOutputWavFile picks the recording target and starts playback once; startRecording
 * and stopRecording then bracket a take. The time that recording starts is kept, so flip actions
 * played during a take can be stamped with their offset into it.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.earphone.AaudioSupportHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InstrumentFlipRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "InstrumentFlipRecorder";
    private final String TAG_METHOD = "InstrumentFlipRecorder_METHOD";

    /**
     * Union of the existing track paths across all registered streams, used to reject actions that
     * point at unknown files.
     */
    private Set<String> trackFilePaths = new HashSet<>();
    /**
     * Sub-track type mapped to the volumes of the streams in that group, keyed by stream name;
     * empty groups are pruned when a stream is removed.
     */
    private Map<Integer, Map<String, Float>> subTrackVolumes = new HashMap<>();
    /**
     * Stream name mapped to its valid track paths; a key here is what marks a stream as
     * registered.
     */
    private Map<String, List<String>> streamTrackFiles = new HashMap<>();

    private PlaySingPcmPlayer player = new PlaySingPcmPlayer();

    private String outputWavFile;
    private boolean playing;
    /**
     * Zero means no take is running; otherwise it holds the elapsedRealtime value at
     * startRecording.
     */
    private long recordStartTime;

    /**
     * Reads the device's output sample rate; if the property is missing or not numeric, the parse
     * throws and 48000 is used instead.
     */
    public InstrumentFlipRecorder() {
        AudioManager am = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        String sampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String frameSize = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        int audioSamplingRate;
        try {
            audioSamplingRate = Integer.parseInt(sampleRate);
        } catch (Exception e) {
            e.printStackTrace();
            audioSamplingRate = 48000;
        }
        CLog.d(TAG, "InstrumentFlipRecorder init sampleRate = " + audioSamplingRate + " aaudio = " + AaudioSupportHelper.isAaudioSupported(ArmsUtils.getContext()));
        player.init(2, audioSamplingRate,
                960, 0);
    }

    /**
     * Reverses one stream's bookkeeping: its paths leave the shared path set, and it is dropped
     * from every sub-track group. The iterator removal lets an emptied group be deleted during the
     * walk without a ConcurrentModificationException.
     */
    private void removeStreamTracks(String streamName) {
        if (PatchProxy.proxy(new Object[]{streamName}, this, changeQuickRedirect, false, 21034, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        List<String> files = streamTrackFiles.remove(streamName);
        if (files != null) {
            trackFilePaths.removeAll(files);

            Iterator<Integer> iterator = subTrackVolumes.keySet().iterator();
            while (iterator.hasNext()) {
                Integer subTrackType = iterator.next();
                Map<String, Float> maps = subTrackVolumes.get(subTrackType);
                if (maps != null) {
                    maps.remove(streamName);
                    if (maps.size() == 0) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Leaves an empty file at the path, deleting any old one or creating missing parent folders
     * first; failures are only logged.
     */
    private void resetOutputFile(@NonNull String outputFile) {
        if (PatchProxy.proxy(new Object[]{outputFile}, this, changeQuickRedirect, false, 21036, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        try {
            File file = new File(outputFile);
            File parent = file.getParentFile();
            if (parent.exists()) {
                file.delete();
            } else {
                parent.mkdirs();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            CLog.d(TAG, "resetOutputFile error");
        }
    }

    /**
     * Idempotent: the player is started only on the first call, and later calls do nothing because
     * playing never resets here.
     */
    private void startPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21037, new Class[0], Void.TYPE).isSupported)
            return;
        if (!playing) {
            CLog.d(TAG, "startPlay");
            player.play();
            playing = true;
        }
    }

    public boolean hasOutputFile() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21031, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        // True once setOutputWavFile has stored a non-empty path.
        return !TextUtils.isEmpty(outputWavFile);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Truncates the output file before the take, so each recording starts from an empty WAV.
     */
    public void startRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21045, new Class[0], Void.TYPE).isSupported)
            return;
        CLog.d(TAG, "startRecording");
        resetOutputFile(outputWavFile);
        recordStartTime = SystemClock.elapsedRealtime();
        player.startRecording();
    }

    /**
     * A take counts as successful only when the output file exists and holds more than 100 bytes;
     * the start time is cleared first, so later flips are no longer stamped.
     */
    public boolean stopRecording() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21047, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        recordStartTime = 0;
        player.stopRecording();
        boolean recordState = false;
        if (!TextUtils.isEmpty(outputWavFile)) {
            File outputFile = new File(outputWavFile);
            recordState = (outputFile.exists() && outputFile.length() > 100);
        }
        CLog.d(TAG, "stopRecording recordState = " + recordState);
        return recordState;
    }

    /**
     * Replaces whatever the stream had registered before. Each config is marked for pre-decode
     * with playStatus 2, and tracks whose file is missing are reported and left out. Only valid
     * tracks reach the player, and the stream is registered only if at least one remains, so a
     * stream whose files are all missing stays unknown to later calls.
     */
    public void setAudioTrackFiles(String streamName, List<AudioTrackConfig> resources) {
        if (PatchProxy.proxy(new Object[]{streamName, resources}, this, changeQuickRedirect, false, 21032, new Class[]{String.class, List.class}, Void.TYPE).isSupported)
            return;
        CLog.d(TAG, "setAllAudioTrackFiles streamName = " + streamName + " resources = " + resources);
        removeStreamTracks(streamName);
        List<AudioTrackConfig> list = new ArrayList<>(resources);
        List<AudioTrackConfig> errorList = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        for (AudioTrackConfig trackConfig : list) {
            trackConfig.needPreDecode = true;
            trackConfig.playStatus = 2;
            String trackFilePath = trackConfig.getTrackFilePath();
            if (!TextUtils.isEmpty(trackFilePath) && new File(trackFilePath).exists()) {
                trackFilePaths.add(trackFilePath);
                paths.add(trackFilePath);
            } else {
                errorList.add(trackConfig);
                CLog.e(TAG, "trackFilePath = " + trackFilePath + " is not exists");
                StringBuilder sb = new StringBuilder();
                for (AudioTrackConfig track : resources) {
                    if (track != null) {
                        sb.append(track.getTrackFilePath()).append("-");
                    }
                }
                String error = "trackFilePath = " + trackFilePath + " is not exists!!!" + sb.toString();
                // The report lists every resource path in the call, each followed by "-", next to
                // the missing one.
                CrashReport.postCatchedException(new RuntimeException(error));
            }
            // Sub-track volumes are recorded even for configs whose file was missing.
            if (trackConfig.isSubTrack) {
                int subTrackType = trackConfig.subTrackType;
                Map<String, Float> subTrackVolume = subTrackVolumes.get(subTrackType);
                if (subTrackVolume == null) {
                    subTrackVolume = new HashMap<>();
                    subTrackVolumes.put(subTrackType, subTrackVolume);
                }
                subTrackVolume.put(streamName, trackConfig.getVolume());
            }
        }
        list.removeAll(errorList);
        if (!CommonUtils.isEmptyCollection(list)) {
            player.setAllAudioTrackFiles(streamName, list);
            streamTrackFiles.put(streamName, new ArrayList<>(paths));
        }
    }

    /**
     * All or nothing: if any action names an unregistered stream or unknown path, the method
     * returns without sending anything, although actions checked earlier have already been
     * changed. Otherwise every action gets playStatus 2 without pre-decode and the whole list is
     * sent in one call.
     */
    public void stopMultiTrackAction(List<AudioTrackConfig> userActions) {
        if (PatchProxy.proxy(new Object[]{userActions}, this, changeQuickRedirect, false, 21041, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        long stopMutliTrackActionStartTime = SystemClock.elapsedRealtime();
        if (userActions == null) return;
        for (AudioTrackConfig audioTrackConfig : userActions) {
            if (!streamTrackFiles.containsKey(audioTrackConfig.trackName)
                    || !trackFilePaths.contains(audioTrackConfig.trackFilePath)) {
                return;
            }
            audioTrackConfig.needPreDecode = false;
            audioTrackConfig.playStatus = 2;
        }
        CLog.d(TAG, "stopMutliTrackAction userAction = " + userActions);
        player.setUserAction(userActions);
        CLog.d(TAG_METHOD, "stopMutliTrackAction(List<AudioTrackConfig> userAction) 方法耗时：" + (SystemClock.elapsedRealtime() - stopMutliTrackActionStartTime));
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21048, new Class[0], Void.TYPE).isSupported)
            return;
        CLog.d(TAG, "release");
        player.release();
    }

    /**
     * Does nothing unless a take is running; otherwise it clears the start time and asks the
     * player to reset its recording.
     */
    public void resetRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21046, new Class[0], Void.TYPE).isSupported)
            return;
        //未开始录制
        if (recordStartTime == 0) return;
        CLog.d(TAG, "resetRecording");
        recordStartTime = 0;
        player.resetRecording();
    }

    public void stopStream(String stopStreamAction) {
        if (PatchProxy.proxy(new Object[]{stopStreamAction}, this, changeQuickRedirect, false, 21043, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        long stopInstrumentFlipStartTime = SystemClock.elapsedRealtime();
        // Unregistered stream names are ignored silently.
        if (!streamTrackFiles.containsKey(stopStreamAction)) return;
        CLog.d(TAG, "stopInstrumentFlip stopStreamAction = " + stopStreamAction);
        player.stopStreamAction(stopStreamAction);
        CLog.d(TAG_METHOD, "stopInstrumentFlip(String stopStreamAction) 方法耗时：" + (SystemClock.elapsedRealtime() - stopInstrumentFlipStartTime));
    }

    /**
     * The player drops the stream first, then the local bookkeeping is cleared; unknown names
     * return early.
     */
    public void deleteStream(String streamName) {
        if (PatchProxy.proxy(new Object[]{streamName}, this, changeQuickRedirect, false, 21033, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        long deleteAudioTrackStreamStartTime = SystemClock.elapsedRealtime();
        if (!streamTrackFiles.containsKey(streamName)) return;
        CLog.d(TAG, "deleteAudioTrackStream streamName = " + streamName);
        player.deleteAudioTrackStream(streamName);
        removeStreamTracks(streamName);
        CLog.d(TAG_METHOD, "deleteAudioTrackStream(String streamName) 方法耗时：" + (SystemClock.elapsedRealtime() - deleteAudioTrackStreamStartTime));
    }

    /**
     * Truncates the target, remembers it for startRecording and hasOutputFile, points the player
     * at the chosen input streams, then starts playback if it is not already running.
     */
    public void setOutputWavFile(List<String> inputStreamNames, @NonNull String outputWavFile) {
        if (PatchProxy.proxy(new Object[]{inputStreamNames, outputWavFile}, this, changeQuickRedirect, false, 21035, new Class[]{List.class, String.class}, Void.TYPE).isSupported)
            return;
        CLog.d(TAG, "setOutputWavFile inputStreamNames = " + inputStreamNames + "  outputWavFile = " + outputWavFile);
        resetOutputFile(outputWavFile);
        this.outputWavFile = outputWavFile;
        player.setOutputWavFile(inputStreamNames, outputWavFile);
        startPlay();
    }

    /**
     * If the stream belongs to a sub-track group, that group's stored volume is updated and the
     * value sent is scaled by the group's mix gain. For example, in a group of 4 streams a volume
     * of 0.8 gets gain 0.6, so 0.48 is sent. Streams outside any group receive the raw volume.
     */
    public void setStreamVolume(String streamName, float volume) {
        if (PatchProxy.proxy(new Object[]{streamName, volume}, this, changeQuickRedirect, false, 21038, new Class[]{String.class, float.class}, Void.TYPE).isSupported)
            return;
        if (!streamTrackFiles.containsKey(streamName)) return;
        CLog.d(TAG, "setStreamVolume streamName = " + streamName + " volume = " + volume);
        Map<String, Float> mixSubTrackVolume = null;
        // HashMap order decides which group is updated first; only one group is changed because of
        // the break.
        for (Integer subTrackType : subTrackVolumes.keySet()) {
            Map<String, Float> maps = subTrackVolumes.get(subTrackType);
            if (maps != null) {
                if (maps.containsKey(streamName)) {
                    maps.put(streamName, volume);
                    mixSubTrackVolume = maps;
                    break;
                }
            }
        }

        if (mixSubTrackVolume != null) {
            float mixGain = computeMixGain(mixSubTrackVolume.size());
            CLog.d(TAG, "setStreamVolume mixGain = " + mixGain);
            for (Map.Entry<String, Float> trackVolumes : mixSubTrackVolume.entrySet()) {
                float realVolume = volume * mixGain;
                CLog.d(TAG, "setStreamVolume volume = " + volume + " volume * mixGain = " + realVolume);
                player.setAudioStreamParams(streamName, realVolume, 1.0f, 0.0f);
            }
        } else {
            player.setAudioStreamParams(streamName, volume, 1.0f, 0.0f);
        }
    }

    /**
     * Gain falls by 0.025 per track from 0.7 and is clamped to the range 0.5 to 0.7. For example,
     * 2 tracks give 0.65, and 8 or more give 0.5.
     */
    private float computeMixGain(int tracks) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tracks}, this, changeQuickRedirect, false, 21039, new Class[]{Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported)
            return (Float) proxyResult.result;
        return Math.min(Math.max(0.7f - tracks * 0.025f, 0.5f), 0.7f);
    }

    /**
     * Uses the same all-or-nothing check as stopMultiTrackAction, but marks the actions with
     * playStatus 0 and then seeks the player back to the start.
     */
    public void playMultiTrackAction(List<AudioTrackConfig> userActions) {
        if (PatchProxy.proxy(new Object[]{userActions}, this, changeQuickRedirect, false, 21040, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        long playMutliTrackActionStartTime = SystemClock.elapsedRealtime();
        if (userActions == null) return;
        for (AudioTrackConfig audioTrackConfig : userActions) {
            if (!streamTrackFiles.containsKey(audioTrackConfig.trackName)
                    || !trackFilePaths.contains(audioTrackConfig.trackFilePath)) {
                return;
            }
            audioTrackConfig.needPreDecode = false;
            audioTrackConfig.playStatus = 0;
        }
        CLog.d(TAG, "playMutliTrackAction userAction = " + userActions);
        player.setUserAction(userActions);
        CLog.d(TAG, "seekToStart");
        player.seek(0);
        CLog.d(TAG_METHOD, "playMutliTrackAction(List<AudioTrackConfig> userAction) 方法耗时：" + (SystemClock.elapsedRealtime() - playMutliTrackActionStartTime));
    }

    /**
     * Sends a single action after the same stream and path check. A null or unregistered config is
     * ignored.
     */
    public void playInstrumentFlip(AudioTrackConfig audioTrackConfig) {
        if (PatchProxy.proxy(new Object[]{audioTrackConfig}, this, changeQuickRedirect, false, 21042, new Class[]{AudioTrackConfig.class}, Void.TYPE).isSupported)
            return;
        if (audioTrackConfig == null) return;
        if (!streamTrackFiles.containsKey(audioTrackConfig.trackName)
                || !trackFilePaths.contains(audioTrackConfig.trackFilePath)) {
            return;
        }
        //弹奏录制起点
        if (recordStartTime > 0) {
            audioTrackConfig.startTimeFrames = SystemClock.elapsedRealtime() - recordStartTime;
        }
        audioTrackConfig.needPreDecode = false;
        audioTrackConfig.playStatus = 0;
        CLog.d(TAG, "playInstrumentFlip audioTrackConfig = " + audioTrackConfig);
        player.setUserAction(Collections.singletonList(audioTrackConfig));
    }

    /**
     * Passes the stretch info string on unchanged, and only for registered streams.
     */
    public void setLoopTimeStretchInfo(String streamName, String timeStretchInfo) {
        if (PatchProxy.proxy(new Object[]{streamName, timeStretchInfo}, this, changeQuickRedirect, false, 21044, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (!streamTrackFiles.containsKey(streamName)) return;
        CLog.d(TAG, "setAudioLoopTimeStretchInfo streamName = " + streamName + " timeStretchInfo = " + timeStretchInfo);
        player.setAudioLoopTimeStretchInfo(streamName, timeStretchInfo);
    }
}
