/*
 * Completion callback with an empty body, so finished playback triggers nothing here.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.tortavio.songstudio.recording.service.PlayerService;

public class ShortVideoPlayerCompletionListener implements PlayerService.OnCompletionListener {

    @Override
    public void onCompletion() {

    }
}
