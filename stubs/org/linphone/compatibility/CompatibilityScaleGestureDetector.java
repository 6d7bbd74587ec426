/*
 * Stand-in for org.linphone.compatibility.CompatibilityScaleGestureDetector of the Linphone SIP
 * app library: pinch detection handed on to android.view.ScaleGestureDetector.
 */
package org.linphone.compatibility;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class CompatibilityScaleGestureDetector extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	private final ScaleGestureDetector detector;
	private CompatibilityScaleGestureListener listener;

	public CompatibilityScaleGestureDetector(Context context, CompatibilityScaleGestureListener listener) {
		this.detector = new ScaleGestureDetector(context, this);
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public float getScaleFactor() {
		return detector.getScaleFactor();
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		return listener != null && listener.onScale(this);
	}

	public void destroy() {
		listener = null;
	}
}
