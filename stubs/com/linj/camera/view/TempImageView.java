/*
 * Stand-in for com.linj.camera.view.TempImageView of the linj camera library: the image view that
 * briefly shows a just-taken picture with an animation, then hides again unless it shows a final
 * ("captured") picture.
 */
package com.linj.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class TempImageView extends ImageView implements Animation.AnimationListener {

	/** Told when the capture the view shows is done. */
	public interface AnimationListener {
		void onCaptureDone();
	}

	private AnimationListener listener;
	private boolean captured;

	public TempImageView(Context context) {
		super(context);
	}

	public TempImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimationListener(AnimationListener listener) {
		this.listener = listener;
	}

	public void setCaptured(boolean captured) {
		this.captured = captured;
	}

	public void startAnimation(int animResId) {
		setVisibility(VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getContext(), animResId);
		anim.setAnimationListener(this);
		startAnimation(anim);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!captured) {
			setVisibility(GONE);
		}
	}
}
