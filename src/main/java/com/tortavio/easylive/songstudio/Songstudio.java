package com.tortavio.easylive.songstudio;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;

public class Songstudio {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean loaded = false;

    private PacketBufferTimeEnum packetBufferTime = PacketBufferTimeEnum.TWENTY_PERCENT; //默认是 20%

    private Songstudio() {
    }

    static {
        Log.d("problem", "load st_mobile  success");
        System.loadLibrary("songstudio");
        Log.d("problem", "load Songstudio success");
        // loaded becomes true only after loadLibrary returns, so the flag also marks the native
        // library as present.
        loaded = true;
        new Songstudio();
    }
}
