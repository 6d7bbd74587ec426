/*
 * Round image view that shows a remote picture through BitmapCache. loadImage shows a cached
 * bitmap at once, or else a placeholder while ImageLoadTask checks the cache in the background. If
 * nothing is cached and the device is connected, the task asks BitmapCache to fetch with this view
 * as listener; onBitmapLoaded then posts the bitmap to ImageHandler so it is set on the main
 * thread. The url field holds the latest request, so results for an earlier url are dropped.
 */
package com.ralreno.oncon.activity.publicaccount.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.RoundImageView;

import unnamed.BitmapCache;
import unnamed.NetworkChecker;

public class RoundHeadImageView extends RoundImageView implements
		BitmapCache.OnBitmapLoaded {
	private String url;
	/**
	 * 0 means no custom placeholder, in which case R.drawable.qmen is shown.
	 */
	private int placeholderResId;
	/**
	 * Set from the second task argument; only "1" leads to a fetch.
	 */
	private String type;

	public RoundHeadImageView(Context context) {
		super(context);
	}

	public RoundHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundHeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setPlaceholder(int resId) {
		placeholderResId = resId;
	}

	public final void loadImage(String url) {
		this.url = url;
		Bitmap bitmap = BitmapCache.getInstance().getCachedBitmap(url);
		if (bitmap == null) {
			if (placeholderResId == 0) {
				setImageResource(R.drawable.qmen);
			} else {
				setImageResource(placeholderResId);
			}
			// Passes one URL, so doInBackground takes its one-argument branch.
			new ImageLoadTask().execute(new String[] { url });
		} else {
			setImageBitmap(bitmap);
		}
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
		// Compares with the latest requested url, so a view reused for another picture ignores a
		// late result for the old one.
		if (this.url.equals(url) && bitmap != null) {
			// Routed through the handler so setImageBitmap runs on the thread the view was built
			// on.
			handler.obtainMessage(0, bitmap).sendToTarget();
		}
	}

	final class ImageLoadTask extends AsyncTask<Object, Object, Object> {
		private RoundHeadImageView view;
		private String url = "";

		ImageLoadTask() {
			view = RoundHeadImageView.this;
		}

		@Override
		protected final void onProgressUpdate(Object... values) {
		}

		@Override
		protected final Object doInBackground(Object... params) {
			Bitmap cachedBitmap = null;
			// The cast holds because execute received a String[], which varargs passes through as
			// the array itself.
			String[] args = (String[]) params;
			if (1 == args.length) {
				url = args[0];
				// The first lookup passes false and no listener; only when it finds nothing and
				// the network is up is a second request made with true and this view as listener.
				cachedBitmap = BitmapCache.getInstance().requestBitmap(url,
						false, null);
				if (cachedBitmap == null
						&& new NetworkChecker(MyApplication.getInstance())
								.isConnected()) {
					BitmapCache.getInstance()
							.requestBitmap(url, true, view);
				}
			} else if (2 == args.length && args[1] != null) {
				cachedBitmap = BitmapCache.getInstance().requestBitmap(url,
						false, null);
				// With two arguments the type is stored on the view, and a request with the view
				// as listener is made only when it equals "1".
				view.type = args[1];
				if ("1".equals(view.type)) {
					BitmapCache.getInstance()
							.requestBitmap(url, true, view);
				}
			}
			// A cached bitmap is shown by onPostExecute; null leaves the placeholder until
			// onBitmapLoaded delivers one.
			return cachedBitmap;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Created with the view, so its messages run on the main looper.
	 */
	private ImageHandler handler = new ImageHandler();

	@SuppressLint("HandlerLeak")
	final class ImageHandler extends Handler {
		private RoundHeadImageView owner;

		private ImageHandler() {
			owner = RoundHeadImageView.this;
		}

		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Message 0 carries the loaded Bitmap in obj.
				Bitmap bitmap = (Bitmap) msg.obj;
				owner.setImageBitmap(bitmap);
				break;
			}
		}
	}
}
