package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralreno.cqyd.R;

import unnamed.UserGuideClickListener;

/**
 * The user guide shown at first start (and from About). A tap closes it and opens the screen
 * named by the "nextActivity" extra, handing on the extras it was started with.
 */
public class UserGuideActivity extends BaseActivity {

	private String targetClassName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfuncguide);
		targetClassName = getIntent().getStringExtra("nextActivity");
		findViewById(R.id.guide_LL).setOnClickListener(new UserGuideClickListener(this));
	}

	public static String getTargetClassName(UserGuideActivity activity) {
		return activity.targetClassName;
	}

	public static void copyExtras(UserGuideActivity activity, Intent intent) {
		if (activity.getIntent().getExtras() != null) {
			intent.putExtras(activity.getIntent().getExtras());
		}
		intent.removeExtra("nextActivity");
	}
}
