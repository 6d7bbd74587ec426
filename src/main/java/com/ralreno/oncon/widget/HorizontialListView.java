package com.ralreno.oncon.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One row of the adapter's item views that scrolls sideways. The row is rebuilt when the adapter's
 * data changes, and a tap on an item reaches the item click listener with its position.
 */
public class HorizontialListView extends HorizontalScrollView implements View.OnClickListener {
	private LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRow();
		}

		@Override
		public void onInvalidated() {
			fillRow();
		}
	};

	public HorizontialListView(Context context) {
		super(context);
		init();
	}

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(getContext());
		addView(row);
	}

	public final void setListAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = listAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRow();
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private void fillRow() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			View item = adapter.getView(i, old, row);
			item.setOnClickListener(this);
			if (item != old) {
				if (old != null) {
					row.removeViewAt(i);
				}
				row.addView(item, i);
			}
		}
		while (row.getChildCount() > count) {
			row.removeViewAt(count);
		}
	}

	@Override
	public void onClick(View v) {
		int position = row.indexOfChild(v);
		if (itemClickListener != null && position >= 0) {
			itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
		}
	}
}
