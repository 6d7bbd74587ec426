/*
 * Decodes the bytes written so far into a String, using the charset held by the given LineReader,
 * and drops one trailing carriage-return byte (13) if present.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

final class CharsetByteArrayOutputStream extends ByteArrayOutputStream {
	/**
	 * 用于指定编码方式
	 */
	private LineReader charsetHolder;

	/**
	 * Constructor.
	 * @param initialSize Buffer初始化大小
	 */
	CharsetByteArrayOutputStream(LineReader charsetHolder, int initialSize) {
		super(initialSize);
		this.charsetHolder = charsetHolder;
	}

	/**
	 * For example, bytes "ab\r" with count 3 decode only the first 2 bytes, giving "ab".
	 * UnsupportedEncodingException is rethrown as an unchecked AssertionError, so callers of
	 * toString need not handle it.
	 */
	@Override
	public String toString() {
		// drop a trailing carriage return
		int length = (count > 0 && buf[count - 1] == 13) ? count - 1
				: count;
		try {
			return new String(buf, 0, length, charsetHolder.charset.name());
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
