/*
 * Shows the merchant description from the "des" intent extra in one text view, and closes when the
 * left title button is tapped.
 */
package com.ralreno.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.AppUtils;

/**
 * 描述:商家描述
 */
public class MerchantDesActivity extends BaseActivity {

	private String description = "";
	private TextView contentText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_des);
		contentText = (TextView) findViewById(R.id.content);
		description = getIntent().getStringExtra("des");
		// A missing or blank description leaves the layout's default text in place.
		if (!AppUtils.isBlank(description)) {
			contentText.setText(description);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;

		default:
			break;
		}
	}

}
