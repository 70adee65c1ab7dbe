/*
 * Drives side tone through a VivoAudioEffect and a local EchoEngine. Opening switches loopback on,
 * selects the KTV pre-mode and starts the engine, then starts the effect on the main thread 300 ms
 * later. Closing switches loopback off, stops the effect and drops the engine. Each public action
 * does nothing unless the effect exists and reports support.
 */
package com.dradevia.vivo;

import android.content.Context;
import android.util.Log;

import com.dradevia.EchoEngine;
import com.dradevia.EchoEnum;
import com.dradevia.SideToneController;
import com.obtara.common.sdk.utils.CommonUtils;

public class VivoEarphoneHelper implements SideToneController {

    private EchoEngine echoEngine = null;

    public VivoEarphoneHelper(Context context) {
        vivoEffect = VivoAudioEffect.getInstance(context.getApplicationContext());
    }

    /**
     * The engine is created lazily and started only when not already running, so repeated opens
     * reuse one running engine.
     */
    private void initEngine() {
        if (this.echoEngine == null) {
            this.echoEngine = new EchoEngine();
        }
        if (!this.echoEngine.isRunning()) {
            this.echoEngine.start();
        }

    }

    private void releaseEngine() {

        if (this.echoEngine != null && this.echoEngine.isRunning()) {
            this.echoEngine.stop();
        }
        // The field is cleared even when the engine was not running, so the next initEngine builds
        // a new engine.
        this.echoEngine = null;
    }

    VivoAudioEffect vivoEffect;

    @Override
    public void openSideTone() {
        Log.d("",VivoEarphoneHelper.class + " openSideTone()...");

        if (vivoEffect != null && vivoEffect.isSupported()) {
            vivoEffect.setEffectMode(0);
            vivoEffect.setLoopbackState(1);
            setPreModeParam(EchoEnum.KTV);
            initEngine();
            // start the effect after a short delay
            CommonUtils.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread once the 300 ms delay ends, after the loopback
                    // state, pre-mode and engine have been set up.
                    vivoEffect.startEffect();
                }
            },300);
        }
    }

    @Override
    public void closeSideTone() {
        Log.d("",VivoEarphoneHelper.class + " closeSideTone()...");

        if (vivoEffect != null && vivoEffect.isSupported()) {
            vivoEffect.setLoopbackState(0);
            vivoEffect.stopEffect();
            releaseEngine();
        }
    }

    public void setPreModeParam(EchoEnum echoEnum) {

        Log.d("",VivoEarphoneHelper.class + " setPreModeParam()...");

        if (vivoEffect != null && vivoEffect.isSupported()) {
            // Only NONE and KTV set a pre-mode (8 and 1), and any other constant leaves it
            // unchanged.
            switch (echoEnum) {
                case NONE:
                    Log.i("VIVONew_helper", "setPreModeParam NONE");
                    vivoEffect.setPreMode(8);
                    break;
                case KTV:
                    Log.i("VIVONew_helper", "setPreModeParam KTV");
                    vivoEffect.setPreMode(1);
                    break;
            }
        }

    }

    @Override
    public void setMicVolume(int micVolume) {
        Log.d("",VivoEarphoneHelper.class + " setMicVolume() " + micVolume);
        if (vivoEffect != null && vivoEffect.isSupported()) {
            // Values outside 0 to 8 are dropped silently, so a call with 9 changes nothing.
            if (micVolume >= 0 && micVolume <= 8) {
                vivoEffect.setMicVolume(micVolume);
            }
        }
    }

}
