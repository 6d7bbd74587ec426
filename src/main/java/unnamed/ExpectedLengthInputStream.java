/*
 * Wraps a stream whose total length is known in advance and turns an early end of stream into an
 * IOException instead of a silent -1. Every read path goes through updateReadCount, which adds up
 * the bytes read.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {

	private final long expectedLength;
	private int bytesRead;

	public static InputStream wrap(InputStream result, long expected) {

		return new ExpectedLengthInputStream(result, expected);
	}

	private ExpectedLengthInputStream(InputStream result, long expected) {

		super(result);
		expectedLength = expected;
	}

	@Override
	public final synchronized int available() throws IOException {

		// Reports the larger of the bytes still expected and what the wrapped stream has ready;
		// for example, expected 100, read 60 and wrapped 10 gives 40.
		return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
	}

	@Override
	public final synchronized int read() throws IOException {

		return this.updateReadCount(super.read());
	}

	@Override
	public final int read(byte[] buffer) throws IOException {

		// Delegates to the three-argument read so that bytes are counted only once.
		return this.read(buffer, 0, buffer.length);
	}

	@Override
	public final synchronized int read(byte[] buffer, int offset, int length) throws IOException {

		return this.updateReadCount(super.read(buffer, offset, length));
	}

	private int updateReadCount(int result) throws IOException {

		// A negative result means end of stream; it is returned normally only once at least the
		// expected count has been read.
		if (result >= 0)
			this.bytesRead += result;
		else if (this.expectedLength - this.bytesRead > 0L) {
			throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.bytesRead);
		}

		return result;
	}
}
