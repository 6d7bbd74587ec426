/*
 * Builds a vertical pull-to-refresh widget whose scrolling content is a ListView.
 * createRefreshableView chooses the list class by platform level: OverScrollListView on API 9 and
 * later, PlainListView before that. Both list classes catch IndexOutOfBoundsException while
 * drawing or dispatching touches, and both send setEmptyView to the outer widget. The outer widget
 * can then apply an empty view to the list through onViewClicked. On API 9 and later, each
 * overScrollBy call is also passed to StatsReporter.onOverScrolled together with the outer widget.
 */
package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.StatsReporter;
import unnamed.ViewClickCallback;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase {
    @Override
    protected final View createRefreshableView(final Context context,
            final AttributeSet attrs) {
        ListView lv;
        // GINGERBREAD is API 9, the level that added overScrollBy, so only devices at that level
        // or later get the subclass that overrides it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            lv = new OverScrollListView(context, attrs);
        } else {
            lv = new PlainListView(context, attrs);
        }
        // Gives the list the framework's standard list id, so code that looks it up by
        // android.R.id.list finds it.
        lv.setId(android.R.id.list);
        return lv;
    }
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }
    public PullToRefreshListView(Context context, Mode mode,
            AnimationStyle style) {
        super(context, mode, style);
    }
    public PullToRefreshListView(Context context) {
        super(context);
    }
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
    public class PlainListView extends ListView implements ViewClickCallback {
        /**
         * Captured once in the constructor; setEmptyView uses it to reach the enclosing
         * pull-to-refresh widget.
         */
        private PullToRefreshListView owner;
        public PlainListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            owner = PullToRefreshListView.this;
        }
        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                // If drawing fails with an index error, the trace is printed and this frame's
                // child drawing is dropped instead of crashing the app.
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        };
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Reached only after an index error; returning false tells the parent that the touch
            // event was not consumed.
            return false;
        }
        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }
        @Override
        public void setEmptyView(View emptyView) {
          // Redirects empty-view requests to the outer widget instead of setting them on this
          // ListView.
          owner.setEmptyView(emptyView);
        }
        @Override
        public final void onViewClicked(View view) {
            // The only path to ListView's own setEmptyView, which the override above skips.
            super.setEmptyView(view);
        }
    }
    
    @TargetApi(9)
    final class OverScrollListView extends PlainListView {
        /**
         * Separate from PlainListView's private owner field, which is not visible here; both point
         * to the same outer instance.
         */
        private PullToRefreshListView owner;
        public OverScrollListView(Context context, AttributeSet attrs) {
            super(context,attrs);
            owner = PullToRefreshListView.this;
        }
        @Override
        protected final boolean overScrollBy(int deltaX, int deltaY,
                int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY,
                    scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            // Passes the deltas, current positions and touch flag after the superclass has applied
            // the scroll; the scroll-range argument is always 0 for lists.
            StatsReporter.onOverScrolled(owner, deltaX, scrollX, deltaY, scrollY,
                    0, isTouchEvent);
            return returnValue;
        }
    }
}
