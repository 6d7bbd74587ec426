package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MMSActivity;

/**
 * Opens the greeting template picker; a pick reaches the activity's handler.
 */
public final class TemplateClickListener implements View.OnClickListener {
	private MMSActivity activity;

	public TemplateClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.mobileSelector.show();
	}
}
