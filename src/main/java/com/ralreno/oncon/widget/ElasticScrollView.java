package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * ScrollView around a list (listView) with a refresh row above it and a load-more row below it.
 * Pulling down from the top asks for a refresh; reaching the bottom, or tapping the lower row, asks
 * for more until setNoMoreData(true). Both callbacks get the list, which carries the tags set by
 * setListTag.
 */
public class ElasticScrollView extends ScrollView implements View.OnClickListener {
	private static final int DONE = 3;
	private static final int LOADING = 4;

	public interface OnRefreshListener {
		public void onRefresh(View view);

		public void onLoadMore(View view);
	}

	public ListView listView;
	private TextView headerView;
	private TextView footerView;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	private boolean loadingMore;
	private boolean noMoreData;
	private float downY = -1;

	public ElasticScrollView(Context context) {
		super(context);
		initViews(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		headerView = new TextView(context);
		headerView.setText(R.string.loading);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, padding, 0, padding);
		headerView.setVisibility(GONE);
		content.addView(headerView);
		listView = new ListView(context);
		content.addView(listView);
		footerView = new TextView(context);
		footerView.setText(R.string.more);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setOnClickListener(this);
		content.addView(footerView);
		addView(content);
	}

	public final void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public final void setListTag(int key, Object tag) {
		listView.setTag(key, tag);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * 4 shows the refresh row as loading; any other state hides it.
	 */
	public final void setLoadState(int state) {
		this.state = state;
		headerView.setVisibility(state == LOADING ? VISIBLE : GONE);
	}

	public final void onRefreshComplete() {
		setLoadState(DONE);
		loadingMore = false;
	}

	public final void setNoMoreData(boolean noMore) {
		noMoreData = noMore;
		loadingMore = false;
		footerView.setVisibility(noMore ? GONE : VISIBLE);
		footerView.setText(R.string.more);
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	private void loadMore() {
		if (refreshListener != null && !loadingMore && !noMoreData) {
			loadingMore = true;
			footerView.setText(R.string.loading);
			refreshListener.onLoadMore(listView);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View content = getChildAt(0);
		if (content != null && t > oldt && t + getHeight() >= content.getHeight()) {
			loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && getScrollY() == 0 && state != LOADING && refreshListener != null
					&& ev.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
				setLoadState(LOADING);
				refreshListener.onRefresh(listView);
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
