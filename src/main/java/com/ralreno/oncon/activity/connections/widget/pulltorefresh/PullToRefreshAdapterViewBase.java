package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import unnamed.ViewClickCallback;

/**
 * Pull-to-refresh wrapper whose refreshable view is a list. A pull from the start is possible when
 * the first row is fully shown, one from the end when the last row is.
 */
public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	private AbsListView listView() {
		return (AbsListView) refreshableView;
	}

	public final void setAdapter(ListAdapter adapter) {
		listView().setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView().setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		listView().setOnScrollListener(listener);
	}

	/**
	 * The list shows emptyView in its place while its adapter is empty.
	 */
	public final void setEmptyView(View emptyView) {
		if (refreshableView instanceof ViewClickCallback) {
			((ViewClickCallback) refreshableView).onViewClicked(emptyView);
		} else {
			listView().setEmptyView(emptyView);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		AbsListView list = listView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		return first != null && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		AbsListView list = listView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int lastIndex = adapter.getCount() - 1;
		if (list.getLastVisiblePosition() < lastIndex) {
			return false;
		}
		View last = list.getChildAt(list.getLastVisiblePosition() - list.getFirstVisiblePosition());
		return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
