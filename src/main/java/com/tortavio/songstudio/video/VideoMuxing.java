/*
 * Keeps the int handle of one muxing session built from three paths: init stores what
 * initVideoMuxing returns, and destory hands it to destoryVideoMuxing before setting it back to
 * -1. The static block calls SongstudioInitor.loadSongstudioLibrary once, when the class is
 * initialised.
 */
package com.tortavio.songstudio.video;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoMuxing {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int handle = -1;
    public int initVideoMuxing(String transcodeVoiceOut,String tmpPath,String videoPath) { return com.tortavio.songstudio.NativeEngine.i(this, "VideoMuxing.initVideoMuxing", transcodeVoiceOut, tmpPath, videoPath); }
    public void destoryVideoMuxing(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "VideoMuxing.destoryVideoMuxing", handle); }
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }
    public void init(String transcodeVoiceOut,String tmpPath,String videoPath){
        if (PatchProxy.proxy(new Object[]{transcodeVoiceOut, tmpPath, videoPath}, this, changeQuickRedirect, false, 5888, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        handle = initVideoMuxing(transcodeVoiceOut,tmpPath,videoPath);
    }
    public void destory(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        destoryVideoMuxing(handle);
        // Reset to -1, so a repeated destory passes -1 rather than a stale handle.
        handle = -1;
    }
}
