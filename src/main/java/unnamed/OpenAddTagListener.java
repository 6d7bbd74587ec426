/*
 * Click handler for ShowTagActivity that starts AddTagActivity with an explicit intent carrying no
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.AddTagActivity;
import com.ralreno.oncon.activity.ShowTagActivity;

public final class OpenAddTagListener implements View.OnClickListener {
	private ShowTagActivity activity;

	public OpenAddTagListener(ShowTagActivity showTagActivity) {
		this.activity = showTagActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AddTagActivity.class);
		activity.startActivity(intent);
	}
}
