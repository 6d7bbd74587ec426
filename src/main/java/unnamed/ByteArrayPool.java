/*
 * Process-wide pool of 64 KiB byte buffers. getBytes hands out a pooled buffer or allocates a new
 * one, and releaseBytes returns a buffer for reuse. Access to the queue is synchronized on the
 * queue itself.
 */
package unnamed;

import android.util.Log;

import java.util.Queue;

public final class ByteArrayPool {

	private static final ByteArrayPool INSTANCE;

	private final Queue<byte[]> pool;

	static {
		INSTANCE = new ByteArrayPool();
	}

	private ByteArrayPool() {

		pool = LifecycleUtil.createQueue(0);
	}

    public static ByteArrayPool getInstance() {

		return INSTANCE;
	}

	public final byte[] getBytes() {

		byte[] result;
		synchronized (pool) {
			result = pool.poll();
		}
		if (result == null) {
			result = new byte[65536];
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "Created temp bytes");
			}
		}

		return result;
	}

	public final boolean releaseBytes(byte[] bytes) {

		boolean accepted = false;

		// Only buffers of exactly 65536 bytes are kept, and at most 32 of them; any other buffer
		// is dropped and the false result reports that.
		if (bytes.length == 65536) {
			synchronized (pool) {
				if (pool.size() < 32) {
					accepted = true;
					pool.offer(bytes);
				}
			}
		}

		return accepted;
	}

	private static final String TAG = "ByteArrayPool";

}
