/*
 * Implements side tone by pairing the Huawei AudioKit karaoke feature with a local EchoEngine,
 * through one shared instance. init builds the kit with a callback and requests the karaoke
 * feature. Support for karaoke is learned later, when the callback receives result code 1000.
 * Until then, karaoke enable, disable and volume calls are skipped. openSideTone and closeSideTone
 * still start and stop the EchoEngine even when karaoke is unsupported. destroy releases both kits
 * and clears the flags so a later init can rebuild them.
 */
package com.dradevia.karaoke;

import android.util.Log;

import com.dradevia.EchoEngine;
import com.dradevia.SideToneController;
import com.huawei.multimedia.audiokit.interfaces.HwAudioKaraokeFeatureKit;
import com.huawei.multimedia.audiokit.interfaces.HwAudioKit;
import com.huawei.multimedia.audiokit.interfaces.IAudioKitCallback;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.util.List;

/**
 * 华为的 KitHelper,单例
 */
public class HuaweiAudioKitHelper implements SideToneController {
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static HuaweiAudioKitHelper instance;

    /**
     * Keeps init from creating a second kit. Reset by destroy.
     */
    private boolean initialized = false;
    /**
     * Reset to false by destroy, so karaoke calls are skipped again until the callback reports
     * support anew.
     */
    private boolean karaokeSupported = false;

    //audioKit
    private HwAudioKit audioKit;
    private HwAudioKaraokeFeatureKit karaokeKit;

    //sideTone
    private EchoEngine sideToneSession = null;



    private HuaweiAudioKitHelper() {
    }

    /**
     * Synchronized on the class so concurrent first calls cannot create two instances.
     */
    public synchronized static HuaweiAudioKitHelper getInstance() {
          if (instance == null) {
              instance = new HuaweiAudioKitHelper();
          }
        return instance;
    }


    /**
     * Reuses an existing engine and starts it only when it is not running, so repeated
     * openSideTone calls do not restart it.
     */
    private void startSideTone(){
        if (sideToneSession == null) {
            sideToneSession = new EchoEngine();
        }
        if (!sideToneSession.isRunning()) {
            sideToneSession.start();
        }
    }

    private void stopSideTone(){
        if(sideToneSession!=null){
            if(sideToneSession.isRunning()){
                sideToneSession.stop();
            }

        }
        // Dropped even when it was not running, so the next start builds a fresh engine.
        sideToneSession = null;
    }


    public void disableKaraoke(){
        Log.d("HuaweiAudioKitHelper", "disableKaraoke()...");
        if(karaokeSupported){
            karaokeKit.enableKaraokeFeature(false);
        }
    }

    public void enableKaraoke() {
        Log.d("HuaweiAudioKitHelper", "enableKaraoke()...");
        if(karaokeSupported){
            karaokeKit.enableKaraokeFeature(true);
        }
    }

    /**
     * Does nothing after the first call until destroy resets initialized.
     */
    public void init() {
        Log.d("HuaweiAudioKitHelper", "init()....");
        if (this.initialized) {
            return;
        }
        // The callback given here later receives the initialize and karaoke feature results.
        this.audioKit = new HwAudioKit(ArmsUtils.getContext(), this.callback);
        this.audioKit.initialize();
        this.karaokeKit = (HwAudioKaraokeFeatureKit) this.audioKit.createFeature(HwAudioKit.FeatureType.HWAUDIO_FEATURE_KARAOKE);
        this.initialized = true;
    }



    public boolean isSupportKaraoke() {
        Log.d("HuaweiAudioKitHelper", "isSupportKaraoke()...isKaraokeFeatureSupport="+karaokeSupported);
        return this.karaokeSupported;
    }

    @Override
    public void closeSideTone() {
        Log.d("HuaweiAudioKitHelper", "closeSideTone()...");
        if(isSupportKaraoke()){
            disableKaraoke();
        }

       // Runs whether or not karaoke is supported, so the echo engine stops in both cases.
       stopSideTone();

    }

    /**
     * Kit fields are not nulled here, but init replaces them because initialized becomes false.
     */
    public void destroy() {
        Log.d("HuaweiAudioKitHelper", "destroy()....");
        if (this.audioKit != null) {
            this.audioKit.destroy();
        }
        if (this.karaokeKit != null) {
            this.karaokeKit.destroy();
        }
        this.karaokeSupported = false;
        this.initialized = false;
    }

    @Override
    public void openSideTone() {
        Log.d("HuaweiAudioKitHelper", "openSideTone()...");
        if(isSupportKaraoke()){
            enableKaraoke();
        }

        // Started even without karaoke support, so side tone then relies on the echo engine alone.
        startSideTone();
    }

    @Override
    public void setMicVolume(int micVolume) {
        Log.d("HuaweiAudioKitHelper", "setMicVolume() micVolume=" + micVolume);
        if(isSupportKaraoke()){
            // micVolume is passed on unchanged with no range check here. When karaoke is
            // unsupported, the value is silently dropped.
            karaokeKit.setParameter(HwAudioKaraokeFeatureKit.ParameName.CMD_SET_VOCAL_VOLUME_BASE,micVolume);
        }

    }

    /**
     * Code 0 only logs the supported features, code 1000 records karaoke support, and code 2 only
     * logs. Any other code is ignored.
     */
    private IAudioKitCallback callback = new IAudioKitCallback() {
        @Override
        public void onResult(int resultCode) {
            switch (resultCode) {
                case 0:
                    Log.d("HuaweiAudioKitHelper", "IAudioKitCallback ResultCode.AUDIO_KIT_SUCCESS.....");
                    // The feature list is logged but not stored, and it does not affect
                    // karaokeSupported.
                    List<Integer> features = HuaweiAudioKitHelper.this.audioKit.getSupportedFeatures();

                    if (!ValidationUtils.isEmptyCollection(features)) {
                        for (Integer feature : features) {
                            Log.d("HuaweiAudioKitHelper", "mHwAudioKit.getSupportedFeatures() feature = " + feature);
                        }
                        break;
                    }
                    break;
                case 1000:
                    Log.d("HuaweiAudioKitHelper", "IAudioKitCallback ResultCode.KARAOKE_SUCCESS.....");
                    // This is the only place karaokeSupported becomes true. It arrives
                    // asynchronously after init, and until then every karaoke call is skipped.
                    HuaweiAudioKitHelper.this.karaokeSupported = HuaweiAudioKitHelper.this.karaokeKit.isKaraokeFeatureSupport();
                    Log.d("HuaweiAudioKitHelper", "IAudioKitCallback ResultCode.KARAOKE_SUCCESS.....isKaraokeFeatureSupport=" + HuaweiAudioKitHelper.this.karaokeSupported);
                    break;
                case 2:
                    // karaokeSupported is left false, so karaoke calls stay skipped while the echo
                    // engine still works.
                    Log.d("HuaweiAudioKitHelper", "IAudioKitCallback ResultCode.VENDOR_NOT_SUPPORTED.....");
                    break;
            }

        }
    };
}
