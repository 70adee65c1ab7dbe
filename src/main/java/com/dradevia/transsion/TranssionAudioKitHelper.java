/*
 * Turns a headset side-tone loop on and off and sets its mic gain by passing key=value strings to
 * AudioManager.setParameters. Each action goes ahead only when a vendor system property reports
 * support. The property is read again on every call rather than cached, so the only state kept is
 * the AudioManager obtained in the constructor.
 */
package com.dradevia.transsion;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dradevia.SideToneController;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.lang.reflect.Method;

public class TranssionAudioKitHelper implements SideToneController {
    @NonNull
    private final AudioManager audioManager;

    public TranssionAudioKitHelper(@NonNull Context context) {
        audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
    }

    @Override
    public void openSideTone() {
        Log.d("TranssionAudioKitHelper", "openSideTone()...");
        if (isLoopbackSupported()) {
            audioManager.setParameters("SET_LOOPBACK_TYPE_HEADSET_TRANS=on");
        }
    }

    @Override
    public void closeSideTone() {
        Log.d("TranssionAudioKitHelper", "closeSideTone()...");
        if (isLoopbackSupported()) {
            audioManager.setParameters("SET_LOOPBACK_TYPE_HEADSET_TRANS=off");
        }
    }

    /**
     * If the reflective lookup throws, value keeps its "0" default and the method returns false.
     * Only the exact string "1" counts as supported.
     */
    public boolean isLoopbackSupported() {
        String value = "0";
        try {
            // Reads the vendor system property through reflection.
            Class<?> loader = Class.forName("android.os.SystemProperties");
            Method get = loader.getMethod("get", String.class, String.class);
            value = (String) get.invoke(loader, "ro.vendor.transsion.headset.loopback_support", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ValidationUtils.isEqual(value, "1");
    }

    @Override
    public void setMicVolume(@IntRange(from = 1, to = 4) int micVolume) {
        Log.d("TranssionAudioKitHelper", "setMicVolume() micVolume = " + micVolume);
        if (isLoopbackSupported()) {
            // The volume is appended without a range check, so the 1 to 4 bound is only declared
            // by the annotation.
            audioManager.setParameters("SET_LOOPBACK_TYPE_HEADSET_UL_GAIN_TRANS=" + micVolume);
        }
    }
}
