/*
 * Stand-in for com.googlecode.androidilbc.IlbcPlayer, the iLBC voice player library. No sound is
 * made: play() runs for the length of the file as IlbcRecorder writes it (CAF, 68-byte header,
 * 38-byte frames of 20 ms) on a thread, then calls the complete listener on the main thread.
 * stop() ends playback without calling it.
 */
package com.googlecode.androidilbc;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class IlbcPlayer {

	public interface OnPlayCompleteListener {
		void onComplete();
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Thread thread;

	/** Play length in ms of an iLBC CAF file, from its size. */
	static long durationOf(String path) {
		long audio = new File(path).length() - IlbcRecorder.HEADER_SIZE;
		return audio <= 0 ? 0 : audio / IlbcRecorder.FRAME_BYTES * IlbcRecorder.FRAME_MS;
	}

	public synchronized void play(String path, final OnPlayCompleteListener listener) {
		stop();
		final long duration = durationOf(path);
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(duration);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (IlbcPlayer.this) {
					if (thread != Thread.currentThread()) {
						return;
					}
					thread = null;
				}
				if (listener != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onComplete();
						}
					});
				}
			}
		}, "IlbcPlayer");
		thread.start();
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}
}
