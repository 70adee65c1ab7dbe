/*
 * Runs as an RxJava Action that calls FileUtil2.copyAssets once per asset folder, in sequence,
 * each time targeting a directory from Song.getSongFileCacheDir. The file I/O happens on whichever
 * thread invokes run, and KtvMainActivity subscribes it on the io scheduler.
 */
package com.obtara.module.ktv.main

import com.tortavio.models.Song
import com.jess.arms.utils.ArmsUtils
import com.obtara.common.sdk.utils.file.FileUtil2

import io.reactivex.functions.Action

internal object ClearSongCacheAction : Action {
    override fun run() {
        // Copies the bundled song assets into the song cache directories
        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("song/_HQmusic").absolutePath, "song/HQmusic");
        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("").absolutePath, "");

        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("song/_melcor").absolutePath, "song/melcor");

        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("song/_music").absolutePath, "song/music");
        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("").absolutePath, "");
        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("").absolutePath, "");
        FileUtil2.copyAssets(ArmsUtils.getContext(), Song.getSongFileCacheDir("song/database").absolutePath, "song/database");
    }
}
