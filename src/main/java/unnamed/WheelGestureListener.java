/*
 * Translates touch gestures into WheelView scrolling through WheelView's static accessors. A touch
 * during a fling stops the scroller and restarts scroll tracking. A drag scrolls by the inverted
 * vertical distance. A fling starts the scroller from the wheel's current absolute position.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralreno.oncon.widget.WheelView;

public final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
	private WheelView wheelView;
	
	public WheelGestureListener (WheelView view) {
		wheelView = view;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
	    if (WheelView.isFlinging(wheelView)) {
	        WheelView.getScroller(wheelView).forceFinished(true);
	        WheelView.onScrollStart(wheelView);
	        return true;
	    }
	    return false;
	}
	
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    WheelView.prepareScroll(wheelView);
	    // distanceY is positive when the finger moves up, so it is negated: moving up 12 px
	    // scrolls by -12.
	    WheelView.scrollBy(wheelView, (int) (-distanceY));
	    return true;
	}
	
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The absolute position is index times item height plus the partial offset: index 3,
		// height 40 and offset 10 give 130.
		WheelView.setLastScrollY(wheelView, (WheelView.getCurrentIndex(wheelView) * WheelView.getItemHeight(wheelView)) + WheelView.getScrollOffset(wheelView));
        int maxY;
        int minY;
        // Cyclic wheels fling between -Integer.MAX_VALUE and Integer.MAX_VALUE. Other wheels fling
        // from 0 to item count times height, so 10 items of 40 px give 0 to 400. The velocity is
        // halved and negated.
        if (wheelView.isCyclic) {
            maxY = Integer.MAX_VALUE;
        } else {
            maxY = WheelView.getAdapter(wheelView).getItemsCount() * WheelView.getItemHeight(wheelView);
        }
        if (wheelView.isCyclic) {
            minY = -maxY;
        } else {
            minY = 0;
        }
        WheelView.getScroller(wheelView).fling(0, WheelView.getLastScrollY(wheelView), 0, (int) (-velocityY) / 2, 0, 0, minY, maxY);
        WheelView.setScrollState(wheelView, 0);
        return true;
    }
}
