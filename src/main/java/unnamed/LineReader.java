package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads lines from an input stream.
 */
final class LineReader implements Closeable {
    private final InputStream in;
    final Charset charset;

    /*
     * Buffered data is stored in {@code buf}. As long as no exception occurs, 0 <= pos <= end
     * and the data in the range [pos, end) is buffered for reading. While an unterminated line
     * is being collected, end is set to -1 before the buffer is refilled.
     */
    private byte[] buf;
    private int pos;
    int end;

    /**
     * Constructs a new {@code LineReader} with the specified charset.
     *
     * @param in
     *            the {@code InputStream} to read data from.
     * @param charset
     *            the charset used to decode data. Only the supported charset is accepted.
     * @throws NullPointerException if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if the specified charset is not supported.
     */
    public LineReader(InputStream in, Charset charset) {
        // 8192-byte buffer; longer lines are collected across refills.
        this(in, 8192, charset);
    }

    private LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }

        if (!(charset.equals(StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    /**
     * Closes the reader by closing the underlying {@code InputStream} and
     * marking this reader as closed.
     *
     * @throws IOException
     *             for errors when closing the underlying {@code InputStream}.
     */
    @Override
    public final void close() throws IOException {
        // Locking on in serialises close with readLine; buf == null marks closed, so a second
        // close does nothing.
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads the next line.
     *
     * A line ends with {@code "\n"} or {@code "\r\n"}.
     * The returned line does not include the line delimiter.
     *
     * @throws IOException for I/O errors, including unexpected end of file.
     *
     * @return the contents of the line.
     */
    public final String readLine() throws IOException {
        synchronized (in) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fillBuffer()}
            // throw again if that happens; thus we need to handle end == -1 as well as end == pos.
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                fillBuffer();
            }

            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    // For buffered bytes 'a','b','\r','\n' lineEnd is i-1, so the line is "ab" and
                    // pos moves past the LF.
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new CharsetByteArrayOutputStream(this, (end - pos) + 80);

            while (true) {
                out.write(buf, pos, end - pos);

                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                end = -1;
                // On EOF here the partial line is dropped; end stays -1, so the next readLine goes
                // straight to fillBuffer.
                fillBuffer();
                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        // An LF at the start of the new buffer ends the line with nothing more to
                        // copy.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;

                        return out.toString();
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole buffer; pos and end change only after a successful read, so on EOF or
     * IOException they keep their prior values.
     */
    private void fillBuffer() throws IOException {
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }
}
