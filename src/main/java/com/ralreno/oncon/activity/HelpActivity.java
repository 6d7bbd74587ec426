package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;

import com.ralreno.cqyd.R;

/**
 * 帮助: a short guide to the main screens, opened from About.
 */
public class HelpActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		}
	}
}
