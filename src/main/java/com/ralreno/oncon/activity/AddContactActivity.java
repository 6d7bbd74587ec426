/*
 * Shows the add-friend menu and starts the screen that matches the row tapped.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;
import com.ralreno.oncon.activity.attention.FocusDepartmentActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AppUtils;
import unnamed.PublicAccountManager;

/**
 * 添加朋友页
 */
public class AddContactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The public account manager is constructed before the layout is set.
		new PublicAccountManager(this);
		setContentView(R.layout.add_contact);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.add_local_contact) {
			// Opens the system insert-contact screen; any exception from starting it is swallowed,
			// so the tap just does nothing.
			try {
				Intent contactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
				startActivity(contactIntent);
			} catch (Exception e) {
			}
		} else if (v.getId() == R.id.add_public_account) {

			final Intent intent = new Intent(this, PublicAccountListActivity.class);
			startActivity(intent);

		} else if (v.getId() == R.id.creat_group) {
			Intent intent = new Intent(this, CreateGroupActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.join_group) {
			Intent intent = new Intent(this, SearchGroupActivity.class);
			this.startActivity(intent);

		} else if (v.getId() == R.id.addbyContacts) {
			Intent intent = new Intent(this, AttentionPhoneActivity.class);
			// The phone-contacts list gets fixed group and enterprise codes and the friend title.
			intent.putExtra("groupID", "phonegroupid");
			intent.putExtra("enter_code", "phoneenterid");
			intent.putExtra("title", getString(R.string.friend));
			this.startActivity(intent);
		} else if (v.getId() == R.id.addbyEntercontacts) {
			// The enterprise code and name are passed through AppUtils.nullToEmpty before they go
			// into the bundle for the department screen.
			String org_enter_code = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterCode());
			String org_enter_name = AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterName());
			Intent intent = new Intent();
			intent.setClass(this, FocusDepartmentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("org_enter_code", org_enter_code);
			bundle.putString("org_enter_name", org_enter_name);
			intent.putExtras(bundle);
			this.startActivity(intent);
		}

	}

}
