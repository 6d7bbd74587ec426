/*
 * Stand-in for com.linj.album.view.AlbumViewPager of the linj album library: pages through the
 * files of an album folder (as saved by the CameraContainer stand-in), newest first. A page shows
 * the picture, or for a recording its thumbnail with a play button.
 */
package com.linj.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linj.camera.view.CameraContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.VideoPlayClickListener;

public class AlbumViewPager extends ViewPager {

	public interface OnPlayVideoListener {
		void onPlayVideo(String path);
	}

	/** The pager's adapter; a page's play button carries its thumbnail path as tag. */
	public static final class PageItem extends PagerAdapter {
		private final AlbumViewPager pager;

		PageItem(AlbumViewPager pager) {
			this.pager = pager;
		}

		public static AlbumViewPager getPager(PageItem item) {
			return item.pager;
		}

		@Override
		public int getCount() {
			return pager.thumbnails.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Context c = container.getContext();
			File thumb = pager.thumbnails.get(position);
			File image = pager.file("Image", thumb.getName());
			FrameLayout page = new FrameLayout(c);
			MatrixImageView view = new MatrixImageView(c);
			view.setImageBitmap(decode(image.exists() ? image : thumb));
			view.setOnSingleTapListener(pager.singleTapListener);
			page.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			if (pager.file("Video", base(thumb.getName()) + ".mp4").exists()) {
				Button play = new Button(c);
				play.setText("播放");
				play.setTag(thumb.getAbsolutePath());
				play.setOnClickListener(new VideoPlayClickListener(this));
				page.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private final List<File> thumbnails = new ArrayList<File>();
	private String folder;
	private MatrixImageView.OnSingleTapListener singleTapListener;
	private OnPlayVideoListener playVideoListener;

	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static OnPlayVideoListener getVideoPlayListener(AlbumViewPager pager) {
		return pager.playVideoListener;
	}

	public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
		singleTapListener = listener;
	}

	public void setOnPlayVideoListener(OnPlayVideoListener listener) {
		playVideoListener = listener;
	}

	/** Opens on the file whose name without extension is startName (else the newest) and shows "n/total". */
	public void loadAlbum(String folder, String startName, TextView countView) {
		this.folder = folder;
		thumbnails.clear();
		thumbnails.addAll(AlbumGridView.thumbnails(getContext(), folder, ".jpg"));
		int start = 0;
		for (int i = 0; i < thumbnails.size(); i++) {
			if (base(thumbnails.get(i).getName()).equals(startName)) {
				start = i;
			}
		}
		setAdapter(new PageItem(this));
		setCurrentItem(start, false);
		countView.setText(thumbnails.isEmpty() ? "0/0" : (start + 1) + "/" + thumbnails.size());
	}

	/** Deletes the shown file (picture or recording, with its thumbnail); returns the new "n/total", null when empty. */
	public String deleteCurrent() {
		if (thumbnails.isEmpty()) {
			return null;
		}
		int position = getCurrentItem();
		File thumb = thumbnails.remove(position);
		file("Image", thumb.getName()).delete();
		file("Video", base(thumb.getName()) + ".mp4").delete();
		thumb.delete();
		getAdapter().notifyDataSetChanged();
		if (thumbnails.isEmpty()) {
			return "0/0";
		}
		position = Math.min(position, thumbnails.size() - 1);
		setCurrentItem(position, false);
		return (position + 1) + "/" + thumbnails.size();
	}

	private File file(String kind, String name) {
		return new File(CameraContainer.mediaDir(getContext(), folder, kind), name);
	}

	private static String base(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** Decodes at most about 1024 pixels a side. */
	private static Bitmap decode(File file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), o);
		o.inJustDecodeBounds = false;
		o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1024);
		return BitmapFactory.decodeFile(file.getAbsolutePath(), o);
	}
}
