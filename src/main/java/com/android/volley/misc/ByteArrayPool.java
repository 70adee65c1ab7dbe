/*
 * Recycles byte arrays to cut allocation. Each pooled buffer sits in two lists at once: one in
 * return order, used for eviction, and one sorted by length, used for lookup. currentSize tracks
 * their total bytes. getBuf takes the smallest buffer that fits, and returnBuf inserts a buffer
 * and then trimToSize drops the oldest returns until the total is within sizeLimit.
 */
package com.android.volley.misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple pool of byte[] buffers. Not necessarily but practically for usage in Volley requests.
 * 当每次需要一个内存时，首先在内存池里寻求一个合适的内存，当超过 sizeLimit 时，移除最早归还的缓冲区。
 */
public class ByteArrayPool {
    /**
     * Orders by length alone, so equal-length buffers compare as equal and the binary search may
     * place a new one anywhere among them.
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * 按归还顺序存放：最早归还的靠前
     */
    private List<byte[]> byUsage = new LinkedList();
    /**
     * 根据buff的大小，将内存区别存放：空间小的靠前
     */
    private List<byte[]> bySize = new ArrayList(64);
    /**
     * 当前ByteArrayPool的字节缓冲大小
     */
    private int currentSize = 0;
    private final int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int len) {
        // Scanning the sorted list from the front finds the smallest buffer that fits. For
        // example, with pooled lengths 128, 512 and 4096 and len 300, the 512 buffer is returned.
        // The array can be longer than len, and when nothing fits a fresh exact-size array is made
        // without touching currentSize.
        for (int i = 0; i < this.bySize.size(); ++i) {
            byte[] buf = (byte[]) this.bySize.get(i);
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                // 从池中取出该缓冲区
                this.bySize.remove(i);
                this.byUsage.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /**
     * @param buf 归还到池中的缓冲区，为null或大于 sizeLimit 的不回收
     */
    public synchronized void returnBuf(byte[] buf) {
        if (buf != null && buf.length <= this.sizeLimit) {
            this.byUsage.add(buf);
            // binarySearch returns minus the insertion point minus one when no equal length
            // exists. For example, pooled lengths 128 and 512 and a new 256 give -2, which becomes
            // index 1.
            int pos = Collections.binarySearch(this.bySize, buf, SIZE_COMPARATOR);
            if (pos < 0) {
                pos = -pos - 1;
            }

            this.bySize.add(pos, buf);
            this.currentSize += buf.length;
            this.trimToSize();
        }
    }

    /**
     * 移除最早归还的缓冲区，直到大小不超过sizeLimit
     */
    private synchronized void trimToSize() {
        while (this.currentSize > this.sizeLimit) {
            //移除排在 byUsage 链表第一个的数据块（最早归还的）
            byte[] buf = (byte[]) this.byUsage.remove(0);
            // List.remove(Object) uses equals, which for arrays is identity, so the exact evicted
            // instance is dropped even when other buffers share its length.
            this.bySize.remove(buf);
            this.currentSize -= buf.length;
        }

    }
}
