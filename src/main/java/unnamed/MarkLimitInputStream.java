/*
 * Caps reading after mark so the bytes consumed never exceed the mark's read limit, which keeps
 * the marked position resettable. markLimit holds the bytes still allowed since the last mark, and
 * Integer.MIN_VALUE means no mark is active; reset clears it. read, skip and available clamp their
 * counts through clampToLimit, then charge what was consumed through consumeLimit.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MarkLimitInputStream extends FilterInputStream {

	private int markLimit = Integer.MIN_VALUE;

	public MarkLimitInputStream(InputStream inputStream) {

		super(inputStream);
	}

	@Override
	public final void mark(int readLimit) {

		super.mark(readLimit);
		this.markLimit = readLimit;
	}

	@Override
	public final int read() throws IOException {

		int i;
		// Once the allowance is used up, end of stream is reported without touching the wrapped
		// stream.
		if (clampToLimit(1L) == -1L) {
			i = -1;
			return i;
		}

		i = super.read();
		consumeLimit(1L);
		return i;
	}

	@Override
	public final int read(byte[] bytes, int i, int j) throws IOException {

		int k = -1;
		// For example, after mark(10) and 6 bytes read, a request for 8 is cut to 4; once 0
		// remains, this returns -1.
		j = (int) clampToLimit(j);
		if (j != -1) {
			j = super.read(bytes, i, j);
			consumeLimit(j);
			k = j;
		}

		return k;
	}

	@Override
	public final void reset() throws IOException {

		super.reset();
		this.markLimit = Integer.MIN_VALUE;
	}

	@Override
	public final long skip(long byteCount) throws IOException {

		long r = -1L;
		byteCount = clampToLimit(byteCount);
		if (byteCount != -1L) {
			r = super.skip(byteCount);
			consumeLimit(r);
		}

		return r;
	}

	@Override
	public final int available() throws IOException {

		// With an active mark, this never promises more than the remaining allowance.
		long available = markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());

		return (int) available;
	}

	private long clampToLimit(long byteCount) {

		if (markLimit == 0)
			byteCount = -1L;
		else if ((markLimit != Integer.MIN_VALUE) && (byteCount > markLimit)) {
			byteCount = markLimit;
		}

		return byteCount;
	}

	private void consumeLimit(long byteCount) {

		// A -1 end-of-stream result is not charged against the allowance.
		if ((markLimit != Integer.MIN_VALUE) && (byteCount != -1L))
			markLimit = (int) (markLimit - byteCount);
	}
}
