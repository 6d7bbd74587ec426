package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * ListView that asks its listener for more once the last row comes into view, showing a loading
 * row meanwhile. A pull down from the top asks for a refresh. A completion that brought no rows
 * (or fewer than pageSize) means the end is reached, and no more is asked for until reset. New
 * rows arriving also end a load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** Rows a full page brings; a load that brings fewer ends the list. */
	public int pageSize;
	private OnLoadMoreListener listener;
	private TextView footerView;
	private boolean loading;
	private boolean noMore;
	private int countAtLoad;
	private float downY = -1;

	public LoadMoreListView(Context context) {
		super(context);
		init();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		footerView = new TextView(getContext());
		footerView.setText(R.string.loading);
		footerView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setVisibility(GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public final void startLoading() {
		loading = true;
		countAtLoad = getCount();
		footerView.setVisibility(VISIBLE);
	}

	/**
	 * Ends a load that brought count rows. No rows, or fewer than pageSize, ends the list.
	 */
	public final void onLoadMoreComplete(int count) {
		loading = false;
		noMore = count <= 0 || count < pageSize;
		footerView.setVisibility(GONE);
	}

	public final void reset() {
		loading = false;
		noMore = false;
		footerView.setVisibility(GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// New rows also end a load, for callers that do not report completion.
		if (loading && totalItemCount != countAtLoad) {
			loading = false;
			footerView.setVisibility(GONE);
		}
		// The footer is the last row, so the list is at its end when it comes into view.
		if (listener != null && !loading && !noMore && totalItemCount > 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoading();
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && listener != null && isAtTop()
					&& ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
				listener.onRefresh();
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
