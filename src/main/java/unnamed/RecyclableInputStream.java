/*
 * Pooled stream wrapper that swallows IOExceptions from read and skip. It stores the exception and
 * reports end of stream (-1) or 0 bytes skipped, so consumers just see the stream end and the
 * owner checks getException afterwards. obtain() takes an instance from the static pool or creates
 * one, and release() clears it and puts it back.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class RecyclableInputStream extends InputStream {
    /**
     * Shared across threads; every access is synchronized on the queue.
     */
    private static final Queue<RecyclableInputStream> POOL;
    /**
     * Holds the most recent swallowed exception; only release() clears it.
     */
    private IOException exception;
    private InputStream wrapped;

    static {
        POOL = LifecycleUtil.createQueue(0);
    }

    public static RecyclableInputStream obtain(InputStream toWrap) {
        RecyclableInputStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        if (result == null) {
            result = new RecyclableInputStream();
        }
        result.wrapped = toWrap;
        return result;
    }

    RecyclableInputStream() {}

    /**
     * available, close, mark, markSupported and reset pass straight through, so their IOExceptions
     * still reach the caller.
     */
    @Override
    public final int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public final void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public final void mark(int readlimit) {
        this.wrapped.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return this.wrapped.markSupported();
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int result;
        try {
            result = this.wrapped.read(buffer);
        } catch (IOException e) {
            result = -1;
            this.exception = e;
        }
        return result;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result;
        try {
            result = this.wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            result = -1;
            this.exception = e;
        }
        return result;
    }

    @Override
    public final synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long result;
        try {
            result = this.wrapped.skip(byteCount);
        } catch (IOException e) {
            // A failed skip reports that nothing was skipped, not end of stream.
            result = 0;
            this.exception = e;
        }
        return result;
    }

    @Override
    public final int read() throws IOException {
        int result;
        try {
            result = this.wrapped.read();
        } catch (IOException e) {
            result = -1;
            this.exception = e;
        }
        return result;
    }

    public final IOException getException() {
        return this.exception;
    }

    /**
     * After release, obtain may hand this instance out again, so the caller must not use it
     * further. The wrapped stream is not closed here.
     */
    public final void release() {
        this.exception = null;
        this.wrapped = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }
}
