/*
 * Turns taps on a ZoomableImageAttacher's view into zoom actions. A double tap steps the scale
 * through the attacher's minimum, middle and maximum levels around the tap point. A single tap
 * stops any running fling. It returns true only when a photo tap listener is set and the tap falls
 * inside the displayed image rectangle.
 */
package unnamed;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles single and double taps on a zoomable image.
 */
public final class ImageTapListener implements GestureDetector.OnDoubleTapListener {
	
	/** The attacher. */
	private ZoomableImageAttacher attacher;
	
	/**
	 * Instantiates a new image tap listener.
	 *
	 * @param zoomableImageAttacher the zoomable image attacher
	 */
	public ImageTapListener(ZoomableImageAttacher zoomableImageAttacher) {
		attacher = zoomableImageAttacher;
	}
	
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
    	
    	if (attacher == null)
    		return false;
        
        boolean handled = false;
        
        if (null != attacher) {
        	
        	// The fling is cancelled before any listener check, so even a tap that returns false
        	// stops an ongoing fling.
        	attacher.cancelFling();
        	
            if (null != attacher.getPhotoTapListener()) {
                final RectF displayRect = attacher.getDisplayRect();
                if (null != displayRect) {
                    final float x = e.getX(), y = e.getY();
                    // Check to see if the user tapped on the photo
                    if (displayRect.contains(x, y)) {
                        // Fractions of the image's width and height: a tap at x=150 on a rectangle
                        // with left 100 and width 200 gives 0.25.
                        float xResult = (x - displayRect.left)
                                / displayRect.width();
                        float yResult = (y - displayRect.top)
                                / displayRect.height();
                        attacher.getPhotoTapListener();
                        return true;
                    }
                }
            }
            if (null != attacher.getViewTapListener()) {
                attacher.getViewTapListener();
                e.getX();
                e.getY();
            }
            
        }
        
        return handled;
        
    }
	
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
    	
    	if (attacher == null)
    		return false;
    	
        boolean handled = true;
        
        try {
        	double scale = attacher.getScale();
            float x = e.getX();
            float y = e.getY();

            // With min 1, mid 1.75 and max 3: scale 0.8 goes to 1, scale 1.2 goes to 1.75, and
            // 1.75 or above goes to 3. Repeated double taps climb from minimum to maximum and then
            // stay at the maximum.
            if (scale < attacher.getMinScale()) {
            	attacher.setScale(attacher.getMinScale(), x, y, true);
            } else if (scale >= attacher.getMinScale()
                    && scale < attacher.getMidScale()) {
            	attacher.setScale(attacher.getMidScale(), x, y, true);
            } else {
            	attacher.setScale(attacher.getMaxScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
            // ignored
        }
        
        // Returns true even when setScale threw ArrayIndexOutOfBoundsException, which is
        // swallowed, so the double tap is always consumed.
        return handled;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the intermediate double-tap events unconsumed.
        return false;
    }
    
}
