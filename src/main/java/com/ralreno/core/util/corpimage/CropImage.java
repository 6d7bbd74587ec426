package com.ralreno.core.util.corpimage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralreno.cqyd.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.CropBitmapTask;
import unnamed.CropCancelListener;
import unnamed.CropHighlight;
import unnamed.CropSaveListener;
import unnamed.DismissRunnable;
import unnamed.ImageMatrixTask;
import unnamed.PhotoResultHandler;

/**
 * Screen that crops a photo. The photo comes as the intent's Bitmap extra "data" or as its data
 * Uri; "aspectX"/"aspectY" fix the box's proportions and "circleCrop" makes it round. A box of
 * 4/5 of the shorter side starts in the middle and is dragged into place. Saving scales the
 * cropped image to "outputX" by "outputY" when both are given, writes it to the "output" path
 * (AppConfig.photoPath by default), keeps it in PhotoResultHandler.pendingBitmap and returns it as
 * the result's "data" extra.
 */
public class CropImage extends Activity {
	/** Set by the cancel button; the caller then skips the result. */
	public static boolean cropCanceled;
	/** Set once a crop was saved, so the caller does not read the raw capture. */
	public static boolean handled;
	/** Set while a crop is under way. */
	public static boolean needCrop;

	public Runnable bitmapReadyTask;
	public CropHighlight crop;
	private final Handler handler = new Handler();
	private final ArrayList<DialogJob> jobs = new ArrayList<DialogJob>();
	private CropImageView imageView;
	private Bitmap bitmap;
	private int aspectX;
	private int aspectY;
	private boolean circleCrop;
	private int outputX;
	private int outputY;
	private String outputPath;

	public static Bitmap getBitmap(CropImage cropImage) {
		return cropImage.bitmap;
	}

	public static void setBitmap(CropImage cropImage, Bitmap bitmap) {
		cropImage.bitmap = bitmap;
	}

	public static Handler getHandler(CropImage cropImage) {
		return cropImage.handler;
	}

	public static CropImageView getImageView(CropImage cropImage) {
		return cropImage.imageView;
	}

	public static int getAspectX(CropImage cropImage) {
		return cropImage.aspectX;
	}

	public static int getAspectY(CropImage cropImage) {
		return cropImage.aspectY;
	}

	public static boolean isCircleCrop(CropImage cropImage) {
		return cropImage.circleCrop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needCrop = true;
		Intent intent = getIntent();
		aspectX = intent.getIntExtra("aspectX", 0);
		aspectY = intent.getIntExtra("aspectY", 0);
		circleCrop = intent.getBooleanExtra("circleCrop", false);
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
		outputPath = intent.getStringExtra("output");
		if (outputPath == null) {
			outputPath = AppConfig.photoPath;
		}
		bitmap = (Bitmap) intent.getParcelableExtra("data");
		if (bitmap == null && intent.getData() != null) {
			bitmap = decode(intent.getData());
		}

		FrameLayout root = new FrameLayout(this);
		imageView = new CropImageView(this);
		root.addView(imageView);
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(new CropCancelListener(this));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button save = new Button(this);
		save.setText(R.string.confirm);
		save.setOnClickListener(new CropSaveListener(this));
		buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		if (bitmap == null) {
			finish();
			return;
		}
		imageView.setImageBitmapResetBase(bitmap, true);
		bitmapReadyTask = new ImageMatrixTask(this);
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.wait), true, false);
		DialogJob job = new DialogJob(this, new CropBitmapTask(this), dialog);
		jobs.add(job);
		new Thread(job).start();
	}

	private Bitmap decode(Uri uri) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public final void onJobFinished(DialogJob job) {
		jobs.remove(job);
	}

	@Override
	protected void onDestroy() {
		for (DialogJob job : new ArrayList<DialogJob>(jobs)) {
			if (job.dialog.isShowing()) {
				job.dialog.dismiss();
			}
		}
		jobs.clear();
		super.onDestroy();
	}

	/**
	 * Cuts the box out of the bitmap (round for a circle crop), scales it to outputX by outputY
	 * when both are given, stores and returns it.
	 */
	public static void onSaveClicked(CropImage cropImage) {
		if (cropImage.crop == null || cropImage.bitmap == null) {
			return;
		}
		Rect r = cropImage.crop.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(r.width(), r.height(),
				cropImage.circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(cropped);
		if (cropImage.circleCrop) {
			Path path = new Path();
			path.addCircle(r.width() / 2f, r.height() / 2f, Math.min(r.width(), r.height()) / 2f, Path.Direction.CW);
			canvas.clipPath(path, Region.Op.INTERSECT);
		}
		canvas.drawBitmap(cropImage.bitmap, r, new Rect(0, 0, r.width(), r.height()), null);
		if (cropImage.outputX > 0 && cropImage.outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, cropImage.outputX, cropImage.outputY, true);
		}
		FileOutputStream out = null;
		boolean saved = false;
		try {
			out = new FileOutputStream(cropImage.outputPath);
			saved = cropped.compress(cropImage.circleCrop ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		if (!saved) {
			cropCanceled = true;
			cropImage.setResult(RESULT_CANCELED);
			cropImage.finish();
			return;
		}
		PhotoResultHandler.pendingBitmap = cropped;
		handled = true;
		Intent result = new Intent();
		result.putExtra("data", cropped);
		cropImage.setResult(RESULT_OK, result);
		cropImage.finish();
	}

	/**
	 * Runs a job off the UI thread while a progress dialog shows, then closes the dialog.
	 */
	public static final class DialogJob implements Runnable {
		public final CropImage activity;
		public final ProgressDialog dialog;
		private final Runnable job;

		DialogJob(CropImage activity, Runnable job, ProgressDialog dialog) {
			this.activity = activity;
			this.job = job;
			this.dialog = dialog;
		}

		@Override
		public void run() {
			try {
				job.run();
			} finally {
				activity.handler.post(new DismissRunnable(this));
			}
		}
	}

	/**
	 * The photo with the crop boxes over it. Outside the focused box the photo is dimmed; a drag
	 * that starts inside the box moves it, within the photo.
	 */
	public static final class CropImageView extends ImageViewTouchBase {
		public final ArrayList<CropHighlight> highlightViews = new ArrayList<CropHighlight>();
		private CropHighlight motionHighlight;
		private float lastX;
		private float lastY;

		public CropImageView(Context context) {
			super(context);
		}

		public final void addHighlight(CropHighlight highlight) {
			highlightViews.add(highlight);
			invalidate();
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			for (CropHighlight highlight : highlightViews) {
				highlight.imageMatrix.set(getImageMatrix());
				highlight.updateDisplayRect();
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			for (CropHighlight highlight : highlightViews) {
				if (highlight.mappedRect == null) {
					continue;
				}
				RectF box = new RectF(highlight.mappedRect);
				Path path = new Path();
				if (highlight.circleCrop) {
					path.addCircle(box.centerX(), box.centerY(), box.width() / 2f, Path.Direction.CW);
				} else {
					path.addRect(box, Path.Direction.CW);
				}
				if (highlight.focused) {
					int save = canvas.save();
					canvas.clipPath(path, Region.Op.DIFFERENCE);
					canvas.drawRect(0, 0, getWidth(), getHeight(), highlight.dimPaint);
					canvas.restoreToCount(save);
				}
				highlight.borderPaint.setColor(highlight.focused ? 0xFFFF8A00 : 0xFF000000);
				canvas.drawPath(path, highlight.borderPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				for (CropHighlight highlight : highlightViews) {
					if (highlight.mappedRect != null
							&& highlight.mappedRect.contains((int) event.getX(), (int) event.getY())) {
						motionHighlight = highlight;
						highlight.setMode(CropHighlight.CropMode.Move);
						lastX = event.getX();
						lastY = event.getY();
						break;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (motionHighlight != null) {
					moveBy(motionHighlight, event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (motionHighlight != null) {
					motionHighlight.setMode(CropHighlight.CropMode.None);
					motionHighlight = null;
				}
				break;
			}
			return true;
		}

		/**
		 * Moves the box by a distance on screen, turned into photo pixels, keeping it inside.
		 */
		private void moveBy(CropHighlight highlight, float dx, float dy) {
			float[] values = new float[9];
			highlight.imageMatrix.getValues(values);
			float scale = values[Matrix.MSCALE_X] == 0 ? 1f : values[Matrix.MSCALE_X];
			RectF rect = highlight.cropRect;
			float moveX = Math.max(highlight.imageRect.left - rect.left,
					Math.min(highlight.imageRect.right - rect.right, dx / scale));
			float moveY = Math.max(highlight.imageRect.top - rect.top,
					Math.min(highlight.imageRect.bottom - rect.bottom, dy / scale));
			rect.offset(moveX, moveY);
			highlight.updateDisplayRect();
			invalidate();
		}
	}
}
