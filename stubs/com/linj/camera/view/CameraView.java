/*
 * Stand-in for com.linj.camera.view.CameraView of the linj camera library (a device). It opens no
 * camera hardware: its "frames" are a solid colour per camera (back or front), a picture is that
 * frame as a JPEG, and a recording becomes a placeholder video of one frame a second plus a
 * thumbnail JPEG, saved under the folder layout CameraContainer.mediaDir names.
 */
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.BitmapHolder;

public class CameraView extends SurfaceView {

	public enum FlashMode {
		ON, OFF, AUTO, TORCH
	}

	private Camera camera;
	private int cameraId;
	private int orientation;
	private int zoom;
	private FlashMode flashMode = FlashMode.OFF;
	private boolean recording;
	private long recordStart;
	private String recordFolder;
	private String recordName;

	public CameraView(Context context) {
		super(context);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// ---- hardware hooks: this stand-in holds no hardware camera, so camera stays null.

	public static Camera getCamera(CameraView view) {
		return view.camera;
	}

	public static void setCamera(CameraView view, Camera camera) {
		view.camera = camera;
	}

	public static void initCamera(CameraView view) {
	}

	public static void configureCamera(CameraView view) {
	}

	public static void updateDisplayOrientation(CameraView view) {
	}

	public void releaseResources() {
		recording = false;
	}

	public static int getOrientation(CameraView view) {
		return view.orientation;
	}

	public static void setOrientation(CameraView view, int orientation) {
		view.orientation = orientation;
	}

	// ---- settings

	void switchCamera() {
		cameraId = 1 - cameraId;
	}

	void setFlashMode(FlashMode mode) {
		flashMode = mode;
	}

	FlashMode getFlashMode() {
		return flashMode;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	// ---- capture

	/** The current frame as a JPEG: 320x240 in one colour, grey-blue for the back camera, amber for the front. */
	byte[] takeFrame() {
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		frame.eraseColor(cameraId == 0 ? Color.rgb(96, 125, 139) : Color.rgb(255, 160, 0));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	boolean startRecording(String folder) {
		if (recording) {
			return false;
		}
		recording = true;
		recordStart = SystemClock.uptimeMillis();
		recordFolder = folder;
		recordName = String.valueOf(System.currentTimeMillis());
		return true;
	}

	public boolean isRecording() {
		return recording;
	}

	/**
	 * Ends the recording and saves it: Video/NAME.mp4 (one placeholder frame per started second)
	 * and Thumbnail/NAME.jpg. The holder carries the thumbnail and its path; null when not
	 * recording or when saving fails.
	 */
	public BitmapHolder captureBitmap() {
		if (!recording) {
			return null;
		}
		recording = false;
		long seconds = Math.max(1, (SystemClock.uptimeMillis() - recordStart + 999) / 1000);
		byte[] frame = takeFrame();
		Context c = getContext();
		File video = new File(CameraContainer.mediaDir(c, recordFolder, "Video"), recordName + ".mp4");
		File thumb = new File(CameraContainer.mediaDir(c, recordFolder, "Thumbnail"), recordName + ".jpg");
		try {
			FileOutputStream out = open(video);
			try {
				for (long i = 0; i < seconds; i++) {
					out.write(frame);
				}
			} finally {
				out.close();
			}
			out = open(thumb);
			try {
				out.write(frame);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			android.util.Log.e("CameraView", "saving the recording failed", e);
			return null;
		}
		BitmapHolder holder = new BitmapHolder();
		holder.bitmap = android.graphics.BitmapFactory.decodeByteArray(frame, 0, frame.length);
		holder.pendingKeys.add(thumb.getAbsolutePath());
		return holder;
	}

	static FileOutputStream open(File file) throws IOException {
		File dir = file.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		return new FileOutputStream(file);
	}
}
