/*
 * Lets the signed-in user change their password: it shows the username, collects old, new and
 * confirm values, and hands them to ContactManager.changePassword when the right title button is
 * tapped. When the app controller reports the old-password field as hidden, that row is removed
 * and the session's stored password is sent in its place.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppUtils;
import unnamed.BaseToastActivity;
import unnamed.ContactManager;
import unnamed.UserSession;

/**
 * 修改密码
 */
public class UpdPasswordActivity extends BaseActivity {
	private TextView usernameView;
	private EditText newPassword;
	private EditText confirmPassword;
	private EditText oldPassword;
	private RelativeLayout oldPasswordLayout;
	private RelativeLayout newPasswordLayout;
	/**
	 * Declared as BaseToastActivity but always created as a ContactManager, which the click
	 * handler casts back to.
	 */
	private BaseToastActivity presenter;
	private String password;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new ContactManager(this);
		setContentView(R.layout.updpwd);
		

		usernameView = (TextView) findViewById(R.id.updpwd_TV_username_value);
		oldPassword = (EditText) findViewById(R.id.updpwd_ET_oldpwd);
		newPassword = (EditText) findViewById(R.id.updpwd_ET_newpwd);
		confirmPassword = (EditText) findViewById(R.id.updpwd_ET_confirmpwd);
		
		oldPasswordLayout =(RelativeLayout)this.findViewById(R.id.updpwd_RL_oldpwd);
		newPasswordLayout =(RelativeLayout)this.findViewById(R.id.updpwd_RL_newpwd);
		
		usernameView.setText(AppUtils.nullToEmpty(UserSession.getInstance().username));
		
		if(MyApplication.getInstance().appController.isOldPasswordHidden()){
			// With the old-password row gone, the new-password row becomes the top row, taking the
			// top-row background and margins of 20dp above and 10dp on each side, converted to
			// pixels.
			oldPasswordLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin=AppUtils.dipToPx(MyApplication.getInstance(), 20);
			lp.leftMargin=AppUtils.dipToPx(MyApplication.getInstance(), 10);
			lp.rightMargin = lp.leftMargin;
			newPasswordLayout.setBackgroundResource(R.drawable.group_settings_rename_selector_top);
			newPasswordLayout.setLayoutParams(lp);
		}
	}

	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			finish();
			break;
		case R.id.common_title_TV_right:
			// The same controller flag is checked again here, so where the old password comes from
			// matches what the screen showed.
			if(MyApplication.getInstance().appController.isOldPasswordHidden()){
				password = UserSession.getInstance().password;
			}else{
				password = oldPassword.getText().toString();
			}
			
			((ContactManager) presenter).changePassword(password, newPassword.getText().toString(), confirmPassword.getText().toString());
			break;
		}
	}


}
