package com.ralreno.oncon.app.mall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ImageCacheLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageViewLoadListener;
import unnamed.ProductItem;

/**
 * One product of the mall list: its picture, name and price, in one of the row's columns.
 * Pictures already shown are kept in memory by URL.
 */
public class ProductView extends LinearLayout {
	private static final Map<String, Drawable> drawables = new HashMap<String, Drawable>();
	private ImageView imageView;
	private TextView nameView;
	private TextView priceView;

	public ProductView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nameView = new TextView(context);
		nameView.setMaxLines(2);
		priceView = new TextView(context);
		addView(imageView);
		addView(nameView);
		addView(priceView);
	}

	public static void cacheDrawable(String url, Drawable drawable) {
		if (url != null && drawable != null) {
			drawables.put(url, detached(drawable));
		}
	}

	private static Drawable detached(Drawable drawable) {
		Drawable.ConstantState state = drawable.getConstantState();
		return state != null ? state.newDrawable() : drawable;
	}

	/** first: whether this is the row's first column, which gets no left margin. */
	public final void setProduct(ProductItem item, int columns, boolean first) {
		int margin = AppUtils.dipToPx(getContext(), 5);
		int width = getResources().getDisplayMetrics().widthPixels / Math.max(1, columns) - margin * 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
		params.setMargins(first ? 0 : margin, margin, margin, margin);
		setLayoutParams(params);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		nameView.setText(AppUtils.nullToEmpty(item.productName));
		priceView.setText(AppUtils.nullToEmpty(item.price));
		imageView.setImageResource(R.drawable.default_image);
		String url = item.imageUrl;
		if (AppUtils.isBlank(url)) {
			return;
		}
		if (drawables.containsKey(url)) {
			imageView.setImageDrawable(detached(drawables.get(url)));
			return;
		}
		String path = AppConfig.imageCachePath + url.substring(url.lastIndexOf('/') + 1);
		if (new File(path).exists()) {
			ImageLoader.getInstance().loadImage(path, new ImageViewLoadListener(this, imageView), ImageLoader.FROM_FILE);
		} else {
			ImageLoader.getInstance().loadImage(url, path, new ImageCacheLoadListener(this, imageView, url));
		}
	}
}
