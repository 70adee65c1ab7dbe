/*
 * Wraps a MediaCodec H.264 encoder that takes raw frames from byte arrays. The calls must come in
 * order: CreateVideoEncoder configures and starts the codec, VideoEncodeFromBuffer queues one
 * frame and drains whatever output is ready, and ClearUp releases the codec. Encode calls made
 * after ClearUp or after a failed create return 0. The static model lists are matched against
 * Build.MODEL.
 */
package com.tortavio.songstudio.video.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * H.264 encoder fed with raw frames from memory: each call encodes one frame and copies the
 * encoded bytes the codec has ready into the output array.
 */
public class MediaCodecMemoryEncoder {
    private static final String MIME = "video/avc";
    /** Models whose encoder breaks on memory input. */
    private static final String[] NOT_SUPPORTED_MODELS = {"A7600"};
    /** Models whose encoder reports a colour format it does not take. */
    private static final String[] WRONG_COLOR_FORMAT_MODELS = {"GT-I9300", "GT-N7100"};

    private MediaCodec encoder;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Starts as YUV420 semi-planar. CreateVideoEncoder overwrites it with its argument, even when
     * creation then fails.
     */
    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;

    public static boolean IsInNotSupportedList() {
        return modelIn(NOT_SUPPORTED_MODELS);
    }

    private static boolean modelIn(String[] models) {
        String model = Build.MODEL;
        if (model == null) {
            return false;
        }
        for (String m : models) {
            // This is a substring match, so an entry matches any model name that contains it. A
            // null Build.MODEL matches nothing.
            if (model.contains(m)) {
                return true;
            }
        }
        return false;
    }

    public boolean IsInWrongColorFormatList() {
        return modelIn(WRONG_COLOR_FORMAT_MODELS);
    }

    public int GetSupportedColorFormat() {
        return colorFormat;
    }

    public boolean CreateVideoEncoder(int width, int height, int bitrate, int framerate, int iFrameInterval, int colorFormat) {
        try {
            this.colorFormat = colorFormat;
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            encoder = MediaCodec.createEncoderByType(MIME);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Leaves encoder null, so later encode calls return 0 instead of using a
            // half-configured codec.
            ClearUp();
            return false;
        }
    }

    /** Encodes one frame; returns the number of encoded bytes written to output. */
    public long VideoEncodeFromBuffer(byte[] input, long timeStampMills, byte[] output) {
        if (encoder == null) {
            return 0;
        }
        // Waits up to 10000 µs for a free input buffer. If none frees up, this frame is dropped,
        // but ready output is still drained below.
        int inIndex = encoder.dequeueInputBuffer(10000);
        if (inIndex >= 0) {
            ByteBuffer in = encoder.getInputBuffer(inIndex);
            in.clear();
            in.put(input);
            // Timestamps arrive in milliseconds and MediaCodec takes microseconds, so 40 ms
            // becomes 40000.
            encoder.queueInputBuffer(inIndex, 0, input.length, timeStampMills * 1000, 0);
        }
        int written = 0;
        int outIndex;
        // With timeout 0 this returns at once when nothing is ready. Negative codes such as a
        // format change also end the loop, so a frame's bytes may come back on a later call.
        while ((outIndex = encoder.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
            ByteBuffer out = encoder.getOutputBuffer(outIndex);
            // Clamps to the space left in output. For example, with 1000 bytes left and a
            // 1500-byte buffer, 1000 bytes are copied and the rest of that buffer is released
            // uncopied.
            int size = Math.min(bufferInfo.size, output.length - written);
            if (out != null && size > 0) {
                out.position(bufferInfo.offset);
                out.get(output, written, size);
                written += size;
            }
            encoder.releaseOutputBuffer(outIndex, false);
        }
        return written;
    }

    public void ClearUp() {
        if (encoder != null) {
            try {
                // stop throws IllegalStateException when the codec isn't running; release still
                // runs. Nulling encoder makes a second ClearUp a no-op.
                encoder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            encoder.release();
            encoder = null;
        }
    }
}
