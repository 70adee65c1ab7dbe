/*
 * Holds one decoder session. createVideoDecoderFromNative builds a MediaCodec with the SPS and PPS
 * as codec-specific data and a Surface over a new SurfaceTexture as its output.
 * decodeFrameFromNative queues a frame and drains every ready output to that surface, and
 * updateTexImageFromNative latches the newest frame. cleanupDecoderFromNative releases decoder,
 * surface and texture, including after a failed creation. timestampOfCurTexFrame is the shared
 * state: decoding sets it when a frame is rendered, and both the update and the getter return it.
 */
package com.tortavio.songstudio.video.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * The renderer's H.264 decoder: frames handed in from the demuxer are decoded by MediaCodec onto
 * a SurfaceTexture, whose latest frame time the renderer asks for. Without MediaCodec
 * (setUseMediaCodec(false)) the renderer decodes in software.
 */
public class MediaCodecDecoderLifeCycle {
    private static final String MIME = "video/avc";
    private static final long TIMEOUT_US = 10000;

    private boolean useMediaCodec;
    private MediaCodec decoder;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long timestampOfCurTexFrame;

    public void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    public boolean isHWCodecAvaliableFromNative() {
        // API level 16 is the first with MediaCodec, so older devices report false even when
        // MediaCodec use was enabled.
        return useMediaCodec && Build.VERSION.SDK_INT >= 16;
    }

    public boolean createVideoDecoderFromNative(int width, int height, int colorFormat,
                                                byte[] sps, int spsLen, byte[] pps, int ppsLen) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            // csd-0 carries the SPS and csd-1 the PPS; wrapping with the given lengths leaves out
            // any bytes of the arrays beyond them.
            format.setByteBuffer("csd-0", ByteBuffer.wrap(sps, 0, spsLen));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(pps, 0, ppsLen));
            surfaceTexture = new SurfaceTexture(false);
            surface = new Surface(surfaceTexture);
            decoder = MediaCodec.createDecoderByType(MIME);
            decoder.configure(format, surface, null, 0);
            decoder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Releases whichever of decoder, surface and texture already exist and nulls them, so
            // later decode calls see no decoder and return -1.
            cleanupDecoderFromNative();
            return false;
        }
    }

    /** Queues one encoded frame and renders what the decoder has ready; returns frames rendered. */
    public int decodeFrameFromNative(byte[] data, int len, long pts) {
        // -1 tells "no decoder" apart from 0, which means no frame was ready.
        if (decoder == null) {
            return -1;
        }
        int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
        // When no input buffer frees up within 10 ms, the frame is not queued and the method still
        // drains output.
        if (inIndex >= 0) {
            ByteBuffer in = decoder.getInputBuffer(inIndex);
            in.clear();
            in.put(data, 0, len);
            decoder.queueInputBuffer(inIndex, 0, len, pts, 0);
        }
        int rendered = 0;
        int outIndex;
        // The zero timeout keeps the drain from blocking, and negative results such as try-again
        // or format-changed end it. Example: two ready outputs return 2, with the timestamp of the
        // second.
        while ((outIndex = decoder.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
            timestampOfCurTexFrame = bufferInfo.presentationTimeUs;
            decoder.releaseOutputBuffer(outIndex, true);
            rendered++;
        }
        return rendered;
    }

    public long updateTexImageFromNative() {
        if (surfaceTexture != null) {
            // Latches the newest rendered frame into the texture; the returned time is the last
            // one recorded by decodeFrameFromNative, not SurfaceTexture's own timestamp.
            surfaceTexture.updateTexImage();
        }
        return timestampOfCurTexFrame;
    }

    public long getTimestampOfCurTexFrameFromNative() {
        return timestampOfCurTexFrame;
    }

    public void flushMediaCodecBuffersFromNative() {
        if (decoder != null) {
            // Drops queued input and pending output, leaving timestampOfCurTexFrame unchanged.
            decoder.flush();
        }
    }

    public void cleanupDecoderFromNative() {
        if (decoder != null) {
            try {
                // stop can throw in some codec states; catching it lets release still run.
                decoder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            decoder.release();
            decoder = null;
        }
        // The Surface is released before the SurfaceTexture it wraps.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
