package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralreno.cqyd.R;

import unnamed.BitmapCache;

/**
 * Shows the head photo of a contact given by mobile number or user id. The photo comes from
 * BitmapCache: the cached bitmap at once, otherwise the default head until the load reports.
 */
public class HeadImageView extends RoundAngleImageView {
	private String headId;

	public HeadImageView(Context context) {
		super(context);
	}

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeadImage(String id) {
		headId = id;
		Bitmap bitmap = TextUtils.isEmpty(id) ? null : BitmapCache.getInstance().getCachedBitmap(id);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			setImageResource(R.drawable.qmen);
			if (!TextUtils.isEmpty(id)) {
				BitmapCache.getInstance().requestBitmap(id, true, new HeadLoader(id));
			}
		}
	}

	/**
	 * Loads may report from a pool thread, so the bitmap is applied on the view's thread, and
	 * only while the view still shows the same contact.
	 */
	private final class HeadLoader implements BitmapCache.OnBitmapLoaded, Runnable {
		private final String id;
		private Bitmap bitmap;

		HeadLoader(String id) {
			this.id = id;
		}

		@Override
		public void onBitmapLoaded(String key, Bitmap loaded) {
			if (loaded != null) {
				bitmap = loaded;
				post(this);
			}
		}

		@Override
		public void run() {
			if (id.equals(headId)) {
				setImageBitmap(bitmap);
			}
		}
	}
}
