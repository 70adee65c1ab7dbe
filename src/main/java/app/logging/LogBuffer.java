/*
 * Collects log strings in a concurrent queue with a running character total, then copies them
 * through a caller-supplied char buffer into two writers. append adds a string and returns the new
 * total, and reset clears both. flushTo writes the queued text in buffer-sized chunks without
 * removing it.
 */
package app.logging;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class LogBuffer implements Iterable<String> {
	private ConcurrentLinkedQueue<String> queue = null;
	private AtomicInteger charCount = null;

	public LogBuffer() {
		queue = new ConcurrentLinkedQueue<String>();
		charCount = new AtomicInteger(0);
	}

	/**
	 * The returned total lets the caller decide when to flush, and a null s throws from
	 * s.length().
	 */
	public int append(String s) {
		int l = s.length();
		queue.add(s);
		return charCount.addAndGet(l);
	}

	public void reset() {
		queue.clear();
		charCount.set(0);
	}

	@Override
	public Iterator<String> iterator() {
		return queue.iterator();
	}

	public void flushTo(Writer[] wArray, char[] buf) throws IOException {
		// The array needs at least two slots, but either writer may be null and is then skipped.
		if (wArray == null || buf == null || buf.length == 0 || wArray.length < 2) {
			return;
		}
		final Writer w0 = wArray[0];
		final Writer w1 = wArray[1];
		final int bufSize = buf.length;
		int offset = 0;
		int remaining = bufSize;

		Iterator<String> stringIter = iterator();
		while (stringIter.hasNext()) {
			String msg = stringIter.next();
			int msgLen = msg.length();
			int startPos = 0;
			while (msgLen > 0) {
				int endPos;
				int chunkSize;
				do {
					// For example, a 4-char buffer holding 3 chars and a 5-char message: 1 char
					// fills the buffer and it is written. The other 4 chars then refill it from
					// offset 0, and it is written again.
					chunkSize = (remaining > msgLen) ? msgLen : remaining;
					endPos = startPos + chunkSize;
					msg.getChars(startPos, endPos, buf, offset);
					remaining -= chunkSize;
					offset += chunkSize;
					msgLen -= chunkSize;
					if (remaining == 0) {
						break;
					}
					startPos = endPos;
				} while (msgLen > 0);
				// buffer is full: write it out and start over
				if (remaining == 0) {
					if (w0 != null) {
						try {
							// Write failures are swallowed, so the other writer still gets the
							// data.
							w0.write(buf, 0, bufSize);
						} catch (Exception e) {
						}
					}
					if (w1 != null) {
						try {
							w1.write(buf, 0, bufSize);
						} catch (Exception e) {
						}
					}
					remaining = bufSize;
					startPos = endPos;
					offset = 0;
				}
			}
		}
		// A partly filled buffer is written only up to offset.
		if (offset > 0) {
			if (w0 != null) {
				try {
					w0.write(buf, 0, offset);
				} catch (Exception e) {
				}
			}
			if (w1 != null) {
				try {
					w1.write(buf, 0, offset);
				} catch (Exception e) {
				}
			}
		}

		if (w0 != null) {
			try {
				w0.flush();
			} catch (Exception e) {
			}
		}
		if (w1 != null) {
			try {
				w1.flush();
			} catch (Exception e) {
			}
		}
	}

	public int getCharCount() {
		return charCount.get();
	}
}
