/*
 * Owns a decoder wrapper (MCDecoderLifeCycle) and an encoder wrapper (MediaCodecEncoderLifeCycle),
 * both built in the constructor, and exposes their operations through one flat set of methods.
 * Decoder operations go to the first wrapper and encoder operations to the second. In two cases
 * the arguments or the result are reshaped on the way. Every method other than the constructor
 * first offers the call to PatchProxy with this class's own static changeQuickRedirect, so a patch
 * can step in here before the inner wrapper applies its own check. The two halves share no state
 * in this class.
 */
package com.tortavio.songstudio.newplayer;

import android.view.Surface;

import com.tortavio.songstudio.video.encoder.MediaCodecEncoderLifeCycle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;

public class MCLifeCycle {

    /**
     * This field is separate from MCDecoderLifeCycle.changeQuickRedirect, so patching a method
     * here does not patch the wrapper method it forwards to, and the reverse also holds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor and kept for the object's life; the decoder-side methods and
     * setUseMediaCodecDecoder reach the decoder only through it.
     */
    protected MCDecoderLifeCycle decoderLifeCycle;

    /**
     * Created alongside the decoder wrapper, so consecutive encoder-side calls below all act on
     * this same encoder wrapper instance.
     */
    protected MediaCodecEncoderLifeCycle encoderLifeCycle;

    public MCLifeCycle() {
        this.decoderLifeCycle = new MCDecoderLifeCycle();
        this.encoderLifeCycle = new MediaCodecEncoderLifeCycle();
    }


    public void decoderQueueInputBuffer(int index, int offset, long presentationTimeUs, int flags) {
        // The arguments are autoboxed into the Object array in the same order as the Class array,
        // so both must change together if the signature changes.
        if (!PatchProxy.proxy(new Object[]{index, offset, presentationTimeUs, flags}, this, changeQuickRedirect, false, 4581, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            decoderLifeCycle.queueInputBuffer(index, offset, presentationTimeUs, flags);
        }
    }

    public int decoderDequeueInputBuffer(long timeoutUs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeoutUs)}, this, changeQuickRedirect, false, 4579, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns whatever int the decoder wrapper's dequeue yields; this layer does not translate
        // the value.
        return decoderLifeCycle.dequeueInputBuffer(timeoutUs);
    }

    public void decoderCreateSurface(int textureId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(textureId)}, this, changeQuickRedirect, false, 4573, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            decoderLifeCycle.createSurface(textureId);
        }
    }

    public void decoderCreate(String mime, int width, int height, ByteBuffer sps_buffer, ByteBuffer pps_buffer) {
        if (!PatchProxy.proxy(new Object[]{mime, new Integer(width), new Integer(height), sps_buffer, pps_buffer}, this, changeQuickRedirect, false, 4574, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ByteBuffer.class, ByteBuffer.class}, Void.TYPE).isSupported) {
            decoderLifeCycle.create(mime, width, height, sps_buffer, pps_buffer);
        }
    }

    public boolean isHWCodecAvaliableFromNative() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4572, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // Two layers can answer here: first a patch on this class, then a patch on
        // MCDecoderLifeCycle, and only after both the useMediaCodec flag and API-level test.
        return decoderLifeCycle.isHWCodecAvaliableFromNative();
    }

    public void decoderRelease() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4575, new Class[0], Void.TYPE).isSupported) {
            decoderLifeCycle.release();
        }
    }

    public void decoderFlush() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4577, new Class[0], Void.TYPE).isSupported) {
            decoderLifeCycle.flush();
        }
    }

    public void decoderSetEof() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4578, new Class[0], Void.TYPE).isSupported) {
            decoderLifeCycle.setEof();
        }
    }

    public ByteBuffer decoderGetInputBuffer(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4580, new Class[]{Integer.TYPE}, ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return decoderLifeCycle.getInputBuffer(index);
    }

    public void decoderStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4576, new Class[0], Void.TYPE).isSupported) {
            decoderLifeCycle.stop();
        }
    }

    public ByteBuffer decoderDequeueOutputBufferIndex(long timeoutUs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeoutUs)}, this, changeQuickRedirect, false, 4582, new Class[]{Long.TYPE}, ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return decoderLifeCycle.dequeueOutputBufferIndex(timeoutUs);
    }

    public ByteBuffer decoderFormatChange() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4585, new Class[0], ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return decoderLifeCycle.formatChange();
    }

    public void decoderReleaseOutPutBuffer(int index, boolean render) {
        if (!PatchProxy.proxy(new Object[]{new Integer(index), new Byte(render ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4583, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            decoderLifeCycle.releaseOutPutBuffer(index, render);
        }
    }

    public void decoderUpdateTexImage() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4584, new Class[0], Void.TYPE).isSupported) {
            decoderLifeCycle.updateTexImage();
        }
    }

    public float[] decoderGetMat() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4587, new Class[0], float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        }
        return decoderLifeCycle.getMat();
    }

    public void setUseMediaCodecDecoder(boolean useMediaCodec) {
        // Unlike the inner setter, this one can be patched. When a patch claims the call, the
        // decoder wrapper's flag keeps its old value.
        if (!PatchProxy.proxy(new Object[]{new Byte(useMediaCodec ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4571, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            decoderLifeCycle.setUseMediaCodec(useMediaCodec);
        }
    }

    public ByteBuffer decoderGetOutputBuffer(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 4586, new Class[]{Integer.TYPE}, ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return decoderLifeCycle.getOutputBuffer(index);
    }




    public Surface getEncodeSurfaceFromNative() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4595, new Class[0], Surface.class);
        if (result.isSupported) {
            return (Surface) result.result;
        }
        // The Surface comes straight from the encoder wrapper, and this class keeps no reference
        // to it, so each call asks the wrapper again.
        return encoderLifeCycle.getEncodeSurface();
    }

    public long videoEncodeFromBufferFromNative(byte[] input, long exptime, byte[] output) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input, new Long(exptime), output}, this, changeQuickRedirect, false, 4592, new Class[]{byte[].class, Long.TYPE, byte[].class}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // The input, exptime and output arguments go to videoEncodeFromBuffer unchanged, and its
        // long result is returned as is.
        return encoderLifeCycle.videoEncodeFromBuffer(input, exptime, output);
    }

    public void drainEncodedDataCalledFromNative() {
        // As in the other void methods, the drain is skipped entirely when a patch claims the
        // call.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4597, new Class[0], Void.TYPE).isSupported) {
            encoderLifeCycle.drainEncodedData();
        }
    }

    public void clearUpVideoEncoderFromNative() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4593, new Class[0], Void.TYPE).isSupported) {
            encoderLifeCycle.clearUpVideoEncoder();
        }
    }

    public boolean createVideoEncoderFromNative(int width, int height, int bitrate, int frame_rate, int frameinterval, int color_format) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(bitrate), new Integer(frame_rate), new Integer(frameinterval), new Integer(color_format)}, this, changeQuickRedirect, false, 4591, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The six ints go to createVideoEncoder in the same order, and its boolean result is
        // returned as is.
        return encoderLifeCycle.createVideoEncoder(width, height, bitrate, frame_rate, frameinterval, color_format);
    }

    public void createMediaCodecSurfaceEncoderFromNative(String outFilePath, int width, int height, int colorFormat, int bitRate) {
        if (!PatchProxy.proxy(new Object[]{outFilePath, new Integer(width), new Integer(height), new Integer(colorFormat), new Integer(bitRate)}, this, changeQuickRedirect, false, 4594, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // The argument order differs here: outFilePath comes first in this method but last in
            // createMediaCodecSurfaceEncoder, while width, height, colorFormat and bitRate keep
            // their relative order. Because the four values are all ints, a swap would still
            // compile and would silently fill the wrong slots.
            encoderLifeCycle.createMediaCodecSurfaceEncoder(width, height, colorFormat, bitRate, outFilePath);
        }
    }

    public void closeMediaCodecCalledFromNative() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4596, new Class[0], Void.TYPE).isSupported) {
            // closeMediaCodec and clearUpVideoEncoderFromNative reach different encoder-wrapper
            // methods, and this class does not tie them together.
            encoderLifeCycle.closeMediaCodec();
        }
    }

    public int getMediaCodecSupportedColorFormatFromNative() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4589, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return encoderLifeCycle.getSupportedColorFormat();
    }

    public int considerUseWhichEncoderFromNative() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4588, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }

        // The enum constant is reduced to its ordinal, so the int depends on the declaration order
        // of that enum's constants. For example, the second constant yields 1, and reordering the
        // enum changes what callers receive without a compile error.
        return encoderLifeCycle.considerUseWhichEncoder().ordinal();
    }

    public boolean isInWrongColorFormatListFormatFromNative() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4590, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The wrapper method is isInWrongColorFormatList, without the extra Format in this
        // method's name, and its boolean is passed through.
        return encoderLifeCycle.isInWrongColorFormatList();
    }

    public void signalInputEndFromNative() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4598, new Class[0], Void.TYPE).isSupported) {
            // Forwarded without any state check in this class, so its order relative to the drain
            // and clear-up calls rests with the caller and the encoder wrapper.
            encoderLifeCycle.signalInputEnd();
        }
    }

}
