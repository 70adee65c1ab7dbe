/*
 * Wraps one Android MediaCodec video decoder for a caller that works with plain ints and
 * ByteBuffers, returning results in two reused big-endian direct buffers. The expected order is:
 * createSurface if frames should go to a texture, then CreateVideoDecoder. After that come loops
 * of dequeueInputBuffer, getInputBuffer and queueInputBuffer, with setEof at the end of input. On
 * the output side, dequeueOutputBufferIndex is followed by formatChange or getOutputBuffer, then
 * releaseOutPutBuffer. A lock and condition tie releaseOutPutBuffer to the SurfaceTexture frame
 * callback, so a rendered frame can be latched with updateTexImage and its transform read through
 * getMat. While the codec is null, each method that needs it does nothing or returns a sentinel.
 */
package com.tortavio.songstudio.newplayer;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MCDecoder{

    private static final String TAG = "newplayer_MCDecoder";
    private MediaCodec codec = null;
    private MediaFormat format = null;
    private Surface outputSurface = null;
    private SurfaceTexture m_surfaceTexture;
    /**
     * Result of dequeueOutputBufferIndex: bytes 0-3 hold the buffer id, 4-7 the data offset and
     * 8-15 the presentation time in microseconds; it is overwritten by every call, so read it
     * before calling again.
     */
    private ByteBuffer bf = ByteBuffer.allocateDirect(4 * 4);
    /**
     * Result of formatChange: width, height and colour format as three 4-byte ints.
     */
    private ByteBuffer bf2 = ByteBuffer.allocateDirect(3 * 4);
    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    private MediaCodec.BufferInfo output_buffer_info = new MediaCodec.BufferInfo();
    /**
     * 4x4 texture transform filled by getMat; it stays all zeros until a SurfaceTexture exists.
     */
    private float[] matx = new float[16];
    boolean inputEof = false;
    private boolean outputEof = false;

    public MCDecoder() {
        bf.order(ByteOrder.BIG_ENDIAN);
        bf2.order(ByteOrder.BIG_ENDIAN);
    }


    static final int SARIndex_AVCMime = 0;
    static final int SARIndex_HEVCMime = 1;
    static final int SARIndex_MPEG4Mime = 2;
    static final int SARIndex_H263Mime = 3;
    static final String[] SAR_MIME = {"video/avc", "video/hevc",
            "video/mp4v-es", "video/3gpp"};

    /**
     * Exact string match against SAR_MIME, e.g. "video/hevc" gives 1; any other type gives -1,
     * which CreateVideoDecoder treats as needing no codec-specific data.
     */
    private int SAR_MIME_INDEX(String mime) {
        for (int i = 0; i < SAR_MIME.length; ++i) {
            if (SAR_MIME[i].compareTo(mime) == 0)
                return i;
        }
        return -1;
    }

    public void CreateVideoDecoder(String mimeType, int width, int height,
                                   ByteBuffer sps_pss_buf, ByteBuffer pps_buf) {
        // Any previous codec is stopped and released first, so one instance owns at most one
        // codec.
        if (this.codec != null) {
            codec.stop();
            codec.release();
        }
        try {
            Log.i(TAG, "CreateVideoDecoder");
            this.codec = MediaCodec.createDecoderByType(mimeType);
            this.format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mimeType);
            format.setInteger(MediaFormat.KEY_WIDTH, width);
            format.setInteger(MediaFormat.KEY_HEIGHT, height);
            int mime_index = SAR_MIME_INDEX(mimeType);
            // H.263 and MPEG-4 always set csd-0 from the first buffer, AVC sets csd-0 and csd-1
            // only when both buffers are non-null, HEVC sets csd-0 when present, and unlisted
            // types set none.
            switch (mime_index) {
                case SARIndex_H263Mime:
                    format.setByteBuffer("csd-0", sps_pss_buf);
                    break;
                case SARIndex_MPEG4Mime:
                    format.setByteBuffer("csd-0", sps_pss_buf);
                    break;
                case SARIndex_AVCMime:
                    if (sps_pss_buf != null && pps_buf != null) {
                        format.setByteBuffer("csd-0", sps_pss_buf);
                        format.setByteBuffer("csd-1", pps_buf);
                    }
                    break;
                case SARIndex_HEVCMime:
                    if (sps_pss_buf != null) {
                        format.setByteBuffer("csd-0", sps_pss_buf);
                    }
                    break;
                default:
            }
            // outputSurface is non-null only if createSurface ran first; with null, decoded frames
            // stay in the output byte buffers instead of reaching the texture.
            this.codec.configure(format, outputSurface, null, 0);
            this.codec.start();
            this.inputEof = false;
            this.outputEof = false;
            Log.i(TAG, "CreateVideoDecoder success");
        } catch (IOException e) {
            Log.e(TAG, "CreateVideoDecoder: " + e.getMessage());
            this.codec = null;
        }

    }

    public int dequeueInputBuffer(long timeoutUs) {
        if (this.codec == null)
            return -1;
        return this.codec.dequeueInputBuffer(timeoutUs);
    }

    public ByteBuffer dequeueOutputBufferIndex(long timeoutUs) {
        // -5 is written when there is no codec, or when the end-of-stream output buffer has
        // already been returned, since no dequeue happens then.
        int id = -5;
        if (this.codec != null) {
            if (!outputEof) {
                id = this.codec
                        .dequeueOutputBuffer(output_buffer_info, timeoutUs);
                // After the end-of-stream buffer is seen, later calls skip dequeuing and report
                // -5.
                if (id >= 0 && (output_buffer_info.flags
                        & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEof = true;
                }
            }

            // For negative ids only bytes 0-3 are rewritten, so bytes 4-15 keep stale values; the
            // position is left after the last write, so reads should use absolute offsets.
            bf.position(0);
            bf.putInt(id);
            if (id >= 0) {
                bf.putInt(output_buffer_info.offset);
                bf.putLong(output_buffer_info.presentationTimeUs);
            }
            return bf;
        } else {
            bf.position(0);
            bf.putInt(id);
            return bf;
        }
    }

    public void flush() {
        if (this.codec != null) {
            Log.i(TAG, "flush: ");
            this.codec.flush();
        }
    }

    /**
     * Meant for after an output format change; without a codec it writes the placeholder 1, 1, 0.
     */
    public ByteBuffer formatChange() {
        if (this.codec != null) {
            MediaFormat mf = this.codec.getOutputFormat();
            int vWidth = mf.getInteger("width");
            int vHeight = mf.getInteger("height");
            int colorFormat = mf.getInteger("color-format");
            bf2.position(0);
            bf2.putInt(vWidth);
            bf2.putInt(vHeight);
            bf2.putInt(colorFormat);
        } else {
            bf2.position(0);
            bf2.putInt(1);
            bf2.putInt(1);
            bf2.putInt(0);
        }
        return bf2;
    }

    public ByteBuffer getInputBuffer(int index) {
        if (this.codec != null) {
            ByteBuffer bf = this.codec.getInputBuffers()[index];
            // clear() resets position to 0 and limit to capacity, so the caller writes from byte
            // 0, which matches the zero offset that queueInputBuffer always passes.
            bf.clear();
            return bf;
        }
        return null;
    }

    public float[] getMat() {
        if (m_surfaceTexture != null) {
            m_surfaceTexture.getTransformMatrix(this.matx);
        }
        return this.matx;
    }

    public ByteBuffer getOutputBuffer(int index) {
        if (this.codec != null) {
            return this.codec.getOutputBuffers()[index];
        }
        return null;
    }

    public void queueInputBuffer(int index, int size, long presentationTimeUs,
                                 int flags) {
        if (this.codec != null)
            this.codec.queueInputBuffer(index, 0, size, presentationTimeUs,
                    flags);
    }

    public void release() {
        // Holding the lock keeps codec teardown from overlapping a releaseOutPutBuffer call, which
        // takes the same lock.
        lock.lock();
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
        lock.unlock();
        format = null;
        // The texture and surface exist only if createSurface succeeded earlier.
        if (m_surfaceTexture != null) {
            m_surfaceTexture.release();
        }
        if (outputSurface != null) {
            outputSurface.release();
        }
    }



    public void createSurface(final int textureId) {
        // Only the first textureId is used; later calls keep the existing texture and surface.
        if (m_surfaceTexture != null)
            return;
        try {
            m_surfaceTexture = new SurfaceTexture(textureId);
            outputSurface = new Surface(m_surfaceTexture);
            // The callback only wakes the waiter in releaseOutPutBuffer; the frame is latched
            // afterwards by updateTexImage.
            m_surfaceTexture
                    .setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                        @Override
                        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                            lock.lock();
                            condition.signalAll();
                            lock.unlock();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseOutPutBuffer(int index, boolean bool) {
        if (this.codec != null) {
            // The lock is taken before rendering, so the frame callback, which needs the same
            // lock, can signal only after awaitNanos has started waiting.
            lock.lock();
            try {
                // With bool true the buffer is rendered to outputSurface; with false it is just
                // returned to the codec.
                this.codec.releaseOutputBuffer(index, bool);
            } catch (Exception e) {
                Log.i(TAG, "releaseOutPutBuffer: id = " + index + "  " + e.getMessage());
            }
            if (bool) {
                // wait signal
                try {
                    // Waits at most 50 ms (50 * 1,000,000 ns); updateTexImage runs whether a
                    // signal or the timeout ended the wait.
                    condition.awaitNanos(50 * 1000000);
                } catch (InterruptedException e) {
                }
                updateTexImage();
            }
            lock.unlock();

        }
    }

    public void setEof() {
        if (!inputEof) {
            // Waits up to 1,000,000 µs (1 s) for an input buffer; if none frees up, inputEof stays
            // false so a later call tries again.
            int id = dequeueInputBuffer(1000000);
            if (id >= 0) {
                // An empty buffer carrying BUFFER_FLAG_END_OF_STREAM marks the end of input.
                queueInputBuffer(id, 0, 0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                inputEof = true;
            }
        }
    }

    /**
     * Unlike release, this keeps the texture and surface and takes no lock, so CreateVideoDecoder
     * can reuse the same surface.
     */
    public void stop() {
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
        }
    }

    public void updateTexImage() {
        if (m_surfaceTexture != null) {
            // SurfaceTexture requires this call on the thread holding the GL context that owns the
            // texture.
            m_surfaceTexture.updateTexImage();
        }
    }
}
