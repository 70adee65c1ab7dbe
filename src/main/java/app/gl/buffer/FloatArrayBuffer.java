package app.gl.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FloatArrayBuffer {

    private final FloatBuffer buffer;

    public FloatArrayBuffer(float[] data) {
        // The buffer is direct and in native byte order, which is what GL reads. Each float takes
        // 4 bytes, so 16 floats take 64 bytes.
        buffer = ByteBuffer.allocateDirect(data.length * Float.SIZE / Byte.SIZE).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
    }

    // Calls go through Buffer so they bind to the Buffer methods on older runtimes.
    public void putData(final float[] data, final int offset, final int size) {
        ((Buffer) buffer).position(offset);
        // Writes data[offset, offset + size) at the same offset in the buffer, then rewinds so
        // readers start at 0.
        buffer.put(data, offset, size);
        ((Buffer) buffer).position(0);
    }

    public void clear() {
        ((Buffer) buffer).clear();
    }
}
