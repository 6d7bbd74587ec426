package com.ralreno.oncon.activity.friendcircle.image;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeleteImageDialogListener;
import unnamed.DismissDialogListener6;
import unnamed.ImageItem;
import unnamed.LocalImageCallback;
import unnamed.PicPreviewHandler;
import unnamed.PicSelectCallback;
import unnamed.RefreshPreviewTask;
import unnamed.SelectedImages;

/**
 * Pages through the pictures of "imagelist" from "position", each with its select mark, up to
 * "need_select" picked. With channel "preview" the pictures are only shown, and may be deleted
 * from the selection. Done answers
 * RESULT_OK.
 */
public class Fc_PicPreviewOrSelectActivity extends BaseActivity {

	/** The picker grid's selection changes. */
	public interface OnSelectListener {
		void onSelectedCountChanged(int count);

		void onLimitReached();
	}

	/** A preview page's select mark changes. */
	public interface SelectListener {
		void onSelectChanged(int count);

		void onLimitReached();
	}

	public PicPreviewHandler handler;
	public Runnable refreshTask;
	private List images = new ArrayList();
	private int currentIndex;
	private int maxCount;
	private String showMode;
	private ViewPager viewPager;
	private TextView countView;
	private TextView pageIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getSerializableExtra("imagelist") != null) {
			images = new ArrayList((List) intent.getSerializableExtra("imagelist"));
		}
		currentIndex = intent.getIntExtra("position", 0);
		maxCount = intent.getIntExtra("need_select", 9);
		showMode = intent.getStringExtra("channel");
		handler = new PicPreviewHandler(this);
		refreshTask = new RefreshPreviewTask(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		pageIndicator = new TextView(this);
		LinearLayout titleBar = titleBar(this, pageIndicator);
		if ("preview".equals(showMode)) {
			TextView delete = new TextView(this);
			delete.setText(R.string.delete);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDelete();
				}
			});
			titleBar.addView(delete);
		}
		root.addView(titleBar);
		viewPager = new ViewPager(this);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				handler.sendEmptyMessage(2);
			}
		});
		root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout bottom = new LinearLayout(this);
		countView = new TextView(this);
		bottom.addView(countView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bottom.addView(doneButton(this));
		root.addView(bottom);
		setContentView(root);

		handler.post(refreshTask);
		handler.obtainMessage(1, String.valueOf(SelectedImages.selectedMap.size())).sendToTarget();
		handler.sendEmptyMessage(2);
	}

	private void confirmDelete() {
		new AlertDialog.Builder(this).setMessage(R.string.fc_message_detele)
				.setPositiveButton(R.string.fc_confirm, new DeleteImageDialogListener(this))
				.setNegativeButton(R.string.fc_cancel, new DismissDialogListener6(this)).show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The title bar of the picture screens: cancel (common_title_TV_left) and the given title,
	 * centred in the free width; the screen gets the clicks.
	 */
	public static LinearLayout titleBar(BaseActivity screen, TextView title) {
		LinearLayout titleBar = new LinearLayout(screen);
		TextView back = new TextView(screen);
		back.setId(R.id.common_title_TV_left);
		back.setText(R.string.fc_cancel);
		back.setOnClickListener(screen);
		titleBar.addView(back);
		title.setGravity(Gravity.CENTER);
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return titleBar;
	}

	/** The picture screens' done button (common_title_TV_right); the screen gets the clicks. */
	public static Button doneButton(BaseActivity screen) {
		Button done = new Button(screen);
		done.setId(R.id.common_title_TV_right);
		done.setText(R.string.fc_confirm);
		done.setOnClickListener(screen);
		return done;
	}

	/** Holds the pager's static accessor, which an inner class cannot declare at this level. */
	public abstract static class PreviewPagerBase extends PagerAdapter {
		abstract Fc_PicPreviewOrSelectActivity activity();

		public static Fc_PicPreviewOrSelectActivity getActivity(PreviewPagerAdapter owner) {
			return owner.activity();
		}
	}

	/** One page per picture, loaded when it is made. */
	public final class PreviewPagerAdapter extends PreviewPagerBase {
		private List items;

		public PreviewPagerAdapter(List items) {
			this.items = items;
		}

		@Override
		Fc_PicPreviewOrSelectActivity activity() {
			return Fc_PicPreviewOrSelectActivity.this;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fc_LocalImageView page = new Fc_LocalImageView(Fc_PicPreviewOrSelectActivity.this);
			page.bind((List<ImageItem>) items, position, maxCount, showMode);
			page.setListener(new LocalImageCallback(this));
			page.setSelectListener(new PicSelectCallback(this));
			container.addView(page);
			page.loadImage();
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((Fc_LocalImageView) object).recycle();
			container.removeView((View) object);
		}
	}

	public static List getImages(Fc_PicPreviewOrSelectActivity activity) {
		return activity.images;
	}

	public static int getCurrentIndex(Fc_PicPreviewOrSelectActivity activity) {
		return activity.currentIndex;
	}

	public static void setCurrentIndex(Fc_PicPreviewOrSelectActivity activity, int index) {
		activity.currentIndex = index;
	}

	public static ViewPager getViewPager(Fc_PicPreviewOrSelectActivity activity) {
		return activity.viewPager;
	}

	public static String getShowMode(Fc_PicPreviewOrSelectActivity activity) {
		return activity.showMode;
	}

	public static int getMaxCount(Fc_PicPreviewOrSelectActivity activity) {
		return activity.maxCount;
	}

	public static TextView getCountView(Fc_PicPreviewOrSelectActivity activity) {
		return activity.countView;
	}

	public static TextView getPageIndicator(Fc_PicPreviewOrSelectActivity activity) {
		return activity.pageIndicator;
	}
}
