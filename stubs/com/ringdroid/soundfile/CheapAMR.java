/*
 * Stand-in for com.ringdroid.soundfile.CheapAMR of the Ringdroid sound-file library: reads an
 * AMR-NB file ("#!AMR\n", then frames whose first byte names their size) and counts its frames.
 */
package com.ringdroid.soundfile;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CheapAMR {
	/** Speech bytes after the frame's header byte, by frame type 0..15. */
	private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

	private int numFrames;

	public void ReadFile(File file) throws FileNotFoundException, IOException {
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		if (data.length < 6 || !"#!AMR\n".equals(new String(data, 0, 6, "ISO-8859-1"))) {
			throw new IOException("Not an AMR file: " + file);
		}
		numFrames = 0;
		int pos = 6;
		while (pos < data.length) {
			pos += 1 + FRAME_BYTES[(data[pos] >> 3) & 0x0F];
			if (pos <= data.length) {
				numFrames++;
			}
		}
	}

	public int getNumFrames() {
		return numFrames;
	}
}
