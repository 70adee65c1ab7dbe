/*
 * No-op PlayerService completion listener for callers that must supply one but ignore completion.
 */
package com.tortavio.shootvideo.listener;

import com.tortavio.songstudio.recording.service.PlayerService;

public class EmptyCompletionListener implements PlayerService.OnCompletionListener{

    @Override
    public void onCompletion() {

    }
}
