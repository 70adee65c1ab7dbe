/*
 * Writes debug messages with Log.d and error messages with Log.e, both under the tag "Utils". Each
 * method first offers its arguments to PatchProxy and returns without logging when PatchProxy
 * reports the call as supported.
 */
package com.tortavio.songstudio.opengl;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Utils {
    private static final String TAG = "Utils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void LOGD(String msg){
        if(PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect,true
                ,4679,new Class[]{String.class},Void.TYPE).isSupported){
            return;
        }
        Log.d(TAG, msg);
    }

    public static void LOGE(String msg, Object obj) {
        if(PatchProxy.proxy(new Object[]{msg, obj}, null, changeQuickRedirect,true
                ,4680,new Class[]{String.class,Object.class},Void.TYPE).isSupported){
            return;
        }
        Log.e(TAG, msg);
    }
}
