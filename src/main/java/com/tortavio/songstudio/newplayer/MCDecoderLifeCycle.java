/*
 * Wraps one MCDecoder, built in the constructor, and forwards its operations to it: decoder and
 * surface creation, the input and output buffer calls, texture update, flush, end-of-stream, stop
 * and release. Every public method other than the constructor and setUseMediaCodec first offers
 * the call to PatchProxy with the static changeQuickRedirect. When that result reports
 * isSupported, the patched value is used and MCDecoder is not touched. The only logic of its own
 * is the hardware-codec check, which combines the useMediaCodec flag with the platform API level.
 */
package com.tortavio.songstudio.newplayer;

import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ByteBuffer;

public class MCDecoderLifeCycle {

    /**
     * Because it is static, one redirect covers every instance, and PatchProxy consults it on each
     * call below; while no patch answers, the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to true, so the hardware check passes on API 16 or later until
     * setUseMediaCodec(false) is called. It is read only by isHWCodecAvaliableFromNative and does
     * not stop the other methods from reaching MCDecoder.
     */
    protected boolean useMediaCodec = true;
    protected MCDecoder mediaCodecDecoder;

    public MCDecoderLifeCycle() {
        mediaCodecDecoder = new MCDecoder();
    }

    public void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags) {
        // In the void methods the body runs only when the proxy result is not supported, so a
        // patch replaces the forwarding instead of running in addition to it.
        if (!PatchProxy.proxy(new Object[]{index, offset, presentationTimeUs, flags}, (Object) this, changeQuickRedirect, false, 4564, new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            mediaCodecDecoder.queueInputBuffer(index, offset, presentationTimeUs, flags);
        }
    }

    public int dequeueInputBuffer(long timeoutUs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeoutUs)}, (Object) this, changeQuickRedirect, false, 4562, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            // A patch supplies the int boxed as an Integer and it is unboxed here, so a patch
            // returning another type would fail with ClassCastException.
            return ((Integer) result.result).intValue();
        }
        return mediaCodecDecoder.dequeueInputBuffer(timeoutUs);
    }

    public void createSurface(int textureId) {
        if (!PatchProxy.proxy(new Object[]{new Integer(textureId)}, (Object) this, changeQuickRedirect, false, 4556, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            mediaCodecDecoder.createSurface(textureId);
        }
    }

    public void create(String mime, int width, int height, ByteBuffer sps_buffer, ByteBuffer pps_buffer) {
        if (!PatchProxy.proxy(new Object[]{mime, new Integer(width), new Integer(height), sps_buffer, pps_buffer}, (Object) this, changeQuickRedirect, false, 4557, new Class[]{String.class, Integer.TYPE, Integer.TYPE, ByteBuffer.class, ByteBuffer.class}, Void.TYPE).isSupported) {
            // The public name create maps to MCDecoder.CreateVideoDecoder with the same argument
            // order. The mime string, the dimensions and the sps and pps buffers are passed
            // through unchecked.
            mediaCodecDecoder.CreateVideoDecoder(mime, width, height, sps_buffer, pps_buffer);
        }
    }

    public boolean isHWCodecAvaliableFromNative() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4555, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // With useMediaCodec left true, this returns false on API 15 and true on API 21. After
        // setUseMediaCodec(false) it returns false at any API level and nothing is logged.
        if (this.useMediaCodec) {
            Log.d("problem", "manufacturer=" + Build.MANUFACTURER + " model" + Build.MODEL);
            // API 16 is the level where android.media.MediaCodec was introduced, so devices below
            // it report no hardware codec.
            return Build.VERSION.SDK_INT >= 16;
        } else {
            return false;
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 4558, new Class[0], Void.TYPE).isSupported) {
            mediaCodecDecoder.release();
        }
    }

    public void flush() {
        if (!PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 4560, new Class[0], Void.TYPE).isSupported) {
            mediaCodecDecoder.flush();
        }
    }

    public void setEof() {
        if (!PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 4561, new Class[0], Void.TYPE).isSupported) {
            mediaCodecDecoder.setEof();
        }
    }

    public ByteBuffer getInputBuffer(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, (Object) this, changeQuickRedirect, false, 4563, new Class[]{Integer.TYPE}, ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return mediaCodecDecoder.getInputBuffer(index);
    }

    public void stop() {
        if (!PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 4559, new Class[0], Void.TYPE).isSupported) {
            mediaCodecDecoder.stop();
        }
    }

    public ByteBuffer dequeueOutputBufferIndex(long timeoutUs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeoutUs)}, (Object) this, changeQuickRedirect, false, 4565, new Class[]{Long.TYPE}, ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return mediaCodecDecoder.dequeueOutputBufferIndex(timeoutUs);
    }

    public ByteBuffer formatChange() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4568, new Class[0], ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return mediaCodecDecoder.formatChange();
    }

    public void releaseOutPutBuffer(int index, boolean render) {
        // The render flag is handed to PatchProxy as a Byte of 1 or 0 while the declared parameter
        // type is Boolean.TYPE; MCDecoder itself receives the plain boolean.
        if (!PatchProxy.proxy(new Object[]{new Integer(index), new Byte(render ? (byte) 1 : 0)}, (Object) this, changeQuickRedirect, false, 4566, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            mediaCodecDecoder.releaseOutPutBuffer(index, render);
        }
    }

    public void updateTexImage() {
        if (!PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 4567, new Class[0], Void.TYPE).isSupported) {
            mediaCodecDecoder.updateTexImage();
        }
    }

    public float[] getMat() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4570, new Class[0], float[].class);
        if (result.isSupported) {
            return (float[]) result.result;
        }
        return mediaCodecDecoder.getMat();
    }

    /**
     * Not routed through PatchProxy, so a patch cannot intercept it; the new value takes effect on
     * the next isHWCodecAvaliableFromNative call.
     */
    public void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    public ByteBuffer getOutputBuffer(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, (Object) this, changeQuickRedirect, false, 4569, new Class[]{Integer.TYPE}, ByteBuffer.class);
        if (result.isSupported) {
            return (ByteBuffer) result.result;
        }
        return mediaCodecDecoder.getOutputBuffer(index);
    }
}
