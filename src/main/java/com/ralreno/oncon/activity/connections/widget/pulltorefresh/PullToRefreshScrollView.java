/*
 * Builds a vertical pull-to-refresh widget around a ScrollView. On API 9 and later the scroll view
 * is an OverScrollScrollView that passes each overScrollBy call to StatsReporter.onOverScrolled,
 * with a scroll range computed from its child. The pull readiness checks read the scroll position
 * of refreshableView: a pull from the start is allowed only at the top, and a pull from the end
 * only once the bottom of the first child has been reached.
 */
package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.ralreno.cqyd.R;

import unnamed.StatsReporter;

public class PullToRefreshScrollView extends PullToRefreshBase {
    @Override
    protected final View createRefreshableView(final Context context,
            AttributeSet attrs) {
        ScrollView scrollView;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            scrollView = new OverScrollScrollView(context, attrs);
        } else {
            scrollView = new ScrollView(context, attrs);
        }

        // Assigns the app's own scrollview id to the scroll view.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }
    public PullToRefreshScrollView(Context context,
            Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }
    public PullToRefreshScrollView(Context context) {
        super(context);
    }
    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final boolean isReadyForPullStart() {
        // Ready only at the exact top; any downward scroll, even 1 px, blocks a pull from the
        // start.
        return ((ScrollView) refreshableView).getScrollY() == 0;
    }
    @Override
    protected final boolean isReadyForPullEnd() {
        View scrollViewChild = ((ScrollView) refreshableView).getChildAt(0);
        if (null != scrollViewChild) {
            // getHeight() here is the outer widget's height. Example: a child 1500 px tall in a
            // 600 px widget is ready once scrollY >= 900; a child shorter than the widget gives a
            // negative threshold, so it is always ready.
            return ((ScrollView) refreshableView).getScrollY() >= (scrollViewChild
                    .getHeight() - getHeight());
        }
        // Without a child, a pull from the end is never allowed.
        return false;
    }

    @TargetApi(9)
    final class OverScrollScrollView extends ScrollView {
        private PullToRefreshScrollView owner;
        public OverScrollScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            owner = PullToRefreshScrollView.this;
        }
        @Override
        protected final boolean overScrollBy(int deltaX, int deltaY,
                int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY,
                    scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            // The range is the child height minus the inner height (height minus top and bottom
            // padding), clamped at 0. Example: child 1200, height 500, padding 20 and 30 gives
            // 1200 - 450 = 750. With no child, the range is 0.
            StatsReporter.onOverScrolled(owner, deltaX, scrollX, deltaY,
                    scrollY, getChildCount() > 0 ? Math.max(0, getChildAt(0)
                            .getHeight()
                            - (getHeight() - getPaddingBottom() - getPaddingTop())) : 0,
                    isTouchEvent);

            return returnValue;
        }
    }
}
