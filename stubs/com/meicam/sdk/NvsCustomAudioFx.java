package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: an audio effect the app renders itself. */
public class NvsCustomAudioFx {
    public interface Renderer {
        void onInit();

        void onCleanup();

        int querySupportedInputAudioSampleFormat();

        NvsAudioSampleBuffers onRender(RenderContext context);

        NvsAudioSampleBuffers onFlush();
    }

    public static class RenderContext {
        public NvsAudioSampleBuffers inputAudioSample;
        public long effectTime;
        public long effectStartTime;
        public long effectEndTime;
    }
}
