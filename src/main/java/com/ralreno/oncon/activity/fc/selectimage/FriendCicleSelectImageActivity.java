package com.ralreno.oncon.activity.fc.selectimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BottomPopupWindow;
import unnamed.BucketItemClickListener;
import unnamed.ImageCompressor;
import unnamed.ImageGridAdapter;
import unnamed.ImageItem;
import unnamed.ImageScanner;
import unnamed.SelectImageClickListener;
import unnamed.SelectImageHandler;
import unnamed.SelectedImages;

/**
 * Picks pictures from the phone's albums (with a camera tile first unless from_type is
 * "no_show_camera"), up to need_select of them, into SelectedImages. The title opens the album
 * list. Done goes on to a new friend-circle post when from_type is blank, or back to the caller.
 * The image list and the album list are shared statics that the helpers read.
 */
public class FriendCicleSelectImageActivity extends BaseActivity {
	public static int maxCount = 9;
	public static int maxImageCount = 9;
	public static int maxSelectCount = 9;

	private static List imageList = new ArrayList();
	private static List bucketList = new ArrayList();

	public SelectImageHandler handler;
	private ImageGridAdapter adapter;
	private GridView gridView;
	private View loadingView;
	private View contentView;
	private TextView titleView;
	private TextView selectCountView;
	private Button previewButton;
	private BottomPopupWindow bucketPopup;
	private String fromType;
	private String channel;
	private String limitNum;
	private int needSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		needSelect = intent.getIntExtra("need_select", maxSelectCount);
		channel = intent.getStringExtra("channel");
		limitNum = AppUtils.nullToEmpty(intent.getStringExtra("limit_num"));
		fromType = intent.hasExtra("from_type") ? intent.getStringExtra("from_type") : AppUtils.nullToEmpty(channel);
		handler = new SelectImageHandler(this);
		buildViews();
		ImageScanner.getInstance().init(getApplicationContext());
		handler.obtainMessage(1, String.valueOf(SelectedImages.selectedMap.size())).sendToTarget();
		handler.sendEmptyMessage(6);
	}

	private void buildViews() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		LinearLayout titleBar = Fc_PicPreviewOrSelectActivity.titleBar(this, titleView);
		titleView.setText(R.string.fc_all_image);
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBuckets();
			}
		});
		root.addView(titleBar);

		loadingView = new ProgressBar(this);
		root.addView(loadingView);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setVisibility(View.GONE);
		gridView = new GridView(this);
		gridView.setNumColumns(3);
		gridView.setOnItemClickListener(new SelectImageClickListener(this));
		content.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bottom = new LinearLayout(this);
		previewButton = new Button(this);
		previewButton.setText(R.string.fc_preview);
		previewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preview();
			}
		});
		bottom.addView(previewButton);
		selectCountView = new TextView(this);
		selectCountView.setGravity(Gravity.CENTER);
		bottom.addView(selectCountView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bottom.addView(Fc_PicPreviewOrSelectActivity.doneButton(this));
		content.addView(bottom);
		contentView = content;
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		bucketPopup = new BottomPopupWindow(this);
	}

	private void showBuckets() {
		bucketPopup.updateAdapter(this, bucketList, new BucketItemClickListener(this));
		bucketPopup.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
	}

	/** Previews the pictures picked so far. */
	private void preview() {
		List<ImageItem> selected = SelectedImages.getSelectedImages();
		if (selected == null) {
			return;
		}
		Intent intent = new Intent(this, Fc_PicPreviewOrSelectActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("imagelist", (Serializable) new ArrayList<ImageItem>(selected));
		intent.putExtra("need_select", needSelect);
		if (!AppUtils.isBlank(channel)) {
			intent.putExtra("channel", channel);
		}
		startActivityForResult(intent, 1000001);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 拍照：加入已选后完成
			String path = ImageCompressor.getCameraImagePath();
			if (new File(path).exists()) {
				ImageItem item = new ImageItem();
				item.fromCamera = true;
				item.isSelected = true;
				item.imagePath = path;
				SelectedImages.selectedMap.put(path, item);
				handler.sendEmptyMessage(3);
			}
		} else if (requestCode == 1000001) {
			if (resultCode == RESULT_OK) {
				handler.sendEmptyMessage(3);
			} else {
				handler.obtainMessage(1, String.valueOf(SelectedImages.selectedMap.size())).sendToTarget();
				handler.sendEmptyMessage(4);
			}
		}
	}

	public static List getAllImages() {
		return imageList;
	}

	/** The albums, as ImageScanner.loadBuckets gives them. */
	public static void setAllImages(List buckets) {
		bucketList = buckets;
	}

	public static List getBuckets() {
		return bucketList;
	}

	/** Every picture, as ImageScanner.sortImages gives them. */
	public static void setBuckets(List images) {
		imageList = images;
	}

	public static List getImageList() {
		return imageList;
	}

	public static List getBucketList() {
		return bucketList;
	}

	public static ImageScanner getImageHelper(FriendCicleSelectImageActivity activity) {
		return ImageScanner.getInstance();
	}

	public static ImageGridAdapter getAdapter(FriendCicleSelectImageActivity activity) {
		return activity.adapter;
	}

	public static void setAdapter(FriendCicleSelectImageActivity activity, ImageGridAdapter adapter) {
		activity.adapter = adapter;
	}

	public static GridView getGridView(FriendCicleSelectImageActivity activity) {
		return activity.gridView;
	}

	public static View getLoadingView(FriendCicleSelectImageActivity activity) {
		return activity.loadingView;
	}

	public static View getContentView(FriendCicleSelectImageActivity activity) {
		return activity.contentView;
	}

	public static TextView getTitleView(FriendCicleSelectImageActivity activity) {
		return activity.titleView;
	}

	public static TextView getSelectCountView(FriendCicleSelectImageActivity activity) {
		return activity.selectCountView;
	}

	public static Button getPreviewButton(FriendCicleSelectImageActivity activity) {
		return activity.previewButton;
	}

	public static BottomPopupWindow getBucketPopup(FriendCicleSelectImageActivity activity) {
		return activity.bucketPopup;
	}

	public static String getFromType(FriendCicleSelectImageActivity activity) {
		return activity.fromType;
	}

	public static String getChannel(FriendCicleSelectImageActivity activity) {
		return activity.channel;
	}

	public static String getLimitNum(FriendCicleSelectImageActivity activity) {
		return activity.limitNum;
	}

	public static int getNeedSelect(FriendCicleSelectImageActivity activity) {
		return activity.needSelect;
	}

	public static int getMaxCount(FriendCicleSelectImageActivity activity) {
		return activity.needSelect;
	}
}
