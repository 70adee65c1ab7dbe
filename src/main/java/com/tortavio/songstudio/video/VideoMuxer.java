/*
 * Exposes two muxing calls that each take a video path, an audio path and an output path and
 * return an int status. Each call passes its operation name and arguments to NativeEngine.i, after
 * the static block has loaded the songstudio library.
 */
package com.tortavio.songstudio.video;

import com.tortavio.songstudio.SongstudioInitor;

public class VideoMuxer {

    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public int mux(String video_path, String audio_path, String out_path) { return com.tortavio.songstudio.NativeEngine.i(this, "VideoMuxer.mux", video_path, audio_path, out_path); }
    public int muxmp4(String video_path, String audio_path, String out_path) { return com.tortavio.songstudio.NativeEngine.i(this, "VideoMuxer.muxmp4", video_path, audio_path, out_path); }
}
