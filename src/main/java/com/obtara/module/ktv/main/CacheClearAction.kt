/*
 * An RxJava Action that clears song cache directories one after another when run. Each FileUtils2
 * call pairs a directory from Song.getSongFileCacheDir with a second path argument.
 */
package com.obtara.module.ktv.main

import com.tortavio.models.Song
import com.jess.arms.utils.ArmsUtils
import com.obtara.common.sdk.utils.storage.FileUtils2
import io.reactivex.functions.Action

class CacheClearAction : Action {
    override fun run() {
        // Takes the app context from ArmsUtils, since the action holds no context itself.
        val ctx = ArmsUtils.getContext()
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("song/_HQmusic").absolutePath, "song/HQmusic")
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("").absolutePath, "")
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("song/_melcor").absolutePath, "song/melcor")
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("song/_music").absolutePath, "song/music")
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("").absolutePath, "")
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("").absolutePath, "")
        FileUtils2.clearCacheDir(ctx, Song.getSongFileCacheDir("song/database").absolutePath, "song/database")
    }
}
