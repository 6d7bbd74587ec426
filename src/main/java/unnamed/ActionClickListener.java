/*
 * Click listener that ignores the clicked view and passes its stored list activity to
 * IMListActivity.openContactSearch.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.IMListActivity;

public final class ActionClickListener implements View.OnClickListener {
	private IMListActivity activity;
	
	public ActionClickListener(IMListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		IMListActivity.openContactSearch(activity);
	}
}
