/*
 * Runs one timed session of the native engine on a background thread. The constructor rewrites the
 * shared parameter object to request vocal and pitch analysis with processor type 1. start
 * launches the thread, which calls init, start, stop and close in that order, with a 20-second run
 * in between. A zero handle from init ends the session before any other engine call.
 */
package com.telvatix.sdktest;

import android.util.Log;

import com.telvatix.AudioSdkEngine;
import com.telvatix.analysis.AnalysisTypes;
import com.telvatix.param.AudioGraphProcessorParam;

public class SdkTestRunner {
    private static String TAG = "SDKTEST";
    private long nativeHandle;
    private AudioSdkEngine engine;
    private AudioGraphProcessorParam processorParam;
    private Thread testThread;

    public SdkTestRunner(AudioSdkEngine engine, AudioGraphProcessorParam processorParam) {
        this.engine = engine;
        this.processorParam = processorParam;
        Log.e(TAG, "mAudioGraphProcessorParam : " + this.processorParam.audioAnalysisType.length);
        // Indexes 0 and 1 need the two slots that AudioGraphProcessorParam allocates; the caller's
        // object is changed in place.
        this.processorParam.audioAnalysisType[0] = AnalysisTypes.vocalAnalysisType;
        this.processorParam.audioAnalysisType[1] = AnalysisTypes.pitchAnalysisType;
        this.processorParam.audioProcessorType =1 ;
        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int number = 1;
                for (int i = 1; i <= number; i++) {
                    runTest();
                    sleepMs(1000);
                }
                Log.e(TAG, " SDKTEST END .........");
            }
        });
    }

    private void runTest(){
        Log.e(TAG, " doSDKTest .........");
        nativeHandle = engine.nativeInitial(this.processorParam);
        // Zero marks a failed init, so start, stop and close are skipped.
        if (nativeHandle == 0) {
            Log.e(TAG, " mPtr is null.........");
            return;
        }
        sleepMs(1);
        engine.nativeStart(nativeHandle);
        sleepMs(20000);
        engine.nativeStop(nativeHandle);
        sleepMs(1);
        engine.nativeClose(nativeHandle);
    }

    public void start(){
        // A Thread can start only once; a second call throws IllegalThreadStateException.
        testThread.start();
    }

    private void sleepMs(long ms){
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
