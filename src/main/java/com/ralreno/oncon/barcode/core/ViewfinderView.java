/*
 * Overlay drawn over the camera preview that darkens everything outside the framing rectangle
 * supplied by the camera manager, draws green corner marks and a moving scan line, and plots
 * candidate result points. The decode side adds points through addPossibleResultPoint while onDraw
 * runs on the UI thread, so both lock the point list they touch. Each onDraw swaps in a fresh
 * list, draws the taken points large and the batch before them small and faded, then schedules the
 * next draw of just the frame area after 15 ms, which keeps the animation running. Nothing is
 * drawn until setCameraManager has been called and a framing rectangle exists.
 */
package com.ralreno.oncon.barcode.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.ralreno.cqyd.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 */
public final class ViewfinderView extends View {

	/**
	 * Alpha values cycled through by the laser line.
	 */
	private static final int[] laserAlphas = new int[8];
	static {
		// Index 0 keeps its default 0, so the laser cycles 0, 64, 128, 192, 255, 192, 128, 64
		// across eight draws.
		laserAlphas[1] = 64;
		laserAlphas[2] = 128;
		laserAlphas[3] = 192;
		laserAlphas[4] = 255;
		laserAlphas[5] = 192;
		laserAlphas[6] = 128;
		laserAlphas[7] = 64;
	}

	/**
	 * Margin added on every side of the frame when scheduling the partial redraw.
	 */
	private static final int POINT_SIZE = 6;
	/**
	 * Once more than 20 points are buffered, addPossibleResultPoint trims the list to the newest
	 * 10.
	 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.DITHER_FLAG);

	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private final int possibleColor;
	private int laserIndex; // The current index into laserAlphas

	private List<ResultPoint> possiblePoints;
	private List<ResultPoint> lastPossiblePoints;
	private CameraManager cameraManager;
	private int scanLinePos;
	/**
	 * Set on the first draw that has a framing rectangle, so the scan line starts at the frame's
	 * top.
	 */
	private boolean scanInitialized;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time in
		// onDraw().
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		possibleColor = resources.getColor(R.color.possible_result_points);
		laserIndex = 0;
		possiblePoints = new ArrayList<ResultPoint>(5);
		lastPossiblePoints = null;
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		if (scanInitialized == false) {
			scanLinePos = frame.top;
			scanInitialized = true;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The +1 offsets leave the frame.right column and frame.bottom row uncovered, so the mask
		// begins just outside them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		linePaint.setColor(0xFF00FF00);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(5f);
		// Each corner gets a 16-pixel horizontal and vertical stroke 5 pixels wide; the horizontal
		// ones reach 2.5 pixels, half the stroke width, past the corner so the outer corner is
		// filled.
		canvas.drawLine(frame.left - 2.5f, frame.top,
				frame.left + 16, frame.top, linePaint);
		canvas.drawLine(frame.left, frame.top, frame.left,
				frame.top + 16, linePaint);
		canvas.drawLine(frame.right - 16, frame.top,
				frame.right + 2.5f, frame.top, linePaint);
		canvas.drawLine(frame.right, frame.top, frame.right,
				frame.top + 16, linePaint);
		canvas.drawLine(frame.left - 2.5f, frame.bottom,
				frame.left + 16, frame.bottom, linePaint);
		canvas.drawLine(frame.left, frame.bottom - 16, frame.left,
				frame.bottom, linePaint);
		canvas.drawLine(frame.right - 16, frame.bottom,
				frame.right + 2.5f, frame.bottom, linePaint);
		canvas.drawLine(frame.right, frame.bottom - 16, frame.right,
				frame.bottom, linePaint);

		paint.setColor(laserColor);
		paint.setAlpha(laserAlphas[laserIndex]);
		laserIndex = (laserIndex + 1) % laserAlphas.length;
		int topline = frame.top;
		int bottomline = frame.bottom;
		// The line moves one pixel per draw and wraps to frame.top on reaching frame.bottom; a
		// 300-pixel-tall frame takes 300 draws per sweep.
		scanLinePos++;
		if (scanLinePos >= bottomline) {
			scanLinePos = topline;
		}
		canvas.drawRect(frame.left + 2, scanLinePos - 1, frame.right - 1,
				scanLinePos + 2, paint);

		Rect previewFrame = cameraManager.getPreviewFramingRect();
		// Points arrive in preview coordinates and are scaled into the frame: frame width 600 over
		// preview width 300 gives scaleX 2, so a point at x 50 is drawn at frame.left + 100.
		float scaleX = frame.width() / (float) previewFrame.width();
		float scaleY = frame.height() / (float) previewFrame.height();

		List<ResultPoint> currentPossible = possiblePoints;
		List<ResultPoint> currentLast = lastPossiblePoints;
		int frameLeft = frame.left;
		int frameTop = frame.top;
		if (currentPossible.isEmpty()) {
			lastPossiblePoints = null;
		} else {
			// A new list is installed before drawing, so points added during this draw go to the
			// next batch, and the batch drawn now becomes the faded one next time.
			possiblePoints = new ArrayList<ResultPoint>(5);
			lastPossiblePoints = currentPossible;
			paint.setAlpha(160);
			paint.setColor(possibleColor);
			synchronized (currentPossible) {
				for (ResultPoint point : currentPossible) {
					canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
							frameTop + (int) (point.getY() * scaleY),
							6.0f, paint);
				}
			}
		}
		if (currentLast != null) {
			paint.setAlpha(80);
			paint.setColor(possibleColor);
			synchronized (currentLast) {
				float radius = 3.0f;
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(
							frameLeft + (int) (point.getX() * scaleX),
							frameTop + (int) (point.getY() * scaleY),
							radius, paint);
				}
			}
		}
		// Only the frame plus POINT_SIZE on each side is invalidated, every 15 ms.
		postInvalidateDelayed(15L,
				frame.left - POINT_SIZE,
				frame.top - POINT_SIZE,
				frame.right + POINT_SIZE,
				frame.bottom + POINT_SIZE);
	}

	public void clearResultBitmap() {
		// Drops the result bitmap and requests a full redraw.
		resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		List<ResultPoint> points = possiblePoints;
		// Locks the same list that onDraw locks while iterating. Example: the 21st point makes
		// size 21, so subList(0, 11) is cleared and 10 remain.
		synchronized (points) {
			points.add(point);
			int size = points.size();
			if (size > MAX_RESULT_POINTS) {
				points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
			}
		}
	}

}
