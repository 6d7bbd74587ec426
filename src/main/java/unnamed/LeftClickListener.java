package unnamed;

import android.view.View;

import com.ralreno.mas.activity.AddMobileActivity;

/**
 * Title-bar back: closes the number entry without a result.
 */
public final class LeftClickListener implements View.OnClickListener {
	private AddMobileActivity activity;

	public LeftClickListener(AddMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
