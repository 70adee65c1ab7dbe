/*
 * Decodes video with MediaCodec into a Surface backed by a SurfaceTexture on the caller's GL
 * texture. Input comes either from a file read by MediaExtractor (OpenFile, then SeekVideoFrame,
 * StartPlayback and GetNextVideoFrameForPlayback) or from compressed samples the caller pushes
 * (CreateVideoDecoder or CreateVideoDecoderByType, then DecodeFrame). Each decoded frame is
 * released to the surface, and the decoding thread blocks until onFrameAvailable signals through
 * m_frameSyncObject; the caller then latches the frame with updateTexImage. EOS flags,
 * pending-input counts and timestamps are shared by the seek and decode paths and are reset by
 * CleanupDecoder. Public methods return 0 OK, 1 EOF, 2 FAIL or 3 UNUSUAL.
 */
package com.tortavio.songstudio.video.decoder;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * The decoder registers itself as the SurfaceTexture's frame listener, so frame signals reach it
 * through onFrameAvailable rather than from the codec directly.
 */
@TargetApi(16)
public class MediaCodecDecoder implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "MediaCodecDecoder";
    private static final String VIDEO_MIME_TYPE = "video/avc";   //h.264
    /**
     * A compile-time false, so every log call guarded by m_verbose is skipped.
     */
    private static final boolean m_verbose = false;

    private static final int ERROR_OK = 0;
    private static final int ERROR_EOF = 1;
    private static final int ERROR_FAIL = 2;
    /**
     * Only DecodeFrame returns this, when no input buffer could be dequeued and no output was
     * produced in the same call.
     */
    private static final int ERROR_UNUSUAL = 3;  //no input buffer was available and no frame was output

    /**
     * Set only by OpenFile; the CreateVideoDecoder paths leave it null and feed samples through
     * DecodeFrame instead.
     */
    private MediaExtractor m_extractor = null;
    private int m_videoTrackIndex = -1;
    private MediaFormat m_format = null;
    /**
     * Track duration in microseconds from KEY_DURATION; seek and playback targets at or beyond it
     * return EOF.
     */
    private long m_duration = 0;
    /**
     * Stays true until the first sample is read and the extractor advances, which lets
     * SeekInternal skip repositioning when the target lies early in the file.
     */
    private boolean m_extractorInOriginalState = true;

    private SurfaceTexture m_surfaceTexture = null;
    private Surface m_surface = null;
    /**
     * Reused for every dequeueOutputBuffer call, so its fields always describe the most recently
     * dequeued output buffer.
     */
    private MediaCodec.BufferInfo m_bufferInfo = null;
    private MediaCodec m_decoder = null;
    private boolean m_decoderStarted = false;
    /**
     * Filled by SetupDecoder after start and cleared by CleanupDecoder; DecodeFrame treats null as
     * "no running decoder".
     */
    ByteBuffer[] m_decoderInputBuffers = null;

    private Object m_frameSyncObject = new Object();     // guards m_frameAvailable
    private boolean m_frameAvailable = false;

    // Timestamp (microseconds) of the detected media and texture frames
    private long m_timestampOfLastDecodedFrame = Long.MIN_VALUE;
    /**
     * Updated only after a rendered frame has actually reached the texture, whereas
     * m_timestampOfLastDecodedFrame is updated for every non-EOS output, including frames skipped
     * during a seek.
     */
    private long m_timestampOfCurTexFrame = Long.MIN_VALUE;

    // Whether we have a decoded but not yet used texture frame for video playback
    private boolean m_firstPlaybackTexFrameUnconsumed = false;

    /**
     * Records whether any input was queued since the last start or flush; flush is only called
     * when this is true.
     */
    private boolean m_inputBufferQueued = false;
    /**
     * Inputs queued minus outputs received; it chooses the output timeout and is reset to 0 on
     * flush or cleanup.
     */
    private int m_pendingInputFrameCount = 0;

    /**
     * Once either EOS flag is set, seeks recreate the decoder instead of flushing it.
     */
    private boolean m_sawInputEOS = false;
    private boolean m_sawOutputEOS = false;

    public MediaCodecDecoder() {
        m_bufferInfo = new MediaCodec.BufferInfo();
    }

    // Wait for m_frameAvailable to be set, so we know a new texture frame is available
    private boolean AwaitNewImage()
    {
        final int TIMEOUT_MS = 3000;
        synchronized (m_frameSyncObject) {
            while (!m_frameAvailable) {
                try {
                    // A single wait of up to 3 s; if the flag is still unset afterwards the method
                    // returns false instead of waiting again.
                    m_frameSyncObject.wait(TIMEOUT_MS);
                    if (!m_frameAvailable) {
                        Log.e(TAG, "Frame wait timed out!");
                        return false;
                    }
                } catch (InterruptedException ex) {
                    Log.e(TAG, "" + ex.getMessage());
                    ex.printStackTrace();
                    return false;
                }
            }
            // Consumes the signal, so the next call waits for the next frame.
            m_frameAvailable = false;
        }
        return true;
    }

    /**
     * Any exception tears the codec down through CleanupDecoder, so afterwards IsValid is false
     * and the playback and seek methods return EOF until the decoder is set up again.
     */
    private int DecodeToFrame( long desiredTimestampUs, long timestampTolUs ) {
        try {
            return DoDecodeToFrame(desiredTimestampUs,timestampTolUs);
        } catch( Exception ex ) {
            Log.e(TAG, "" + ex.getMessage());
            ex.printStackTrace();
            CleanupDecoder();
            return ERROR_FAIL;
        }
    }

    /**
     * Each iteration feeds at most one sample and polls at most one output. It returns when a
     * frame at or after desired minus tolerance has been rendered, on output EOS, or after more
     * than 100 polls without a decoded frame.
     */
    private int DoDecodeToFrame(long desiredTimestampUs, long timestampTolUs) {
        final int DEQUEUE_TIMEOUT_US = 1000000;

        //output is waited for only when more than this many input frames are pending, or input EOS was queued
        final int MIN_INPUT_FRAME_COUNT = Math.max(m_decoderInputBuffers.length / 3,2);
        int  failCount = 0;
        while (!m_sawOutputEOS )
        {
            if( m_verbose ) Log.d( TAG,
                "desiredTimestampUs" + desiredTimestampUs +
                " m_timestampOfLastDecodedFrame " + m_timestampOfLastDecodedFrame );

            //input EOS haven't been queued, so queue input buffers here
            if( !m_sawInputEOS ) {
                // Waits up to 1 s for a free input buffer; if none frees up, this iteration only
                // polls output.
                int inputBufIndex = m_decoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
                if( inputBufIndex >= 0 ) {
                    ByteBuffer dstBuf = m_decoderInputBuffers[inputBufIndex];
                    int sampleSize = m_extractor.readSampleData(dstBuf, 0);
                    // A negative size means the selected track has no more samples, so an empty
                    // buffer flagged END_OF_STREAM is queued to let the decoder drain.
                    if (sampleSize < 0) {
                        m_decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM );
                        m_sawInputEOS = true;
                    } else {
                        int thisTrackId = m_extractor.getSampleTrackIndex();
                        // Only logged; the sample is still queued with its own timestamp.
                        if (thisTrackId != m_videoTrackIndex) {
                            Log.w(TAG, "WEIRD: got sample from track " + thisTrackId +
                                    ", expected " + m_videoTrackIndex);
                        }

                        long presentationTimeUs = m_extractor.getSampleTime();
                        m_decoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, 0);
                        m_inputBufferQueued = true;

                        m_pendingInputFrameCount ++;
                        if( m_verbose ) Log.d( TAG,"queued " + sampleSize + " bytes of input data, m_pendingInputFrameCount: " +
                        m_pendingInputFrameCount );

                        // Advancing after queueing makes the next read return the following
                        // sample. Clearing the original-state flag makes later early seeks
                        // reposition the extractor.
                        m_extractor.advance();
                        m_extractorInOriginalState = false;
                    }
                }
            }

            int bufferNDesiredTimeTimeout = DEQUEUE_TIMEOUT_US;
            // While few inputs are pending and input has not ended, the output poll does not
            // block, so the loop keeps feeding input. With MIN 4, 3 pending gives timeout 0 and 5
            // pending gives 1 s.
            if (m_pendingInputFrameCount <= MIN_INPUT_FRAME_COUNT && !m_sawInputEOS) {
                bufferNDesiredTimeTimeout = 0;
            }

            int decoderStatus = m_decoder.dequeueOutputBuffer(
                    m_bufferInfo,
                    bufferNDesiredTimeTimeout );

            if( m_verbose ) Log.d( TAG,"m_decoder.dequeueOutputBuffer returned " + decoderStatus );

            // Counted on every iteration and reset only when a non-EOS frame is decoded, so it
            // measures consecutive polls without output.
            failCount++;
            if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER ||
                    decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ) {
                if( m_verbose ) Log.d( TAG, "no output frames available; failCount = " + failCount );
                // no output available yet
            } else if( decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ) {
                // Should happen before receiving buffers, and should only happen once.
                // The MediaFormat contains the buffer geometry.
                MediaFormat newFormat = m_decoder.getOutputFormat();
                if( m_verbose ) Log.d( TAG, "decoder output format changed: " + newFormat );
            } else if( decoderStatus < 0 ) {
                Log.e( TAG, "Unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus );
                return ERROR_FAIL;
            } else {    // decoderStatus >= 0
                // The EOS buffer is released unrendered and leaves both timestamps unchanged.
                if( (m_bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ) {
                    if( m_verbose ) Log.d( TAG, "output EOS" );
                    m_sawOutputEOS = true;
                }

                boolean doRender = false;
                if( !m_sawOutputEOS ) {
                    m_timestampOfLastDecodedFrame = m_bufferInfo.presentationTimeUs;
                    m_pendingInputFrameCount--;

                    // Render only frames within tolerance of the desired time (or any frame if none is desired)
                    if( desiredTimestampUs == Long.MIN_VALUE ||
                            m_timestampOfLastDecodedFrame >= desiredTimestampUs - timestampTolUs ) {
                        doRender = true;
                    }
                    failCount = 0;
                }
                if (m_verbose) Log.e(TAG, "will render output buffer, decoderStatus: " + decoderStatus + " " + System.currentTimeMillis());
                // With render true the frame is sent to the surface and onFrameAvailable fires
                // later; with false the buffer is simply returned to the codec.
                m_decoder.releaseOutputBuffer(decoderStatus, doRender);

                if (doRender) {
                    if (AwaitNewImage()) {
                        // m_bufferInfo still holds this frame, because nothing was dequeued since
                        // the frame was released.
                        m_timestampOfCurTexFrame = m_bufferInfo.presentationTimeUs;
                        return ERROR_OK;
                    } else {
                        Log.e(TAG, "Render decoded frame to surface texture failed!");
                        return ERROR_FAIL;
                    }
                }
            }

            // Reports EOF rather than FAIL, so callers see a stalled decoder the same way as the
            // end of the stream.
            if( failCount > 100 ) {
                Log.e( TAG, "We have tried two many times and can't decode a frame!" );
                return  ERROR_EOF;
            }
        }

        // Reached only after output EOS has been seen, either on entry or during the loop.
        return ERROR_EOF;
    }

    private boolean IsValid() {
        return m_decoder != null;
    }

    private int SeekInternal(long desiredTimestampUs, long timestampTolUs) {
        // Reposition the extractor and reset the decoder unless the desired frame
        // lies shortly after the last decoded frame, or the extractor is untouched
        // and the desired frame is within the first 1.5 seconds.
        boolean needRestart = ( m_timestampOfLastDecodedFrame == Long.MIN_VALUE ||
                  desiredTimestampUs <= m_timestampOfLastDecodedFrame ||
                  desiredTimestampUs >= m_timestampOfLastDecodedFrame + 1500000 ) &&
                ( !m_extractorInOriginalState || desiredTimestampUs >= 1500000);

        // No restart when the target lies ahead of the last decoded frame by less than 1.5 s: last
        // 1,000,000 and desired 1,800,000 decode forward. A fresh file with desired 1,000,000 also
        // decodes from the start. Desired 500,000 after decoding has begun restarts.
        if( needRestart ) {
            if( m_verbose ) Log.d( TAG, "Restarting decoder to seek backwards" );
            try {
                if( m_verbose ) Log.d( TAG, "curTimestamp " + m_timestampOfLastDecodedFrame
                                + " desired timestamp " + desiredTimestampUs );

                // Lands on the sync frame at or before the target, so decoding restarts from a
                // keyframe and DoDecodeToFrame discards frames until the target window.
                m_extractor.seekTo(desiredTimestampUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // Recreating the codec also clears the EOS flags, the pending count and both
                // timestamps through CleanupDecoder.
                if (m_sawInputEOS || m_sawOutputEOS) {
                    // flush doesn't work after EOS, so recreate the decoder
                    CleanupDecoder();
                    if (!SetupDecoder(m_format.getString(MediaFormat.KEY_MIME))) {
                        return ERROR_FAIL;
                    }
                } else if (m_inputBufferQueued) {
                    m_decoder.flush();
                    m_inputBufferQueued = false;
                    m_pendingInputFrameCount = 0;
                }
            } catch( Exception ex ) {
                Log.e( TAG, "" + ex.getMessage() );
                ex.printStackTrace();
                return ERROR_FAIL;
            }
        }

        return DecodeToFrame( desiredTimestampUs, timestampTolUs );
    }

    /**
     * Needs m_format and m_surface set first: configure binds output to the surface, and the input
     * buffers are fetched only after start.
     */
    private boolean SetupDecoder( String videoMime ) {
        try {
            m_decoder = MediaCodec.createDecoderByType( videoMime );
            m_decoder.configure(m_format, m_surface, null, 0);
            m_decoder.start();
            m_decoderStarted = true;
            m_decoderInputBuffers = m_decoder.getInputBuffers();
        } catch( Exception ex ) {
            Log.e( TAG, "" + ex.getMessage() );
            ex.printStackTrace();
            CleanupDecoder(); // Clean up any decoder that may have been partially initialized.
            return false;
        }

        return true;
    }

    /**
     * Releases the codec and resets all decode state, but keeps the extractor, format and surfaces
     * so the codec can be recreated from m_format.
     */
    public void CleanupDecoder() {
        if( m_decoder != null ) {
            if( m_decoderStarted ) {
                try {
                    // Flush only if input has been queued.
                    if( m_inputBufferQueued ) {
                        // Flushes before stop only if input was queued since the last start or
                        // flush.
                        m_decoder.flush();
                        m_inputBufferQueued = false;
                    }
                    m_decoder.stop();
                } catch( Exception ex ) {
                    Log.e( TAG, "" + ex.getMessage() );
                    ex.printStackTrace();
                }
                // These are cleared even if flush or stop threw, and release still runs below.
                m_decoderStarted = false;
                m_decoderInputBuffers = null;
            }
            m_decoder.release();
            m_decoder = null;
        }

        // The resets run even when no codec existed, leaving the state as if nothing had been
        // decoded.
        m_timestampOfLastDecodedFrame = Long.MIN_VALUE;
        m_timestampOfCurTexFrame = Long.MIN_VALUE;
        m_firstPlaybackTexFrameUnconsumed = false;
        m_pendingInputFrameCount = 0;
        m_sawInputEOS = false;
        m_sawOutputEOS = false;
    }

    /**
     * The codec is released first because it renders into the surface released next. Every release
     * is null-checked, so this also undoes a partly completed open.
     */
    public void CloseFile() {
        CleanupDecoder();
        if( m_surface != null ) {
            m_surface.release();
            m_surface = null;
        }
        if( m_surfaceTexture != null ) {
            m_surfaceTexture.release();
            m_surfaceTexture = null;
        }
        if( m_extractor != null ) {
            m_extractor.release();
            m_extractor = null;
            m_videoTrackIndex = -1;
            m_format = null;
            m_duration = 0;
            m_extractorInOriginalState = true;
        }
    }

    /**
     * Sets up raw H.264 decoding, with the whole sps_0 and pps_1 arrays wrapped as csd-0 and
     * csd-1; samples are then pushed with DecodeFrame.
     */
    public boolean CreateVideoDecoder( int width, int height, int texId, byte[] sps_0, int sps_0_len ,byte[] pps_1, int pps_1_len) {
        if( IsValid() ) {
            Log.e( TAG, "You can't call InitDecoder() twice!" );
            return false;
        }

        m_format = MediaFormat.createVideoFormat(VIDEO_MIME_TYPE, width, height);
        m_format.setByteBuffer("csd-0", ByteBuffer.wrap(sps_0));
        m_format.setByteBuffer("csd-1", ByteBuffer.wrap(pps_1));
        if (Build.VERSION.SDK_INT == 16) {
            m_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        }

        try {
            // The texture id must name a GL texture on the caller's context. The listener is
            // attached before the codec exists, so no frame signal is missed.
            m_surfaceTexture = new SurfaceTexture(texId);
            m_surfaceTexture.setOnFrameAvailableListener( this );
            m_surface = new Surface(m_surfaceTexture);
        } catch( Exception ex ) {
            Log.e( TAG, "" + ex.getMessage() );
            ex.printStackTrace();
            return false;
        }

        if( !SetupDecoder( VIDEO_MIME_TYPE ) ) {
            CloseFile();
            return false;
        }

        return true;
    }

    /**
     * Sets the codec-specific data by MIME type. AVC sets csd-0 and csd-1 only when both arrays
     * are non-null; HEVC, MPEG-4 and H.263 use sps_0 alone as csd-0; any other type gets no csd.
     */
    public boolean CreateVideoDecoderByType(String videoMime, int width, int height, int texId, byte[] sps_0, int sps_0_len ,byte[] pps_1, int pps_1_len) {
        if( IsValid() ) {
            Log.e( TAG, "You can't call InitDecoder() twice!" );
            return false;
        }

        m_format = MediaFormat.createVideoFormat(videoMime, width, height);
        ByteBuffer spsBuffer =null;
        ByteBuffer ppsBuffer =null;
        ByteBuffer hevcBuffer = null;
        switch (videoMime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                    spsBuffer = sps_0 != null ? ByteBuffer.wrap(sps_0) : null;
                    ppsBuffer = pps_1 != null ? ByteBuffer.wrap(pps_1) : null;

                if (spsBuffer != null && ppsBuffer != null) {
                    m_format.setByteBuffer("csd-0", spsBuffer);
                    m_format.setByteBuffer("csd-1", ppsBuffer);
                }
                break;
            case MediaFormat.MIMETYPE_VIDEO_HEVC:
                hevcBuffer = sps_0 != null ? ByteBuffer.wrap(sps_0) : null;

                if (hevcBuffer != null) {
                    m_format.setByteBuffer("csd-0", hevcBuffer);
                }
                break;
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                    spsBuffer = sps_0 != null ? ByteBuffer.wrap(sps_0) : null;
                    if (spsBuffer != null) {
                        m_format.setByteBuffer("csd-0", spsBuffer);
                    }
                break;
            case MediaFormat.MIMETYPE_VIDEO_H263:
                    spsBuffer = sps_0 != null ? ByteBuffer.wrap(sps_0) : null;
                    if (spsBuffer != null) {
                        m_format.setByteBuffer("csd-0", spsBuffer);
                    }
                break;
        }

        if (Build.VERSION.SDK_INT == 16) {
            m_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        }

        try {
            m_surfaceTexture = new SurfaceTexture(texId);
            m_surfaceTexture.setOnFrameAvailableListener( this );
            m_surface = new Surface(m_surfaceTexture);
        } catch( Exception ex ) {
            Log.e( TAG, "" + ex.getMessage() );
            ex.printStackTrace();
            return false;
        }

        if( !SetupDecoder( videoMime ) ) {
            CloseFile();
            return false;
        }

        return true;
    }

    /**
     * One input step and one output poll per call. Returns OK after a frame reaches the texture,
     * EOF at output EOS, UNUSUAL when no input buffer was free and nothing came out, and FAIL on
     * errors. It also returns FAIL when input was accepted but no frame was ready yet, which is
     * common while few inputs are pending.
     */
    public int DecodeFrame(byte[] data, int dataSize,long offset){
        boolean unusual = false;
        // Null before setup or after cleanup, and also after a failed setup.
        if( m_decoderInputBuffers == null ) {
            return ERROR_FAIL;
        }

        final int DEQUEUE_TIMEOUT_US = 1000000;

        //output is waited for only when more than this many input frames are pending, or input EOS was queued
        final int MIN_INPUT_FRAME_COUNT = Math.max(m_decoderInputBuffers.length / 3,2);

        //input EOS haven't been queued, so queue input buffers here
        if( !m_sawInputEOS ) {
            int inputBufIndex = -1;
            try {
                // An IllegalStateException here, such as from a codec that is not running, is
                // reported as FAIL.
                inputBufIndex = m_decoder.dequeueInputBuffer(DEQUEUE_TIMEOUT_US);
            }catch (IllegalStateException e){
                e.printStackTrace();
                return ERROR_FAIL;
            }
            if( inputBufIndex < 0 ) {
                unusual = true;
            }else {
                if( m_verbose ) Log.d( TAG, "dequeuing inbut buffer returned " + inputBufIndex + " offset " + offset);

                ByteBuffer dstBuf = m_decoderInputBuffers[inputBufIndex];
                // A zero size marks end of input: an empty EOS buffer is queued, and later calls
                // only drain the remaining frames.
                if (dataSize == 0) {
                    m_decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    if( m_verbose ) Log.d( TAG, "input EOS" );
                    m_sawInputEOS = true;
                } else {
                    // clear resets position and limit so the copy starts at 0. The offset argument
                    // is passed as the presentation time and comes back in m_bufferInfo.
                    dstBuf.clear();
                    dstBuf.put(data, 0, dataSize);
                    m_decoder.queueInputBuffer(inputBufIndex, 0, dataSize, offset, 0);
                    m_inputBufferQueued = true;

                    m_pendingInputFrameCount++;
                    if( m_verbose ) Log.d( TAG, "queued " + dataSize + " bytes of input data, m_pendingInputFrameCount: " +
                            m_pendingInputFrameCount );
                }
                unusual = false;
            }
        }


        int bufferNDesiredTimeTimeout = DEQUEUE_TIMEOUT_US;
        // Same timeout rule as in DoDecodeToFrame: non-blocking while few inputs are pending and
        // input has not ended.
        if(m_pendingInputFrameCount <= MIN_INPUT_FRAME_COUNT && !m_sawInputEOS){
            bufferNDesiredTimeTimeout = 0;
        }

        int decoderStatus = m_decoder.dequeueOutputBuffer(m_bufferInfo, bufferNDesiredTimeTimeout);
        if( m_verbose ) Log.d( TAG, "m_decoder.dequeueOutputBuffer returned " + decoderStatus +
                " duration " + m_bufferInfo.presentationTimeUs );

        if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER ||
                decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ) {
            // no output available yet
        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ) {

            // Should happen before receiving buffers, and should only happen once.
            // The MediaFormat contains the buffer geometry.
            MediaFormat newFormat = m_decoder.getOutputFormat();
            if( m_verbose ) Log.d( TAG, "decoder output format changed: " + newFormat );
        } else if( decoderStatus < 0 ) {
            Log.e( TAG, "Unexpected result from decoder.dequeueOutputBuffer: " + decoderStatus );
            return ERROR_FAIL;
        } else {

            if( (m_bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ) {
                if( m_verbose ) Log.d( TAG, "output EOS" );
                m_sawOutputEOS = true;
            }

            boolean doRender = false;
            if( !m_sawOutputEOS ) {
                m_timestampOfLastDecodedFrame = m_bufferInfo.presentationTimeUs;
                m_pendingInputFrameCount--;
                // Unlike DoDecodeToFrame, every decoded frame is rendered; there is no time
                // window.
                doRender = true;
            }

            m_decoder.releaseOutputBuffer(decoderStatus, doRender);

            if (doRender) {
                if (AwaitNewImage()) {
                    m_timestampOfCurTexFrame = m_bufferInfo.presentationTimeUs;
                    return ERROR_OK;
                } else {
                    Log.e(TAG, "Render decoded frame to surface texture failed!");
                    return ERROR_FAIL;
                }
            }
            // only reached at output EOS
            return ERROR_EOF;
        }

        // Reached only when the output poll gave a status code rather than a buffer.
        if(unusual)
            return ERROR_UNUSUAL;

        return ERROR_FAIL;
    }

    /**
     * After StartPlayback the target frame is already on the texture, so the first call only
     * consumes it. Later calls decode the next frame with no time filter.
     */
    public int GetNextVideoFrameForPlayback() {
        if( !IsValid() ) {
            return ERROR_EOF;
        }

        int res;
        if( !m_firstPlaybackTexFrameUnconsumed ) {
            // No frame left over from the most recent seek, so decode the next one.
            res = DecodeToFrame(Long.MIN_VALUE, 0);
            if(res != ERROR_OK){
                return res;
            }
        } else {
            m_firstPlaybackTexFrameUnconsumed = false;
        }
        return ERROR_OK;
    }

    /**
     * Returns MIN_VALUE until a frame has reached the texture, and again after CleanupDecoder.
     */
    public long GetTimestampOfCurrentTextureFrame() {
        return m_timestampOfCurTexFrame;
    }

    public void GetTransformMatrixOfSurfaceTexture( float[] xform)
    {
        // The array must hold 16 floats. The matrix belongs to the frame latched by the latest
        // updateTexImage.
        if( m_surfaceTexture != null ) {
            m_surfaceTexture.getTransformMatrix(xform);
        }
    }

    /**
     * Uses the first track whose MIME starts with "video/", with the container's track format, csd
     * included, as the codec format. Any failure closes everything opened so far.
     */
    public boolean OpenFile( String filePath, int texId ) {
        if( IsValid() ) {
            Log.e( TAG, "You can't call OpenFile() twice!" );
            return false;
        }

        try {
            m_extractor = new MediaExtractor();
            m_extractor.setDataSource(filePath);
            m_extractorInOriginalState = true;
        } catch( Exception ex ) {
            Log.e( TAG, "" + ex.getMessage() );
            ex.printStackTrace();
            CloseFile();
            return false;
        }

        int trackCount = m_extractor.getTrackCount();
        int index = 0;
        for( ; index < trackCount; index++ ) {
            MediaFormat format = m_extractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                m_videoTrackIndex = index;
                break;
            }
        }
        if( m_videoTrackIndex < 0 ) {
            Log.e( TAG, "Failed to find a video track from " + filePath );
            CloseFile();
            return false;
        }

        // After selecting the track, readSampleData only returns samples of this track.
        m_extractor.selectTrack(m_videoTrackIndex);
        m_format = m_extractor.getTrackFormat(m_videoTrackIndex);

        if (Build.VERSION.SDK_INT == 16) {
            m_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        }

        // A duration is required because SeekVideoFrame and StartPlayback compare targets against
        // it.
        if( !m_format.containsKey( android.media.MediaFormat.KEY_DURATION ) ) {
            Log.e( TAG, "No duration in video track of " + filePath );
            CloseFile();
            return false;
        }
        m_duration = m_format.getLong( android.media.MediaFormat.KEY_DURATION );    // microseconds

        String videoMime = m_format.getString(android.media.MediaFormat.KEY_MIME);
        try {
            m_surfaceTexture = new SurfaceTexture(texId);
            m_surfaceTexture.setOnFrameAvailableListener( this );
            m_surface = new Surface(m_surfaceTexture);
        } catch( Exception ex ) {
            Log.e( TAG, "" + ex.getMessage() );
            ex.printStackTrace();
            CloseFile();
            return false;
        }

        if( !SetupDecoder( videoMime ) ) {
            CloseFile();
            return false;
        }

        return true;
    }

    // Returns 0 (OK) if successful, or 1 (EOF) if we hit EOF without getting any frames, or
    // 2 (FAIL) if it failed to detect any image (with an exception in the log)
    public int SeekVideoFrame( long desiredTimestampUs, long timestampTolUs ) {
        // Negative targets are clamped to 0. If the current texture frame is within tolerance,
        // nothing is decoded: current 1,000,000, desired 1,030,000 and tolerance 40,000 give
        // 30,000 ≤ 40,000, so OK is returned at once.
        if( !IsValid() ) {
            return ERROR_EOF;
        }

        desiredTimestampUs = Math.max(desiredTimestampUs, 0);
        if( desiredTimestampUs >= m_duration ) {
            return ERROR_EOF;
        }

        if( m_timestampOfCurTexFrame == Long.MIN_VALUE ||
            Math.abs( desiredTimestampUs - m_timestampOfCurTexFrame ) > timestampTolUs ) {
            return SeekInternal( desiredTimestampUs, timestampTolUs);
        }

        return ERROR_OK;
    }

    public int StartPlayback( long desiredTimestampUs, long timestampTolUs ) {
        if( !IsValid() ) {
            return ERROR_EOF;
        }

        desiredTimestampUs = Math.max(desiredTimestampUs, 0);
        if( desiredTimestampUs >= m_duration ) {
            return ERROR_EOF;
        }

        // Exact equality is required here; the tolerance is not used. The texture frame is reused
        // only when it is also the newest decoded frame.
        if( desiredTimestampUs == m_timestampOfCurTexFrame &&
            m_timestampOfCurTexFrame == m_timestampOfLastDecodedFrame ) {
            m_firstPlaybackTexFrameUnconsumed = true;
            return ERROR_OK;
        }

        int res = SeekInternal( desiredTimestampUs, timestampTolUs);
        if( res != ERROR_OK ) {
            return res;
        }

        // Marks the frame just decoded by the seek, so the next GetNextVideoFrameForPlayback
        // returns it without decoding.
        m_firstPlaybackTexFrameUnconsumed = true;

        return ERROR_OK;
    }

    /**
     * Resets the codec the way SeekInternal's restart branch does, but without moving any
     * extractor, so DecodeFrame callers can push samples from the new position. It needs m_format
     * set.
     */
    public void beforeSeek() {
        if (m_sawInputEOS || m_sawOutputEOS) {
            // flush doesn't work after EOS, so recreate the decoder
            CleanupDecoder();
            if (!SetupDecoder(m_format.getString(MediaFormat.KEY_MIME))) {
            }
        } else if (m_inputBufferQueued) {
            m_decoder.flush();
            m_inputBufferQueued = false;
            m_pendingInputFrameCount = 0;
        }
    }

    public long getTimestampOfCurTexFrame(){
        return  m_timestampOfCurTexFrame;
    }

    @Override
    public void onFrameAvailable( SurfaceTexture surfaceTexture ) {
        synchronized( m_frameSyncObject ) {
            // A set flag means the previous frame was not yet consumed by AwaitNewImage; the
            // signals merge into one.
            if( m_frameAvailable ) {
                Log.e( TAG, "m_frameAvailable already set, frame could be dropped!");
            }
            m_frameAvailable = true;
            // Wakes the decoding thread blocked in AwaitNewImage.
            m_frameSyncObject.notifyAll();
        }
    }

    /**
     * Latches the newest frame into the GL texture and must run on the thread that owns that
     * texture's context. The returned timestamp is the one recorded when the frame was rendered.
     */
    public long updateTexImage(){
        m_surfaceTexture.updateTexImage();
        return m_timestampOfCurTexFrame;
    }
}
