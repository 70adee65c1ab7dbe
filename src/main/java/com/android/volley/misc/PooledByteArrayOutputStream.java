/*
 * A ByteArrayOutputStream whose backing array comes from a ByteArrayPool. The first buffer is
 * borrowed, and growth copies into a larger pooled buffer and returns the old one. close gives the
 * buffer back to the pool.
 */
package com.android.volley.misc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

	private final ByteArrayPool pool;

	public PooledByteArrayOutputStream(final ByteArrayPool pool, final int size) {
		super();
		this.pool = pool;
		// Requests at least 256 bytes, so a size of 0 or 10 still borrows a buffer of 256 bytes or
		// more.
		buf = pool.getBuf(Math.max(size, 256));
	}

	private void ensureCapacity(final int count) {
		if (this.count + count <= buf.length) {
			return;
		}
		// 2 * (this.count + count)是为了避免可能会多次申请新的内存
		final byte[] newBuffer = pool.getBuf(2 * (this.count + count));
		System.arraycopy(buf, 0, newBuffer, 0, this.count);
		pool.returnBuf(buf);
		buf = newBuffer;
	}

	@Override
	public void close() throws IOException {
		pool.returnBuf(buf);
		// Nulling buf makes the later finalize pass null, which returnBuf ignores, so the array is
		// not pooled twice. The stream must not be written after close.
		buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		pool.returnBuf(buf);
	}

	@Override
	public synchronized void write(final byte[] buffer, final int offset,
			final int len) {
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(final int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}
}
