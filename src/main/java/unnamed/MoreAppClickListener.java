/*
 * Click listener bound to one app category: it refreshes the activity's stored org id and session
 * key from the app controller, then starts MoreAppByClassActivity for that category.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

public final class MoreAppClickListener implements View.OnClickListener {
	private AppCenterNewActivity activity;
	private final SixStrings category;

	public MoreAppClickListener(AppCenterNewActivity activity, SixStrings category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public final void onClick(View v) {
		AppCenterNewActivity.setOrgId(activity, AppUtils.nullToEmpty(MyApplication.getInstance().appController.getOrgId()));
		AppCenterNewActivity.setSessionKey(activity, AppUtils.nullToEmpty(MyApplication.getInstance().appController.getSessionKey()));
		Bundle args = new Bundle();
		// The category's first string goes in under the "name" key, the only extra the new
		// activity receives.
		args.putString("name", this.category.first);
		Intent intent = new Intent(activity, MoreAppByClassActivity.class);
		intent.putExtras(args);
		activity.startActivity(intent);
	}
}
