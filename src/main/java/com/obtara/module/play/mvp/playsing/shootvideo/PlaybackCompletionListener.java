/*
 * Implements the player service's completion callback with an empty body, so finished playback
 * triggers nothing here.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.tortavio.songstudio.recording.service.PlayerService;
import com.meituan.robust.ChangeQuickRedirect;

public class PlaybackCompletionListener implements PlayerService.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCompletion() {

    }
}
