/*
 * Encodes frames drawn onto its input surface and writes them to an MP4. The constructor starts
 * the codec and creates the muxer, and drainEncoder is called repeatedly to move output into the
 * muxer. signalInputEnd drains until end of stream, and shutdown releases everything. The muxer
 * starts only once the codec reports its output format, so no samples are written before that.
 */
package com.tortavio.songstudio.video.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/** H.264 encoder fed through an input surface, muxed into an MP4 file. */
public class MediaCodecSurfaceEncoder {
    private static final String MIME = "video/avc";
    private final MediaCodec encoder;
    private final MediaMuxer muxer;
    private final Surface inputSurface;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int trackIndex = -1;
    private boolean muxerStarted;
    private boolean endOfStream;

    public MediaCodecSurfaceEncoder(int width, int height, int bitRate, int frameRate, String outputPath) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public void signalInputEnd() {
        encoder.signalEndOfInputStream();
        // Each drain pass returns as soon as no output is ready, so this loop spins until the
        // end-of-stream buffer appears.
        while (!endOfStream) {
            drainEncoder();
        }
    }

    /** Moves every encoded frame the codec has ready into the muxer. */
    public void drainEncoder() {
        while (true) {
            int index = encoder.dequeueOutputBuffer(bufferInfo, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // addTrack must come before muxer.start, and the track format only becomes
                // available once the codec reports it here.
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec-config data reaches the muxer through the output format, so it is not
                    // also written as a sample.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0 && muxerStarted && data != null) {
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    endOfStream = true;
                    return;
                }
            }
        }
    }

    public void shutdown() {
        encoder.stop();
        encoder.release();
        inputSurface.release();
        // MediaMuxer.stop throws if the muxer never started, which happens when no output format
        // arrived.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
    }
}
