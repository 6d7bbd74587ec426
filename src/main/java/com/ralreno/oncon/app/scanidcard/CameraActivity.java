package com.ralreno.oncon.app.scanidcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.util.Timer;

import unnamed.CameraMessageHandler;
import unnamed.CameraScanTask;
import unnamed.CameraTickTask;

/**
 * 身份证扫描: 相机预览中划出证件框, 定时检查预览帧中证件的四条边. There is no ID-card reading
 * engine in this build: a frame whose four edges are all found is reported as not readable (2),
 * one without them asks to place the card (0); a read (1) returns its text as the "result" extra.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public Camera camera;
	private SurfaceView surfaceView;
	private OverlayView overlayView;
	private TextView hintView;
	private final Handler messageHandler = new CameraMessageHandler(this);
	private Timer timer;
	private volatile boolean processing;
	private int retryCount = 3;
	private byte[] previewData;
	private int previewWidth, previewHeight;
	private String recognizedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		root.addView(surfaceView);
		overlayView = new OverlayView(this);
		root.addView(overlayView);
		hintView = new TextView(this);
		hintView.setTextColor(Color.WHITE);
		hintView.setText(R.string.put_idcard_in_correct_place);
		root.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e("com.ralreno.cqyd", "camera unavailable", e);
			finish();
			return;
		}
		if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
			startPreview(surfaceView.getHolder());
		}
		timer = new Timer();
		timer.schedule(new CameraScanTask(this), 500, 500);
		timer.schedule(new CameraTickTask(this), 3000, 3000);
	}

	@Override
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		previewData = data;
	}

	// ---- accessors of the scan tasks and the message handler

	public static boolean isProcessing(CameraActivity activity) {
		return activity.processing;
	}

	public static void setProcessing(CameraActivity activity, boolean processing) {
		activity.processing = processing;
	}

	public static TextView getHintView(CameraActivity activity) {
		return activity.hintView;
	}

	public static OverlayView getOverlayView(CameraActivity activity) {
		return activity.overlayView;
	}

	public static int getRetryCount(CameraActivity activity) {
		return activity.retryCount;
	}

	public static void setRetryCount(CameraActivity activity, int count) {
		activity.retryCount = count;
	}

	public static Handler getMessageHandler(CameraActivity activity) {
		return activity.messageHandler;
	}

	public static byte[] getPreviewData(CameraActivity activity) {
		return activity.previewData;
	}

	/** Bytes of the last preview frame; 0 before the first. */
	public static int getPreviewSize(CameraActivity activity) {
		return activity.previewData == null ? 0 : activity.previewData.length;
	}

	public static void refocus(CameraActivity activity) {
		if (activity.camera != null) {
			try {
				activity.camera.autoFocus(null);
			} catch (RuntimeException e) {
				Log.e("com.ralreno.cqyd", "autofocus failed", e);
			}
		}
	}

	/** Returns the read text to the caller. */
	public static void onRecognized(CameraActivity activity) {
		activity.setResult(RESULT_OK, new Intent().putExtra("result", activity.recognizedText));
		activity.finish();
	}

	/**
	 * Looks for the card's four edges along the sides of the guide frame in the frame's luminance
	 * plane, marks them in drawEdges and reports 0 (no card) or 2 (card, not readable) in arg1.
	 */
	public final class RecognizeThread extends Thread {
		private final Handler handler;
		private final byte[] data;
		private final boolean[] drawEdges;
		private final int width = previewWidth, height = previewHeight;

		public RecognizeThread(Handler handler, Camera camera, byte[] data, boolean[] drawEdges) {
			this.handler = handler;
			this.data = data;
			this.drawEdges = drawEdges;
		}

		@Override
		public void run() {
			int found = 0;
			if (width > 0 && height > 0 && data.length >= width * height) {
				int l = width / 8, r = width * 7 / 8, t = height / 6, b = height * 5 / 6;
				drawEdges[0] = hasEdge(l, t, l, b, true);
				drawEdges[1] = hasEdge(l, t, r, t, false);
				drawEdges[2] = hasEdge(r, t, r, b, true);
				drawEdges[3] = hasEdge(l, b, r, b, false);
				for (boolean e : drawEdges) {
					found += e ? 1 : 0;
				}
			}
			Message msg = handler.obtainMessage(1);
			msg.arg1 = found == 4 ? 2 : 0;
			handler.sendMessage(msg);
		}

		/** True when most points of the line show a strong luminance step across it. */
		private boolean hasEdge(int x0, int y0, int x1, int y1, boolean vertical) {
			int steps = 20, strong = 0;
			for (int i = 0; i < steps; i++) {
				int x = x0 + (x1 - x0) * i / steps, y = y0 + (y1 - y0) * i / steps;
				int a = luma(vertical ? x - 4 : x, vertical ? y : y - 4);
				int c = luma(vertical ? x + 4 : x, vertical ? y : y + 4);
				if (Math.abs(a - c) > 40) {
					strong++;
				}
			}
			return strong > steps / 2;
		}

		private int luma(int x, int y) {
			x = Math.max(0, Math.min(width - 1, x));
			y = Math.max(0, Math.min(height - 1, y));
			return data[y * width + x] & 0xff;
		}
	}

	/** The guide frame; an edge found in the last frame is drawn green, else white. */
	public static final class OverlayView extends View {
		public final boolean[] drawEdges = new boolean[4];
		private final Paint paint = new Paint();

		public OverlayView(Context context) {
			super(context);
			paint.setStrokeWidth(6);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float l = getWidth() / 8f, r = getWidth() * 7 / 8f, t = getHeight() / 6f, b = getHeight() * 5 / 6f;
			float[][] lines = {{l, t, l, b}, {l, t, r, t}, {r, t, r, b}, {l, b, r, b}};
			for (int i = 0; i < 4; i++) {
				paint.setColor(drawEdges[i] ? Color.GREEN : Color.WHITE);
				canvas.drawLine(lines[i][0], lines[i][1], lines[i][2], lines[i][3], paint);
			}
		}
	}
}
