package com.tortavio.songstudio.video;

import com.tortavio.songstudio.SongstudioInitor;

public class VideoMuxer {

    static {
        // The native methods below need the library loaded before any call.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public native int mux(String video_path, String audio_path, String out_path);
    public native int muxmp4(String video_path, String audio_path, String out_path);
}
