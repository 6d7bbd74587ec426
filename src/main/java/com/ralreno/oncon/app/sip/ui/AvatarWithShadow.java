package com.ralreno.oncon.app.sip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 带阴影的头像: 阴影为背景, 头像为其中的图片
 */
public class AvatarWithShadow extends FrameLayout {
	private final ImageView imageView;

	public AvatarWithShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int inset = (int) (4 * context.getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(inset, inset, inset, inset);
		addView(imageView, lp);
	}

	public ImageView getImageView() {
		return imageView;
	}
}
