package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a video effect the app renders itself (on GL textures). */
public class NvsCustomVideoFx {
    public interface Renderer {
        void onInit();

        void onCleanup();

        void onPreloadResources();

        void onRender(RenderContext context);
    }

    public static class VideoFrame {
        public int texId;
        public int width;
        public int height;
    }

    public static class RenderContext {
        public VideoFrame inputVideoFrame;
        public VideoFrame outputVideoFrame;
        public long effectTime;
        public long effectStartTime;
        public long effectEndTime;
    }
}
