package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;

/**
 * Wrapper that puts a refresh row above and a load row below a scrolling view (refreshableView).
 * Pulling the view past its start (or past its end) by more than the row's height and letting go
 * starts a refresh from that end, which the refresh listener hears. The pull ends allowed are set
 * by the Mode. onRefreshComplete puts everything back.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	/**
	 * The ends a pull may start from.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/**
	 * Accepted for the callers' constructors; the rows show plain text either way.
	 */
	public enum AnimationStyle {
		ROTATE, FLIP
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	/**
	 * Told of every refresh, from either end.
	 */
	public interface OnRefreshListener<V extends View> {
		public void onRefresh();
	}

	/**
	 * onPullDownToRefresh is a refresh pulled from the start, onPullUpToRefresh one pulled from the
	 * end.
	 */
	public interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh();

		public void onPullUpToRefresh();
	}

	private static final float FRICTION = 2.0f;

	protected View refreshableView;
	private Mode mode;
	private Mode currentMode;
	private State state = State.RESET;
	private TextView headerView;
	private TextView footerView;
	private OnRefreshListener refreshListener;
	private OnRefreshListener2 refreshListener2;
	private int touchSlop;
	private boolean beingDragged;
	private float initialMotion;
	private float lastMotion;
	private float lastMotionOther;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		init(context, null, mode, AnimationStyle.ROTATE);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
		super(context);
		init(context, null, mode, style);
	}

	private void init(Context context, AttributeSet attrs, Mode mode, AnimationStyle style) {
		this.mode = mode;
		this.currentMode = mode.permitsStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		setGravity(Gravity.CENTER);
		headerView = newLoadingRow(context);
		addView(headerView);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(vertical ? LayoutParams.MATCH_PARENT : 0,
				vertical ? 0 : LayoutParams.MATCH_PARENT, 1));
		footerView = newLoadingRow(context);
		addView(footerView);
		updateRows();
	}

	private TextView newLoadingRow(Context context) {
		TextView row = new TextView(context);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	/**
	 * The direction the wrapped view scrolls in.
	 */
	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final View getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Views that a layout puts inside this wrapper go into the wrapped view, so the child of a
	 * PullToRefreshScrollView given in XML is the one that scrolls.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)
				&& child != headerView && child != refreshableView && child != footerView) {
			((ViewGroup) refreshableView).addView(child, index, params);
			return;
		}
		super.addView(child, index, params);
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2 listener) {
		refreshListener2 = listener;
	}

	/**
	 * Sets the ends a pull may start from.
	 */
	public final void setMode(Mode mode) {
		this.mode = mode;
		if (!isRefreshing()) {
			currentMode = mode.permitsStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		}
		updateRows();
	}

	/**
	 * Starts a refresh from the given end as if it had been pulled, and tells the listener.
	 */
	public final void setRefreshing(Mode from) {
		if (!isRefreshing()) {
			currentMode = from;
			setState(State.MANUAL_REFRESHING, true);
		}
	}

	/**
	 * Shows the refresh row as refreshing without telling the listener.
	 */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			currentMode = mode.permitsEnd() && !mode.permitsStart() ? Mode.PULL_FROM_END
					: Mode.PULL_FROM_START;
			setState(State.MANUAL_REFRESHING, false);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET, false);
		}
	}

	private void setState(State newState, boolean notify) {
		state = newState;
		TextView row = currentMode == Mode.PULL_FROM_END ? footerView : headerView;
		switch (newState) {
		case RESET:
			beingDragged = false;
			scrollTo(0, 0);
			break;
		case PULL_TO_REFRESH:
			row.setText(currentMode == Mode.PULL_FROM_END ? "\u2191" : "\u2193");
			break;
		case RELEASE_TO_REFRESH:
			row.setText(currentMode == Mode.PULL_FROM_END ? "\u2193" : "\u2191");
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			row.setText(R.string.loading);
			showRow(row);
			if (notify) {
				callRefreshListener();
			}
			break;
		}
	}

	private void callRefreshListener() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		} else if (refreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				refreshListener2.onPullUpToRefresh();
			} else {
				refreshListener2.onPullDownToRefresh();
			}
		}
	}

	/**
	 * The rows sit outside the visible area; the view is scrolled to bring one in.
	 */
	private void showRow(TextView row) {
		int size = rowSize(row);
		int offset = row == footerView ? size : -size;
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			scrollTo(0, offset);
		} else {
			scrollTo(offset, 0);
		}
	}

	private int rowSize(View row) {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? row.getHeight() : row.getWidth();
	}

	private void updateRows() {
		headerView.setVisibility(mode.permitsStart() ? VISIBLE : INVISIBLE);
		footerView.setVisibility(mode.permitsEnd() ? VISIBLE : INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The wrapped view fills the whole inner area; the rows get the space outside it.
		refreshableView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The rows are laid out just outside the inner area, so only the wrapped view shows until
		// the whole layout is scrolled.
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		int innerStart = vertical ? getPaddingTop() : getPaddingLeft();
		int innerEnd = vertical ? b - t - getPaddingBottom() : r - l - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int size = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
			int start;
			if (child == headerView) {
				start = innerStart - size;
			} else if (child == footerView) {
				start = innerEnd;
			} else {
				start = innerStart;
				size = innerEnd - innerStart;
			}
			if (vertical) {
				child.layout(getPaddingLeft(), start, r - l - getPaddingRight(), start + size);
			} else {
				child.layout(start, getPaddingTop(), start + size, b - t - getPaddingBottom());
			}
		}
		if (isRefreshing()) {
			showRow(currentMode == Mode.PULL_FROM_END ? footerView : headerView);
		}
	}

	private boolean isReadyForPull() {
		return (mode.permitsStart() && isReadyForPullStart())
				|| (mode.permitsEnd() && isReadyForPullEnd());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		float motion = vertical ? event.getY() : event.getX();
		float other = vertical ? event.getX() : event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				initialMotion = lastMotion = motion;
				lastMotionOther = other;
			}
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(motion, other);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			beingDragged = false;
			break;
		}
		return beingDragged;
	}

	/**
	 * Starts a pull once the finger has moved past the touch slop, mainly along the pull
	 * direction, away from an end that is ready.
	 */
	private void startDrag(float motion, float other) {
		if (!beingDragged && isReadyForPull()) {
			float diff = motion - lastMotion;
			if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(other - lastMotionOther)) {
				if (mode.permitsStart() && diff >= 1f && isReadyForPullStart()) {
					lastMotion = motion;
					beingDragged = true;
					currentMode = Mode.PULL_FROM_START;
				} else if (mode.permitsEnd() && diff <= -1f && isReadyForPullEnd()) {
					lastMotion = motion;
					beingDragged = true;
					currentMode = Mode.PULL_FROM_END;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || isRefreshing()) {
			return false;
		}
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		float motion = vertical ? event.getY() : event.getX();
		float other = vertical ? event.getX() : event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				initialMotion = lastMotion = motion;
				lastMotionOther = other;
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Reached directly when no child took the touch, so the pull may start here too.
			startDrag(motion, other);
			if (beingDragged) {
				lastMotion = motion;
				pullEvent();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (state == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING, true);
				} else {
					setState(State.RESET, false);
				}
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Moves the view by half the finger's travel; past the row's size a release refreshes.
	 */
	private void pullEvent() {
		int value;
		int rowSize;
		if (currentMode == Mode.PULL_FROM_END) {
			value = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
			rowSize = rowSize(footerView);
		} else {
			value = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
			rowSize = rowSize(headerView);
		}
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
		if (value != 0) {
			if (Math.abs(value) < rowSize) {
				if (state != State.PULL_TO_REFRESH) {
					setState(State.PULL_TO_REFRESH, false);
				}
			} else if (state != State.RELEASE_TO_REFRESH) {
				setState(State.RELEASE_TO_REFRESH, false);
			}
		}
	}
}
