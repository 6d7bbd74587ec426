package com.ralreno.oncon.activity.friendcircle.image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.PicPreviewLoader;
import unnamed.SelectedImages;
import unnamed.ViewPagerAdapter;

/**
 * Pages through the pictures of a post being written ("imagelist", from "position"); the shown
 * picture may be deleted from the post's selection.
 */
public class Fc_PicPreviewOrDeleteActivity extends BaseActivity {
	public Handler handler = new PreviewHandler();
	private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
	private int count;
	private int position;
	private List<View> views = new ArrayList<View>();
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getSerializableExtra("imagelist") != null) {
			images = new ArrayList<ImageItem>((List<ImageItem>) getIntent().getSerializableExtra("imagelist"));
		}
		position = getIntent().getIntExtra("position", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		LinearLayout titleBar = Fc_PicPreviewOrSelectActivity.titleBar(this, titleView);
		TextView delete = new TextView(this);
		delete.setId(R.id.common_title_TV_right);
		delete.setText(R.string.fc_message_detele);
		delete.setOnClickListener(this);
		titleBar.addView(delete);
		root.addView(titleBar);
		viewPager = new ViewPager(this);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				position = page;
				titleView.setText((page + 1) + "/" + views.size());
				((Fc_LocalImageView) views.get(page)).loadImage();
			}
		});
		root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		handler.post(new PicPreviewLoader(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right && position < images.size()) {
			new AlertDialog.Builder(this).setMessage(R.string.fc_message_detele)
					.setPositiveButton(R.string.fc_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteCurrent();
						}
					}).setNegativeButton(R.string.fc_cancel, null).show();
		}
	}

	/** Drops the shown picture from the preview and from the post's selection. */
	private void deleteCurrent() {
		ImageItem item = images.remove(position);
		for (int i = 0; i < SelectedImages.selectedList.size(); i++) {
			ImageItem selected = SelectedImages.selectedList.get(i);
			if (selected != null && selected.imagePath != null && selected.imagePath.equals(item.imagePath)) {
				SelectedImages.selectedList.remove(i);
				break;
			}
		}
		if (images.isEmpty()) {
			finish();
			return;
		}
		if (position >= images.size()) {
			position = images.size() - 1;
		}
		viewPager.removeAllViews();
		handler.post(new PicPreviewLoader(this));
	}

	/** 0: the selection limit was reached. */
	private final class PreviewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToast(String.format(getString(R.string.fc_message_limit_num), images.size()));
			}
		}
	}

	public static ArrayList<ImageItem> getImages(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.images;
	}

	public static int getCount(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.count;
	}

	public static void setCount(Fc_PicPreviewOrDeleteActivity activity, int count) {
		activity.count = count;
	}

	public static int getPosition(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.position;
	}

	public static void setPosition(Fc_PicPreviewOrDeleteActivity activity, int position) {
		activity.position = position;
	}

	public static List<View> getViews(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.views;
	}

	public static void setViews(Fc_PicPreviewOrDeleteActivity activity, List<View> views) {
		activity.views = views;
	}

	public static ViewPagerAdapter getPagerAdapter(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.pagerAdapter;
	}

	public static void setPagerAdapter(Fc_PicPreviewOrDeleteActivity activity, ViewPagerAdapter adapter) {
		activity.pagerAdapter = adapter;
	}

	public static ViewPager getViewPager(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.viewPager;
	}

	public static TextView getTitleView(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.titleView;
	}
}
