// Stand-in for the live-media SDK's ByteArrayPool: a small pool of equal-sized frame buffers for
// the camera path. Borrowing from an empty pool gives a new buffer.
package com.zalsaza.live.utils;

import java.util.ArrayDeque;

public class ByteArrayPool {
    private final int bufSize;
    private final int maxCount;
    private final ArrayDeque<byte[]> free = new ArrayDeque<byte[]>();

    public ByteArrayPool(int count, int bufSize) {
        this.maxCount = count;
        this.bufSize = bufSize;
    }

    public synchronized byte[] BorrowByteArray() {
        byte[] b = free.poll();
        return b != null ? b : new byte[bufSize];
    }

    public synchronized void ReturnByteArray(byte[] b) {
        if (b != null && b.length == bufSize && free.size() < maxCount) {
            free.push(b);
        }
    }

    public int getBufSize() {
        return bufSize;
    }
}
