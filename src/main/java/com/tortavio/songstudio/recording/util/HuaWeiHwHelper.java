/*
 * Reports whether the device is a Huawei phone whose audio service advertises support for a
 * hardware karaoke effect, by reading one AudioManager property.
 */
package com.tortavio.songstudio.recording.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HuaWeiHwHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isSupportHW(Context context) {
        // When a registered patch handles this call, its boolean is returned and the check below
        // is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5626, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null
                    && "true".equals(audioManager.getProperty("android.media.property.SUPPORT_HWKARAOKE_EFFECT")))
                return true;
        }
        return false;
    }
}
