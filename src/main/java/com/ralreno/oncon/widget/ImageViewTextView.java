package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu item with an image above a text, taken from the layout's android:src and android:text.
 */
public class ImageViewTextView extends LinearLayout {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private ImageView imageView;
	private TextView textView;

	public ImageViewTextView(Context context) {
		super(context);
		initViews(null);
	}

	public ImageViewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	private void initViews(AttributeSet attrs) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		imageView = new ImageView(getContext());
		addView(imageView);
		textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		addView(textView);
		if (attrs != null) {
			int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
			if (src != 0) {
				imageView.setImageResource(src);
			}
			int text = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
			if (text != 0) {
				textView.setText(text);
			} else if (attrs.getAttributeValue(ANDROID_NS, "text") != null) {
				textView.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
			}
		}
	}
}
