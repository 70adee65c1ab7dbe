/*
 * Plays short PK sound effects from the pkaudio asset folder through one lazily created SoundPool.
 * A sound type number is mapped to an asset path. The first request for a path loads that asset
 * and plays it once loading completes. After that, the pool's sample id is cached by path so later
 * requests play at once. pendingPaths links each in-flight sample id back to its path so the load
 * callback can fill the cache.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PkSoundPlayer {
    private Context context;

    private SoundPool soundPool;  //用于播放短音频
    /**
     * Maps an asset path to its loaded sample id; it is filled only in the load-complete callback,
     * so a path is absent until its first load finishes.
     */
    private Map<String, Integer> soundIdCache = new HashMap<>();
    private Map<Integer, String> pendingPaths = new HashMap<>();
    private String soundDir = "pkaudio" + File.separator;

    public PkSoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Maps a sound type to its asset path; for example, type 2 gives
     * pkaudio/start_count_down_1.mp3 on Android, where File.separator is a slash.
     */
    private String getSoundPath(int soundType) {
        String name = File.separator;
        switch (soundType) {
            case 0:
                name = "start_count_down_3.mp3";
                break;
            case 1:
                name = "start_count_down_2.mp3";
                break;
            case 2:
                name = "start_count_down_1.mp3";
                break;
            case 3:
                name = "start_count_down_start.mp3";
                break;
            case 5:
                name = "compete_sing.mp3";
                break;
            case 6:
                name = "pk_match_success.mp3";
                break;
            case 7:
                name = "next_song.mp3";
                break;
            case 8:
                name = "sing_failed.mp3";
                break;
            case 9:
                name = "sing_success.mp3";
                break;
            case 10:
                name = "no_body_sing.mp3";
                break;
            default:
                break;
        }
        return soundDir + name;
    }

    public void playSound(int soundType) {
        if (this.soundPool == null) {
            // Created on the first call, with room for 5 simultaneous streams on the music stream.
            this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }

        if (ValidationUtils.isNull(this.context)){
            return;
        }

        final String path = getSoundPath(soundType);
        Integer soundId = soundIdCache.get(path);

        if (ValidationUtils.isNull(soundId)) {
            AssetManager assetManager = context.getAssets();
            try {
                soundId = soundPool.load(assetManager.openFd(path), 1);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            final int loadedSoundId = soundId;
            pendingPaths.put(loadedSoundId, path);
            // Setting the listener replaces any earlier one, so this single callback serves every
            // pending load and looks up the path by sample id.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    String loadedPath = pendingPaths.remove(sampleId);
                    if (loadedPath != null) {
                        soundIdCache.put(loadedPath, sampleId);
                    }
                    // Plays at volume 0.6 on both channels, with the lowest priority, no loop and
                    // normal rate.
                    soundPool.play(sampleId, 0.6f, 0.6f, 0, 0, 1.0f);
                }
            });
        } else {
            soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1.0f);
        }


    }
}
