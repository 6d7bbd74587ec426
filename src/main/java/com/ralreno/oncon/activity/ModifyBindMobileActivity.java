/*
 * Shows the bound phone number with its label and offers two actions. One opens FriendActivity;
 * the other reuses RegisterActivity1 as a change-number flow by passing isChangeMobile set to
 * true.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import unnamed.UserSession;

public class ModifyBindMobileActivity extends BaseActivity {
	private TextView bindedMobileText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_bind_mobile);
		bindedMobileText = (TextView) findViewById(R.id.binded_mobile);
		// Joins the label and the number with a space; a null bindPhoneNumber appears as the text
		// "null".
		bindedMobileText.setText(getResources().getString(R.string.binded_mobile) + " " + UserSession.getInstance().bindPhoneNumber);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.view_contact:
			startActivity(new Intent(this, FriendActivity.class));
			break;
		case R.id.change_mobile:
			Intent intent = new Intent(this, RegisterActivity1.class);
			intent.putExtra("isChangeMobile", true);
			startActivity(intent);
			break;
		}
	}

}
