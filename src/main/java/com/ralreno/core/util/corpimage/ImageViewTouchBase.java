package com.ralreno.core.util.corpimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BitmapSetter;
import unnamed.RotatableBitmap;
import unnamed.ZoomAnimation;

/**
 * ImageView that shows a bitmap fitted into the view (the base matrix) and zoomed and moved on top
 * of that (the supplementary matrix). A bitmap set before the view has its size is applied once
 * it is laid out.
 */
public class ImageViewTouchBase extends ImageView {
	public final Handler handler = new Handler();
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	protected final RotatableBitmap bitmapDisplayed = new RotatableBitmap(null);
	private Runnable onLayoutRunnable;

	public ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (bitmapDisplayed.bitmap != null) {
			computeBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public final void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotatableBitmap(bitmap), resetSupp);
	}

	public final void setImageRotateBitmapResetBase(RotatableBitmap bitmap, boolean resetSupp) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new BitmapSetter(this, bitmap, resetSupp);
			return;
		}
		bitmapDisplayed.bitmap = bitmap.bitmap;
		bitmapDisplayed.rotation = bitmap.rotation;
		setImageBitmap(bitmap.bitmap);
		if (bitmap.bitmap != null) {
			computeBaseMatrix(bitmap, baseMatrix);
		} else {
			baseMatrix.reset();
		}
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Fits the bitmap into the view, turned by its rotation, at most at twice its size.
	 */
	private void computeBaseMatrix(RotatableBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getRotatedWidth();
		float h = bitmap.getRotatedHeight();
		matrix.reset();
		matrix.postRotate(bitmap.rotation, bitmap.bitmap.getWidth() / 2f, bitmap.bitmap.getHeight() / 2f);
		float scale = Math.min(Math.min(viewWidth / w, viewHeight / h), 2f);
		matrix.postScale(scale, scale);
		RectF rect = new RectF(0, 0, bitmap.bitmap.getWidth(), bitmap.bitmap.getHeight());
		matrix.mapRect(rect);
		matrix.postTranslate((viewWidth - rect.width()) / 2f - rect.left, (viewHeight - rect.height()) / 2f - rect.top);
	}

	protected final Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	public final float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Moves the bitmap back into view: centred along a side where it is smaller than the view,
	 * against the edge where it leaves a gap otherwise.
	 */
	public final void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmapDisplayed.bitmap.getWidth(), bitmapDisplayed.bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
		float deltaY = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2f - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/**
	 * Zooms to scale over durationMs, one step per handler turn.
	 */
	public final void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		handler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), oldScale,
				(scale - oldScale) / durationMs, centerX, centerY));
	}
}
