/*
 * Long-click listener that does nothing and returns false, so the long press is not reported as
 * consumed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.RecordByJSActivity;

public final class RecordByJSLongClickListener implements View.OnLongClickListener {
	
	public RecordByJSLongClickListener(RecordByJSActivity activity) {
		
	}

	@Override
	public final boolean onLongClick(final View pV) {
		return false;
	}
}
