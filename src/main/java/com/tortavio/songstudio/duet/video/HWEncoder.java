package com.tortavio.songstudio.duet.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Encodes frames drawn on the input Surface to H.264 and writes them to an MP4 file. The muxer
 * track is added only when the encoder first reports its output format.
 */
@TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class HWEncoder{
    private static final String TAG = "VideoEncoder";
    private static final boolean VERBOSE = false;
    public static final String MIME_TYPE = "video/avc"; // H.264 Advanced Video
    private static final int IFRAME_INTERVAL = 1;
    private static final int TIMEOUT_USEC = 5000;
    private long lastPresentationTimeUs;
    private boolean mEndOfStream;
    private MediaMuxer mMuxer;
    private int mTrackIndex;
    private MediaCodec mEncoder;
    private Surface mInputSurface;
    private MediaCodec.BufferInfo mBufferInfo;

    private MuxerCallback muxerCallback = new MuxerCallback() {
        @Override
        public void startMux(MediaFormat format) {
            // addTrack must come before start(). This runs on INFO_OUTPUT_FORMAT_CHANGED, because
            // only then does the format carry the codec config.
            mTrackIndex = mMuxer.addTrack(format);
            mMuxer.start();
        }

        @Override
        public void stopMux() {
            try{
                // mTrackIndex stays -1 until startMux runs, so a muxer that was never started is
                // not stopped here.
                if (-1 != mTrackIndex && null != mMuxer) {
                    mMuxer.stop();
                    mMuxer.release();
                    mMuxer = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void writePacket(ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo) {
            mMuxer.writeSampleData(mTrackIndex, encodedData, bufferInfo);
        }
    };

    interface MuxerCallback {
        void startMux(MediaFormat format);

        void stopMux();

        void writePacket(ByteBuffer encodedData, MediaCodec.BufferInfo bufferInfo);
    }

    /**
     * Configures encoder and muxer state, and prepares the input Surface.
     */
    public HWEncoder(int width, int height, int bitRate,
                       int frameRate, String outputFile) throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // One key frame per second of video.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);

        // Create a MediaCodec encoder, and configure it with our format.  Get a Surface
        // we can use for input.
        try {
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input Surface has to be created after configure() and before start().
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
        } catch (Exception e) {
            throw e;
        }
        // Create a MediaMuxer.  We can't add the video track and start() the muxer here,
        // because our MediaFormat doesn't have the Magic Goodies.  These can only be
        // obtained from the encoder after it has started processing data.
        //
        // We're not actually interested in multiplexing audio.  We just want to convert
        // the raw H.264 elementary stream we get from MediaCodec into a .mp4 file.
        try {
            mMuxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }

        // -1 means "no track yet". stopMux relies on this.
        mTrackIndex = -1;
    }

    /**
     * Dequeues one output buffer from the encoder and passes it to the muxer.
     */
    public void drainEncoder() {
        // Each call handles at most one dequeue and waits up to 5000 µs (5 ms). Callers have to
        // keep calling to drain the encoder.
        mBufferInfo = new MediaCodec.BufferInfo();

        // The returned index points into this array, so it is fetched before dequeueing.
        ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
        int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no output available yet
            Log.i(TAG, "no output available yet");
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // not expected for an encoder
            Log.i(TAG, " not expected for an encoder");
            mEncoder.getOutputBuffers();
        } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // should happen before receiving buffers, and should only happen once
            MediaFormat newFormat = mEncoder.getOutputFormat();

            muxerCallback.startMux(newFormat);

            Log.d(TAG, "encoder output format changed: " + newFormat);
        } else if (encoderStatus < 0) {
            Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                    encoderStatus);
            // let's ignore it
        } else {
            ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
            if (encodedData == null) {
                throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                        " was null");
            }

            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // The codec config data was pulled out and fed to the muxer when we got
                // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                mBufferInfo.size = 0;
            }
            // Keeps the written timestamps non-decreasing. A buffer stamped earlier than the last
            // one written is skipped but still released. Because the field starts at 0, a negative
            // timestamp is never written.
            if (mBufferInfo.presentationTimeUs >= lastPresentationTimeUs) {
                if (mBufferInfo.size != 0) {
                    ((Buffer) encodedData).position(mBufferInfo.offset);
                    ((Buffer) encodedData).limit(mBufferInfo.offset + mBufferInfo.size);

                    //写入文件
                    muxerCallback.writePacket(encodedData, mBufferInfo);
                    lastPresentationTimeUs = mBufferInfo.presentationTimeUs;
                } else {
                    Log.i(TAG, "why mBufferInfo.size is equals 0");
                }
            }

            // Every dequeued index is released, including skipped and config buffers, so the
            // encoder gets its output buffers back.
            mEncoder.releaseOutputBuffer(encoderStatus, false);

            // End of stream is logged and marked here; shutdown() drains until it is seen.
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.w(TAG, "reached end of stream unexpectedly");
                mEndOfStream = true;
            }
        }
    }

    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Releases encoder resources.
     */
    public void shutdown() {
        if (mEncoder != null) {
            mEncoder.signalEndOfInputStream();
            while (!mEndOfStream) {
                drainEncoder();
            }
            // The encoder is stopped before the muxer, so no packet is written to a stopped muxer.
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }

        if (muxerCallback != null) {
            muxerCallback.stopMux();
        }
    }
}
