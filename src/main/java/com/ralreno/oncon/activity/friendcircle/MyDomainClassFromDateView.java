package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.DomainFeed;
import unnamed.DomainImageSetter;
import unnamed.DomainPhoto;
import unnamed.ImageLoader;

/**
 * One post in the "my circle" list by date: its first picture (when it has pictures) and its
 * text. A tap opens the post's detail.
 */
public class MyDomainClassFromDateView extends LinearLayout implements View.OnClickListener {
	private ImageView photoView;
	private TextView textView;
	private DomainFeed feed;

	public MyDomainClassFromDateView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pad = AppUtils.dipToPx(context, 4);
		setPadding(pad, pad, pad, pad);
		int size = AppUtils.dipToPx(context, 64);
		photoView = new ImageView(context);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(photoView, new LinearLayout.LayoutParams(size, size));
		textView = new TextView(context);
		textView.setPadding(pad * 2, 0, 0, 0);
		textView.setMaxLines(3);
		addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		setOnClickListener(this);
	}

	public final void bind(DomainFeed feed) {
		this.feed = feed;
		textView.setText(AppUtils.nullToEmpty(feed.getDetail()));
		if (feed.getPhotos() != null && feed.getPhotos().size() > 0) {
			photoView.setVisibility(VISIBLE);
			photoView.setImageResource(R.drawable.defaultpic);
			DomainPhoto photo = feed.getPhotos().get(0);
			String url = !AppUtils.isBlank(photo.getThumb()) ? photo.getThumb() : photo.getUrl();
			if (!AppUtils.isBlank(photo.getLocalPath())) {
				ImageLoader.getInstance().loadImage(photo.getLocalPath(), new DomainImageSetter(this, photoView),
						ImageLoader.FROM_FILE);
			} else if (!AppUtils.isBlank(url)) {
				ImageLoader.getInstance().loadImage(url,
						AppConfig.imageCachePath + url.substring(url.lastIndexOf('/') + 1),
						new DomainImageSetter(this, photoView));
			}
		} else {
			photoView.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (feed != null) {
			Intent intent = new Intent(getContext(), UI_MyDomainTextDetailActivity.class);
			intent.putExtra("dynamic", feed);
			getContext().startActivity(intent);
		}
	}
}
