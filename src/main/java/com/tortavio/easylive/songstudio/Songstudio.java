package com.tortavio.easylive.songstudio;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.tortavio.songstudio.PacketBufferTimeEnum;
import com.tortavio.songstudio.SongstudioInitor;

public class Songstudio {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean loaded = false;

    private PacketBufferTimeEnum packetBufferTime = PacketBufferTimeEnum.TWENTY_PERCENT; //默认是 20%

    private Songstudio() {
    }

    static {
        Log.d("problem", "load st_mobile  success");
        SongstudioInitor.loadSongstudioLibrary();
        Log.d("problem", "load Songstudio success");
        // loaded becomes true once the engine is loaded (its library or the Java stand-in).
        loaded = true;
        new Songstudio();
    }
}
