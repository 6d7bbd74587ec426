/*
 * Stand-in for com.linj.camera.view.FocusImageView of the linj camera library: the focus marker.
 * It turns green on success and red on failure, then hides after a second.
 */
package com.linj.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.HideFocusRunnable;
import unnamed.HideFocusRunnable2;

public class FocusImageView extends ImageView {

	public FocusImageView(Context context) {
		super(context);
	}

	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onFocusSuccess() {
		setBackgroundColor(Color.GREEN);
		setVisibility(VISIBLE);
		postDelayed(new HideFocusRunnable(this), 1000);
	}

	public void onFocusFail() {
		setBackgroundColor(Color.RED);
		setVisibility(VISIBLE);
		postDelayed(new HideFocusRunnable2(this), 1000);
	}
}
