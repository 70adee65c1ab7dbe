/*
 * Plays short room sound effects from bundled assets, chosen by an integer sound type. The
 * constructor subscribes to SoundMuteEvent and updates a muted flag on the main thread while the
 * given lifecycle lasts. While muted, getSoundPath returns an empty path and playSound stops
 * early. The SoundPool is created lazily on the first play. Each asset path is loaded once and
 * held in pendingLoads until its load-complete callback, then moved to soundIdCache, so later
 * plays of that type go straight to SoundPool.play.
 */
package com.obtara.module.room.mvp.ui.fragment;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.StringUtil;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.module.room.mvp.ui.fragment.songlist.SoundMuteEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 房间音效播放
 */
public class RoomSoundEffectPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private SoundPool soundPool;
    /**
     * Maps an asset path to its SoundPool id, filled only after a load succeeds; a path whose load
     * is still running is absent, so a second request before completion starts another load.
     */
    private Map<String, Integer> soundIdCache = new HashMap<>();
    /**
     * Maps a SoundPool id that is still loading to its asset path.
     */
    private Map<Integer, String> pendingLoads = new HashMap<>();
    /**
     * Written by the mute subscription and read by getSoundPath before each play.
     */
    private boolean muted;
    /**
     * Relative asset folder; getSoundPath appends a file name, e.g. type 7 gives
     * pkaudio/next_song.mp3.
     */
    private String soundDir = "pkaudio" + File.separator;

    public RoomSoundEffectPlayer(Context context, AndroidLifecycle lifecycle) {
        this.context = context;
        subscribeMuteState(lifecycle);
    }

    private void subscribeMuteState(AndroidLifecycle lifecycle) {
        if (PatchProxy.proxy(new Object[]{lifecycle}, this, changeQuickRedirect, false, 26333, new Class[]{AndroidLifecycle.class}, Void.TYPE).isSupported) {
            return;
        }
        // bindToLifecycle disposes the subscription when the lifecycle ends, after which mute
        // changes no longer reach this player.
        FlowableEventBus.getInstance().observe(SoundMuteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle.bindToLifecycle())
                .subscribe(event ->
                {
                    if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 26335, new Class[]{SoundMuteEvent.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    muted = event.isMuted();
                });
    }

    /**
     * 0 - 3 倒计时音效（3，2，1，start）
     * 5 - 演唱中音效
     * 6 - PK匹配成功音效
     * 7 - 下一首音效
     * 8 - 演唱失败音效
     * 9 - 演唱成功音效
     * 10 - 无人点歌音效
     *
     * @param soundType 音效类型
     */
    public void playSound(int soundType) {
        if (PatchProxy.proxy(new Object[]{soundType}, this, changeQuickRedirect, false, 26332, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (soundPool == null) {
            // Up to 5 effects can overlap on the music stream; the pool is kept and reused by
            // later calls.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }

        // Without a context there is no AssetManager to open the sound files from.
        if (ObjectUtils.isEmpty(context)) {
            return;
        }
        String path = getSoundPath(soundType);
        // Empty only when muted, because getSoundPath returns a path for every other case.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        Integer soundId = soundIdCache.get(path);
        int loadedSoundId;
        // Cache miss: open the asset and start an asynchronous load; playback waits for the
        // completion callback.
        if (ObjectUtils.isEmpty(soundId)) {
            AssetManager am = context.getAssets();
            try {
                AssetFileDescriptor afd = am.openFd(path);
                loadedSoundId = soundPool.load(afd, 1);
                // Recording the id lets the completion callback map it back to its path.
                pendingLoads.put(loadedSoundId, path);
            } catch (IOException e) {
                // An asset that cannot be opened is logged and this play request is dropped.
                e.printStackTrace();
                return;
            }
            // Each call replaces the previous listener, but because the listener reads only the
            // shared maps, one listener serves every pending load.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadComplete(SoundPool pool, int i, int i1) {
                    if (PatchProxy.proxy(new Object[]{pool, new Integer(i), new Integer(i1)}, this, changeQuickRedirect, false, 26336, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    String loadedPath = pendingLoads.remove(i);
                    // Ids not found in pendingLoads are ignored, and a non-zero status means the
                    // load failed, so the path stays uncached and the next request loads it again.
                    if (loadedPath == null || i1 != 0) {
                        return;
                    }
                    soundIdCache.put(loadedPath, i);
                    // Plays once at 60% volume on both channels, priority 0, no loop, normal rate.
                    pool.play(i, 0.6f, 0.6f, 0, 0, 1);
                }
            });
        } else {
            // Cache hit: the sound is already loaded, so it plays at once with the same settings
            // as a first play.
            soundPool.play(soundId, 0.6f, 0.6f, 0, 0, 1);
        }

    }


    private String getSoundPath(int soundType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{soundType}, this, changeQuickRedirect, false, 26334, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The mute check comes before the cache lookup in playSound, so cached sounds are skipped
        // too.
        if (muted) {
            return "";
        }

        // Types not listed, such as 4, keep the separator, giving pkaudio// instead of a file
        // name.
        String soundName = File.separator;
        switch (soundType) {
            case 0:
                soundName = "start_count_down_3.mp3";
                break;
            case 1:
                soundName = "start_count_down_2.mp3";
                break;
            case 2:
                soundName = "start_count_down_1.mp3";
                break;
            case 3:
                soundName = "start_count_down_start.mp3";
                break;
            case 5:      //对唱中唱歌的音效
                soundName = "compete_sing.mp3";
                break;
            case 6:
                soundName = "pk_match_success.mp3";
                break;
            case 7:
                soundName = "next_song.mp3";
                break;
            case 8:
                soundName = "sing_failed.mp3";
                break;
            case 9:
                soundName = "sing_success.mp3";
                break;
            case 10:
                soundName = "no_body_sing.mp3";     //无人点歌音效
                break;

        }
        return soundDir + soundName;
    }
}
