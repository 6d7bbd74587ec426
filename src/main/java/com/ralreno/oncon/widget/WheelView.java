package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import unnamed.ArrayWheelAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * Vertical wheel of the adapter's items; the one in the middle is the current item. Dragging and
 * flinging turn it (WheelGestureListener, WheelScrollHandler), and when it stops it settles on
 * the nearest item. A cyclic wheel wraps around at both ends.
 */
public class WheelView extends View {
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;

	public boolean isCyclic;
	private ArrayWheelAdapter adapter;
	private int visibleItems = 5;
	private int currentIndex;
	private int scrollOffset;
	private int itemHeight;
	private int lastScrollY;
	private boolean scrolling;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final WheelScrollHandler scrollHandler;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(20 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scrollHandler = new WheelScrollHandler(this);
	}

	public final void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		currentIndex = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public final void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public final void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
	}

	public final int getCurrentItem() {
		return currentIndex;
	}

	public static boolean isFlinging(WheelView view) {
		return view.scrolling;
	}

	public static Scroller getScroller(WheelView view) {
		return view.scroller;
	}

	public static Handler getScrollHandler(WheelView view) {
		return view.scrollHandler;
	}

	public static ArrayWheelAdapter getAdapter(WheelView view) {
		return view.adapter;
	}

	public static int getCurrentIndex(WheelView view) {
		return view.currentIndex;
	}

	public static int getItemHeight(WheelView view) {
		return view.itemHeight;
	}

	public static int getScrollOffset(WheelView view) {
		return view.scrollOffset;
	}

	public static int getLastScrollY(WheelView view) {
		return view.lastScrollY;
	}

	public static void setLastScrollY(WheelView view, int y) {
		view.lastScrollY = y;
	}

	public static void onScrollStart(WheelView view) {
		view.scrolling = true;
	}

	public static void prepareScroll(WheelView view) {
		if (!view.scrolling) {
			onScrollStart(view);
		}
	}

	/**
	 * Restarts the scroll messages with the given kind: 0 while flinging, 1 while settling.
	 */
	public static void setScrollState(WheelView view, int message) {
		view.scrollHandler.removeMessages(MESSAGE_SCROLL);
		view.scrollHandler.removeMessages(MESSAGE_JUSTIFY);
		view.scrollHandler.sendEmptyMessage(message);
	}

	/**
	 * Moves the wheel by delta pixels; a positive delta turns it towards the first item.
	 */
	public static void scrollBy(WheelView view, int delta) {
		int count = view.adapter == null ? 0 : view.adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		view.scrollOffset += delta;
		int steps = view.scrollOffset / view.itemHeight;
		int pos = view.currentIndex - steps;
		if (view.isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			steps = view.currentIndex;
			pos = 0;
			view.scrollOffset = Math.min(view.scrollOffset, steps * view.itemHeight + view.itemHeight / 2);
		} else if (pos >= count) {
			steps = view.currentIndex - count + 1;
			pos = count - 1;
			view.scrollOffset = Math.max(view.scrollOffset, steps * view.itemHeight - view.itemHeight / 2);
		}
		view.currentIndex = pos;
		view.scrollOffset -= steps * view.itemHeight;
		view.invalidate();
	}

	/**
	 * After a fling or drag, settles on the nearest item.
	 */
	public static void notifyScrollIdle(WheelView view) {
		// The scroller's distance is the opposite of the turn: the turn is -offset to centre the
		// current item, or one item more when the neighbour is nearer.
		int offset = view.scrollOffset;
		if (offset > view.itemHeight / 2) {
			offset -= view.itemHeight;
		} else if (offset < -view.itemHeight / 2) {
			offset += view.itemHeight;
		}
		if (offset != 0) {
			view.lastScrollY = 0;
			view.scroller.startScroll(0, 0, 0, offset, 300);
			setScrollState(view, MESSAGE_JUSTIFY);
		} else {
			view.notifyScrollFinished();
		}
	}

	public final void notifyScrollFinished() {
		scrolling = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, itemHeight * visibleItems + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		float textOffset = -(paint.ascent() + paint.descent()) / 2f;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentIndex + i;
			if (isCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			String text = count == 0 ? null : adapter.getItem(index);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + scrollOffset + textOffset, paint);
			}
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			notifyScrollIdle(this);
		}
		return true;
	}
}
