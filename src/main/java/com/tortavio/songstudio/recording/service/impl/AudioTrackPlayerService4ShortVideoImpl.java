package com.tortavio.songstudio.recording.service.impl;

import com.tortavio.songstudio.player.accompany.NativeMp3Player;
import com.tortavio.songstudio.player.accompany.NativeMp3Player4ShortVideo;

/** The accompaniment player of short videos: its monitor follows the short-video speed. */
public class AudioTrackPlayerService4ShortVideoImpl extends AudioTrackPlayerServiceImpl {
    @Override
    protected NativeMp3Player createPlayer() {
        return new NativeMp3Player4ShortVideo();
    }
}
