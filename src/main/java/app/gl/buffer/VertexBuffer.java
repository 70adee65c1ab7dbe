/*
 * Holds a direct, native-ordered float buffer filled once from an array, lets callers overwrite a
 * slice in place, and rewinds position to 0 after each write so reads start at the front.
 */
package app.gl.buffer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * VertexBuffer 缓存区
 */
public class VertexBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 缓存区数据
    private final FloatBuffer buffer;

    public VertexBuffer(float[] floatBuffer) {
        // Four bytes per float; position is left at the array's length until writeRange or clear
        // resets it.
        this.buffer = ByteBuffer.allocateDirect(floatBuffer.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(floatBuffer);
    }

    /**
     * 顶点缓存区
     */
    public void writeRange(float[] data, int size, int ret) {
        // size is both the source offset in data and the destination index, and ret is the count:
        // size 3 and ret 2 copy data[3] and data[4] into slots 3 and 4.
        if (!PatchProxy.proxy(new Object[]{data, new Integer(size), new Integer(ret)}, this, changeQuickRedirect, false, 779, new Class[]{float[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            ((Buffer) buffer).position(size);
            buffer.put(data, size, ret);
            ((Buffer) buffer).position(0);
        }
    }

    /**
     * 重置 FloatBuffer 的 position 和 limit
     */
    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 780, new Class[0], Void.TYPE).isSupported) {
            ((Buffer) buffer).clear();
        }
    }
}
