/*
 * Fixed-size byte FIFO between a producer calling write and a consumer calling awaitAvailable then
 * read; all public operations synchronize on the instance. When writes outrun reads, the oldest
 * bytes are overwritten instead of the writer blocking. writePos and readPos wrap modulo capacity,
 * and size counts unread bytes, from 0 up to capacity.
 */
package com.cydetec.sdk.audio_engine.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RingBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] data;

    private int capacity;

    private int writePos;
    private int readPos;
    private int size;

    private boolean isStop = false;

    public RingBuffer(int capacity) {
        this.capacity = capacity;
        this.data = new byte[capacity];
        this.size = 0;
        this.writePos = 0;
        this.readPos = 0;
        this.isStop  = false;
    }

    public int awaitAvailable(long timeout) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timeout)}, this, changeQuickRedirect, false, 11017, new Class[]{Long.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        synchronized (this) {
            // Waits at most once, and only when empty; write's notifyAll or the timeout ends the
            // wait. An interrupt is swallowed and its status cleared, so a return of 0 can simply
            // mean the timeout passed.
            if (size <= 0 && timeout > 0 && !isStop) {
                try {
                    wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (isStop) {
                return 0;
            }
            return size;
        }
    }

    /**
     * Drops all unread bytes by resetting the positions; waiting threads are not woken.
     */
    public void clear() {
        synchronized (this) {
            this.writePos = 0;
            this.readPos = 0;
            this.size = 0;
        }
    }

    public int write(byte[] in, int size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in, new Integer(size)}, this, changeQuickRedirect, false, 11019, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        synchronized (this) {
            if (isStop) {
                return 0;
            }
            int begin = 0, writeSize = size;
            // Input larger than the buffer keeps only its last capacity bytes, e.g. 10 bytes into
            // capacity 8 copies in[2..9].
            if (writeSize > capacity) {
                begin = writeSize - capacity;
                writeSize = capacity;
            }
            int s = Math.min(writeSize, capacity - writePos);
            System.arraycopy(in, begin, data, writePos, s);

            int len = writeSize - s;
            begin += s;

            this.size += s;

            writePos += s;
            writePos %= capacity;

            if (len > 0) {
                System.arraycopy(in, begin, data, writePos, len);
                writePos += len;
                writePos %= capacity;

                this.size += len;
            }
            // Reaching capacity means the oldest bytes were overwritten, so reading restarts at
            // the write position. Example: capacity 8, size 5, readPos 1, writePos 6; writing 5
            // bytes fills 6, 7, 0, 1, 2, size 10 clamps to 8 and readPos moves to 3.
            if (this.size >= capacity) { // also full condition
                this.size = capacity;
                readPos = writePos;
            }

            notifyAll();
            // Returns the requested count, even when only its tail was kept.
            return size;
        }

    }

    // 非线程安全
    private int copyOut(byte[] out, int maxSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{out, new Integer(maxSize)}, this, changeQuickRedirect, false, 11020, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (isStop) {
            return 0;
        }
        if (size <= 0) {
            return 0;
        }
        int end = 0;
        int readSize = maxSize;
        if (size > 0) {
            // Two-part copy, like write: with capacity 8, readPos 6, size 5 and maxSize 4, it
            // copies data[6..7], wraps, copies data[0..1], returns 4 and leaves size 1.
            int s = Math.min(Math.min(readSize, size), capacity - readPos);
            if (s > 0) {
                System.arraycopy(data, readPos, out, 0, s);
                end += s;

                readPos += s;
                readPos %= capacity;
                size -= s;
                readSize -= s;
            }
        }
        if (size > 0 && readSize > 0) {
            int s = Math.min(readSize, size);
            System.arraycopy(data, readPos, out, end, s);
            end += s;

            readPos += s;
            readPos %= capacity;
            size -= s;
        }
        return end;
    }

    /**
     * Does not block: copies up to expectSize bytes, fewer when less is buffered, and returns the
     * count; out must hold expectSize bytes.
     */
    public int read(byte[] out, int expectSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{out, new Integer(expectSize)}, this, changeQuickRedirect, false, 11021, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        synchronized (this) {
            if (isStop) {
                return 0;
            }
            return copyOut(out, expectSize);
        }
    }


}
