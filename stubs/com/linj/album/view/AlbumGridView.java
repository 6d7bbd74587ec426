/*
 * Stand-in for com.linj.album.view.AlbumGridView of the linj album library: a grid of the
 * thumbnails in an album folder (as saved by the CameraContainer stand-in), newest first. While
 * editable each cell shows a select mark; at most 'mode' files can be selected at a time.
 */
package com.linj.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.linj.camera.view.CameraContainer;
import com.linj.cameralibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AlbumGridItemView;
import unnamed.AlbumItem;
import unnamed.AlbumItemClickListener;
import unnamed.DisplayOptions;
import unnamed.AlbumImageLoader;
import unnamed.RoundedDisplayer;

public class AlbumGridView extends GridView {

	public interface SelectionCallback {
		void onSelectionChanged(Set<String> set);

		/** The selection is at its limit. */
		void onNotify();
	}

	/** What the select marks report to. */
	public interface SelectionListener {
		void onSelectionChanged(Set<String> set);

		void onLimitReached();
	}

	/** The grid's adapter: the album items and the selected paths. */
	public static final class AlbumGridState extends BaseAdapter {
		public final List<AlbumItem> items = new ArrayList<AlbumItem>();
		public final Set<String> selectedPaths = new HashSet<String>();
		public SelectionListener listener;
		private final AlbumGridView gridView;
		private final AlbumImageLoader loader;
		private final DisplayOptions options;
		private boolean editable;

		AlbumGridState(AlbumGridView gridView) {
			this.gridView = gridView;
			this.loader = AlbumImageLoader.getInstance(gridView.getContext());
			DisplayOptions.Builder builder = new DisplayOptions.Builder();
			builder.cacheInMemory = true;
			this.options = builder.setDisplayer(new RoundedDisplayer(0)).build();
		}

		public static AlbumGridView getGridView(AlbumGridState state) {
			return state.gridView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumGridItemView view = convertView instanceof AlbumGridItemView ? (AlbumGridItemView) convertView
					: new AlbumGridItemView(parent.getContext(), loader, options);
			AlbumItem item = items.get(position);
			view.bind(item, position, editable);
			view.selectedIcon.setImageResource(item.selected ? R.drawable.fc_select_image : R.drawable.fc_no_select_image);
			view.selectedIcon.setOnClickListener(new AlbumItemClickListener(this, position));
			return view;
		}
	}

	private final AlbumGridState state;
	private int maxSelectCount = 1;

	public AlbumGridView(Context context) {
		this(context, null);
	}

	public AlbumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		state = new AlbumGridState(this);
		setAdapter(state);
	}

	public static int getMaxSelectCount(AlbumGridView view) {
		return view.maxSelectCount;
	}

	/** The most files that may be selected at a time. */
	public void setMode(int mode) {
		maxSelectCount = mode;
	}

	public void setEditable(boolean editable, final SelectionCallback callback) {
		state.editable = editable;
		state.listener = callback == null ? null : new SelectionListener() {
			public void onSelectionChanged(Set<String> set) {
				callback.onSelectionChanged(set);
			}

			public void onLimitReached() {
				callback.onNotify();
			}
		};
		state.notifyDataSetChanged();
	}

	public Set<String> getSelectedPaths() {
		return state.selectedPaths;
	}

	/** Lists the folder's thumbnails ending in extension; selected files that are gone drop out. */
	public void loadAlbum(String folder, String extension) {
		state.items.clear();
		Set<String> kept = new HashSet<String>();
		for (File file : thumbnails(getContext(), folder, extension)) {
			AlbumItem item = new AlbumItem();
			item.path = file.getAbsolutePath();
			item.selected = state.selectedPaths.contains(item.path);
			if (item.selected) {
				kept.add(item.path);
			}
			state.items.add(item);
		}
		state.selectedPaths.retainAll(kept);
		state.notifyDataSetChanged();
	}

	public void reloadFiles(String folder, String extension) {
		loadAlbum(folder, extension);
	}

	/** The folder's thumbnail files ending in extension, newest first. */
	static List<File> thumbnails(Context context, String folder, String extension) {
		File[] files = new File(CameraContainer.mediaDir(context, folder, "Thumbnail")).listFiles();
		List<File> list = new ArrayList<File>();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && f.getName().endsWith(extension)) {
					list.add(f);
				}
			}
		}
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}
}
