package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.AddMobileActivity;

/**
 * Title-bar confirm: returns the typed number as "MOBILE_NO"; an empty entry is refused.
 */
public final class RightClickListener implements View.OnClickListener {
	private AddMobileActivity activity;

	public RightClickListener(AddMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String mobile = AppUtils.cleanPhoneNumber(this.activity.tagEditText.getText().toString());
		if (AppUtils.isBlank(mobile)) {
			this.activity.showToast(this.activity.getString(R.string.phonenum_format_error));
			return;
		}
		Intent data = new Intent();
		data.putExtra("MOBILE_NO", mobile);
		this.activity.setResult(Activity.RESULT_OK, data);
		this.activity.finish();
	}
}
