/*
 * Stand-in for com.googlecode.androidilbc.IlbcRecorder, the iLBC voice recorder library. No
 * microphone is read: while recording it writes a CAF file (68-byte header, iLBC 20 ms mode) that
 * gains one silent 38-byte frame per 20 ms elapsed, so the file has the recorded length
 * (1900 bytes a second). The complete listener is called from the recording thread.
 */
package com.googlecode.androidilbc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class IlbcRecorder {

	public interface OnRecordCompleteListener {
		void complete();
	}

	static final int HEADER_SIZE = 68;
	static final int FRAME_BYTES = 38;
	static final int FRAME_MS = 20;

	private String savePath;
	private OnRecordCompleteListener listener;
	private volatile boolean recording;
	private volatile long startTime, stopTime;
	private Thread thread;

	public void setSavePath(String path) {
		savePath = path;
	}

	public void setOnRecordCompleteListener(OnRecordCompleteListener l) {
		listener = l;
	}

	public synchronized void startRecord() throws IOException {
		if (recording) {
			throw new IllegalStateException("Already recording");
		}
		final FileOutputStream out = new FileOutputStream(savePath);
		out.write(header());
		recording = true;
		startTime = System.currentTimeMillis();
		stopTime = 0;
		thread = new Thread(new Runnable() {
			public void run() {
				writeFrames(out);
			}
		}, "IlbcRecorder");
		thread.start();
	}

	public synchronized void stopRecord() {
		if (recording) {
			stopTime = System.currentTimeMillis();
			recording = false;
		}
	}

	/** Milliseconds from start to stop, or to now while recording. */
	public long getRecordDuration() {
		if (startTime == 0) {
			return 0;
		}
		return (stopTime != 0 ? stopTime : System.currentTimeMillis()) - startTime;
	}

	private void writeFrames(FileOutputStream out) {
		byte[] frame = new byte[FRAME_BYTES];
		long written = 0;
		try {
			while (true) {
				boolean last = !recording;
				long due = getRecordDuration() / FRAME_MS;
				for (; written < due; written++) {
					out.write(frame);
				}
				if (last) {
					break;
				}
				Thread.sleep(FRAME_MS);
			}
		} catch (IOException e) {
			android.util.Log.e("IlbcRecorder", "write failed", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			try {
				out.close();
				patchDataSize(written * FRAME_BYTES);
			} catch (IOException e) {
				android.util.Log.e("IlbcRecorder", "close failed", e);
			}
		}
		if (listener != null) {
			listener.complete();
		}
	}

	/** caff header, desc chunk (8 kHz mono iLBC, 38 bytes per 160-sample packet), data chunk head. */
	private static byte[] header() {
		ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE);
		b.put("caff".getBytes()).putShort((short) 1).putShort((short) 0);
		b.put("desc".getBytes()).putLong(32);
		b.putDouble(8000.0).put("ilbc".getBytes()).putInt(0).putInt(FRAME_BYTES).putInt(160).putInt(1).putInt(0);
		b.put("data".getBytes()).putLong(-1).putInt(0);
		return b.array();
	}

	private void patchDataSize(long audioBytes) throws IOException {
		RandomAccessFile f = new RandomAccessFile(savePath, "rw");
		try {
			f.seek(HEADER_SIZE - 12);
			f.writeLong(audioBytes + 4);
		} finally {
			f.close();
		}
	}
}
