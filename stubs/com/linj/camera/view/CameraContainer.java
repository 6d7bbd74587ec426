/*
 * Stand-in for com.linj.camera.view.CameraContainer of the linj camera library (a device): the
 * camera screen's container. It lays out a CameraView (which holds no hardware camera), the focus
 * marker, the picture preview, the recording time and progress, the zoom tip and the recording
 * tips. takePicture saves a placeholder JPEG into the folder given by setFolder (Image/, with a
 * Thumbnail/ copy) and calls its listener back; a recording saves a placeholder video (Video/) and
 * its thumbnail. Folders lie at <storage>/<package>/Files/<folder>/<Image|Thumbnail|Video>.
 */
package com.linj.camera.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.BitmapHolder;
import unnamed.ExitDialogListener;
import unnamed.HideTipTask;
import unnamed.RecordSeekBarListener;
import unnamed.RecordTimerTask;

public class CameraContainer extends RelativeLayout {

	public interface TakePictureListener {
		void onTakePictureFinished();

		void onThumbnailReady(Bitmap bitmap, boolean isVideo);
	}

	/** Told when a recording has ended. */
	public interface RecordCallback {
		void onRecordFinish();
	}

	/** Asked to end a recording that reached maxRecordSeconds. */
	public interface RecordListener {
		void onRecordFinished();
	}

	/** Gives tasks posted on the container's behalf their way back to it. */
	public static final class ViewOwner {
		private final CameraContainer container;

		ViewOwner(CameraContainer container) {
			this.container = container;
		}

		public static CameraContainer getContainer(ViewOwner owner) {
			return owner.container;
		}
	}

	/** Saves a taken JPEG into the Image folder and a thumbnail (at most targetSize square) into Thumbnail. */
	public final class ImageProcessor {
		public int targetSize = 200;

		public Bitmap process(byte[] data) {
			if (savePath == null) {
				throw new RuntimeException("mSavePath is null");
			}
			String name = String.valueOf(System.currentTimeMillis());
			Bitmap full = BitmapFactory.decodeByteArray(data, 0, data.length);
			Bitmap thumb = ThumbnailUtils.extractThumbnail(full, targetSize, targetSize);
			try {
				FileOutputStream out = CameraView.open(new File(savePath, name + ".jpg"));
				try {
					out.write(data);
				} finally {
					out.close();
				}
				out = CameraView.open(new File(mediaDir(getContext(), folder, "Thumbnail"), name + ".jpg"));
				try {
					thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
				} finally {
					out.close();
				}
			} catch (IOException e) {
				android.util.Log.e("CameraContainer", "saving the picture failed", e);
				return null;
			}
			return thumb;
		}
	}

	public static int maxRecordSeconds = 10;
	public View cancelTipView;
	public int recordTime;
	public int recordSeconds;

	private final CameraView cameraView;
	private final FocusImageView focusView;
	private final TempImageView previewView;
	private final TextView timeText;
	private final ProgressBar progressBar;
	private final View tipView;
	private final TextView recordTipView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.US);
	private String folder;
	private String savePath;
	private int mode;
	private long startTime;
	private ImageProcessor imageProcessor;
	private RecordCallback recordCallback;
	private TakePictureListener pendingPicture;
	private final TempImageView.AnimationListener animationListener = new TempImageView.AnimationListener() {
		public void onCaptureDone() {
			TakePictureListener l = pendingPicture;
			pendingPicture = null;
			if (l != null) {
				l.onTakePictureFinished();
			}
		}
	};
	private final RecordListener recordListener = new RecordListener() {
		public void onRecordFinished() {
			stopRecord();
		}
	};
	private final Runnable recordTicker = new Runnable() {
		public void run() {
			if (cameraView.isRecording()) {
				recordTime = (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
				handler.postDelayed(this, 500);
			}
		}
	};

	public CameraContainer(Context context) {
		this(context, null);
	}

	public CameraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		cameraView = new CameraView(context);
		addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		focusView = new FocusImageView(context);
		focusView.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(120, 120);
		lp.addRule(CENTER_IN_PARENT);
		addView(focusView, lp);

		previewView = new TempImageView(context);
		previewView.setVisibility(GONE);
		lp = new LayoutParams(240, 240);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(previewView, lp);

		timeText = label(context, "00:00");
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP);
		lp.addRule(CENTER_HORIZONTAL);
		addView(timeText, lp);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(maxRecordSeconds);
		progressBar.setVisibility(GONE);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(progressBar, lp);

		SeekBar zoomBar = new SeekBar(context);
		zoomBar.setMax(10);
		zoomBar.setOnSeekBarChangeListener(new RecordSeekBarListener(this));
		tipView = zoomBar;
		tipView.setVisibility(GONE);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_VERTICAL);
		addView(tipView, lp);

		recordTipView = label(context, "上滑取消");
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(recordTipView, lp);
		cancelTipView = label(context, "松开手指，取消录制");
		cancelTipView.setBackgroundColor(Color.rgb(183, 28, 28));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		addView(cancelTipView, lp);
	}

	private static TextView label(Context context, String text) {
		TextView v = new TextView(context);
		v.setText(text);
		v.setTextColor(Color.WHITE);
		v.setBackgroundColor(Color.argb(128, 0, 0, 0));
		v.setGravity(Gravity.CENTER);
		v.setVisibility(GONE);
		return v;
	}

	/** <storage>/<package>/Files/<folder>/<kind>, where kind is Image, Thumbnail or Video. */
	public static String mediaDir(Context context, String folder, String kind) {
		File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : context.getFilesDir();
		return root.getAbsolutePath() + File.separator + context.getPackageName() + File.separator
				+ "Files" + File.separator + folder + File.separator + kind;
	}

	// ---- settings

	public void setFolder(String folder) {
		this.folder = folder;
		this.savePath = mediaDir(getContext(), folder, "Image");
	}

	public void setFlashMode(CameraView.FlashMode mode) {
		cameraView.setFlashMode(mode);
	}

	public CameraView.FlashMode getFlashMode() {
		return cameraView.getFlashMode();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void switchCamera() {
		cameraView.switchCamera();
	}

	/** Shows the zoom bar; it hides again two seconds later. */
	public void openSettings() {
		tipView.setVisibility(VISIBLE);
		handler.removeCallbacksAndMessages(tipView);
		handler.postAtTime(new HideTipTask(new ViewOwner(this)), tipView, SystemClock.uptimeMillis() + 2000L);
	}

	// ---- pictures

	public void takePicture(TakePictureListener listener) {
		pendingPicture = listener;
		if (imageProcessor == null) {
			imageProcessor = new ImageProcessor();
		}
		Bitmap thumb = imageProcessor.process(cameraView.takeFrame());
		if (listener != null) {
			listener.onThumbnailReady(thumb, false);
		}
		animationListener.onCaptureDone();
	}

	// ---- recording

	public boolean startRecord() {
		if (folder == null || !cameraView.startRecording(folder)) {
			return false;
		}
		startTime = SystemClock.uptimeMillis();
		recordTime = 0;
		recordSeconds = 0;
		timeText.setText(timeFormat.format(new java.util.Date(0)));
		timeText.setVisibility(VISIBLE);
		progressBar.setProgress(0);
		progressBar.setVisibility(VISIBLE);
		handler.postDelayed(recordTicker, 500);
		handler.postAtTime(new RecordTimerTask(this), timeText, SystemClock.uptimeMillis() + 500L);
		return true;
	}

	public void prepareRecord(int mode) {
		setMode(mode);
		startRecord();
	}

	public boolean getRecordSession() {
		return cameraView.isRecording();
	}

	/** Ends the recording and saves it; null when none was running. */
	public BitmapHolder stopRecord() {
		BitmapHolder holder = cameraView.captureBitmap();
		handler.removeCallbacks(recordTicker);
		handler.removeCallbacksAndMessages(timeText);
		timeText.setVisibility(GONE);
		progressBar.setVisibility(GONE);
		if (recordCallback != null) {
			recordCallback.onRecordFinish();
		}
		return holder;
	}

	public BitmapHolder stopRecord(TakePictureListener listener) {
		BitmapHolder holder = stopRecord();
		if (listener != null) {
			if (holder != null) {
				listener.onThumbnailReady(holder.bitmap, true);
			}
			listener.onTakePictureFinished();
		}
		return holder;
	}

	public void setCallback(RecordCallback callback) {
		recordCallback = callback;
	}

	public void setRecordCallback(RecordCallback callback) {
		recordCallback = callback;
	}

	public void showRecordingTip() {
		recordTipView.setVisibility(VISIBLE);
		cancelTipView.setVisibility(GONE);
	}

	public void showCancelTip() {
		recordTipView.setVisibility(GONE);
		cancelTipView.setVisibility(VISIBLE);
	}

	public void resetRecordView() {
		recordTipView.setVisibility(GONE);
		cancelTipView.setVisibility(GONE);
		timeText.setVisibility(GONE);
		progressBar.setVisibility(GONE);
	}

	/** The recording reached its longest length without a RecordCallback: offer to close with it. */
	public static void finishWithBitmap(CameraContainer c, BitmapHolder holder) {
		new AlertDialog.Builder(c.getContext()).setMessage("已达到最长录制时间")
				.setPositiveButton("确定", new ExitDialogListener(c, holder)).setCancelable(false).show();
	}

	// ---- parts, for the tasks and listeners working on the container

	public static FocusImageView getFocusIndicator(CameraContainer c) {
		return c.focusView;
	}

	public static TempImageView getPreviewView(CameraContainer c) {
		return c.previewView;
	}

	public static TempImageView.AnimationListener getAnimationListener(CameraContainer c) {
		return c.animationListener;
	}

	public static TextView getTimeText(CameraContainer c) {
		return c.timeText;
	}

	public static View getTipView(CameraContainer c) {
		return c.tipView;
	}

	public static ProgressBar getProgressBar(CameraContainer c) {
		return c.progressBar;
	}

	public static String getSavePath(CameraContainer c) {
		return c.savePath;
	}

	public static ImageProcessor getImageProcessor(CameraContainer c) {
		return c.imageProcessor;
	}

	public static void setImageProcessor(CameraContainer c, ImageProcessor processor) {
		c.imageProcessor = processor;
	}

	public static CameraView getController(CameraContainer c) {
		return c.cameraView;
	}

	public static Handler getHandler(CameraContainer c) {
		return c.handler;
	}

	public static long getStartTime(CameraContainer c) {
		return c.startTime;
	}

	public static SimpleDateFormat getTimeFormat(CameraContainer c) {
		return c.timeFormat;
	}

	/** Null when no RecordCallback is set; else ends the recording, which tells the callback. */
	public static RecordListener getRecordListener(CameraContainer c) {
		return c.recordCallback == null ? null : c.recordListener;
	}
}
