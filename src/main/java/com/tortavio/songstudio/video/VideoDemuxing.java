/*
 * Holds one engine handle for a demuxing session: init stores the int that initVideoDemuxing
 * returns for the three paths, and destory passes it to destoryVideoDemuxing and resets it to -1.
 * Call init before destory; the static block runs SongstudioInitor.loadSongstudioLibrary when the
 * class is initialised, before any of these calls.
 */
package com.tortavio.songstudio.video;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoDemuxing {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 means no session; a second init overwrites the handle without destroying the earlier one.
     */
    private int handle = -1;

    public int initVideoDemuxing(String av2yuvPath, String tracePath, String src_voicePath) { return com.tortavio.songstudio.NativeEngine.i(this, "VideoDemuxing.initVideoDemuxing", av2yuvPath, tracePath, src_voicePath); }

    public void destoryVideoDemuxing(int i) { com.tortavio.songstudio.NativeEngine.v(this, "VideoDemuxing.destoryVideoDemuxing", i); }

    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void init(String av2yuvPath, String tracePath, String src_voicePath) {
        if (PatchProxy.proxy(new Object[]{av2yuvPath, tracePath, src_voicePath}, this, changeQuickRedirect, false, 5886, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.handle = initVideoDemuxing(av2yuvPath, tracePath, src_voicePath);
    }

    public void destory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        destoryVideoDemuxing(this.handle);
        this.handle = -1;
    }
}
