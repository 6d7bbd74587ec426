/*
 * Stops the host adapter's list view from intercepting touches from down through move, and allows
 * interception again on up or cancel. It returns false, so the touched view still receives and
 * handles the event itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchInterceptListener implements View.OnTouchListener {
   
	private AppCentreAdapter host;

    TouchInterceptListener(AppCentreAdapter adapter) {
        this.host = adapter;
    }
    
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                host.listView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                host.listView.requestDisallowInterceptTouchEvent(false);
                break;
        }
		return false;
	}
}
