/*
 * Adds a new shipping address, or edits one passed in as the "addressData" extra. The name icon
 * opens a contact picker, and the picked contact's name and number fill the name and phone fields.
 * The area field is filled from a separate area picker, which also returns an area code. Save
 * checks that all five fields are filled, then runs an add or update task on a new thread.
 * AddressHandler receives the outcome on the UI thread: on success it closes the screen, and on
 * failure it shows the server message.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.cqyd.R;

import java.lang.ref.WeakReference;

import unnamed.AddressAddTask;
import unnamed.AddressData;
import unnamed.AddressUpdateTask;
import unnamed.ApiResult;
import unnamed.ContactPickListener;

public class AddAddressActivity extends BaseActivity {
	private EditText  nameView;
	private EditText phoneView;
	private EditText postalCodeView;
	private TextView areaView;
	private EditText detailAddressView;
	/**
	 * Area code sent with the address; it comes from the edited record or from the area picker,
	 * and is null if neither has supplied one.
	 */
	private String areaCode;
	/**
	 * Set when an existing record is passed in; it chooses the update task over the add task on
	 * save.
	 */
	private boolean isEditing = false;
	private AddressData addressData;

	private ImageView nameImageView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		nameView = (EditText)findViewById(R.id.name_value);
		phoneView = (EditText)findViewById(R.id.phone_value);
		detailAddressView = (EditText)findViewById(R.id.detail_address_value);
		postalCodeView = (EditText)findViewById(R.id.postal_code_value);
		areaView = (TextView)findViewById(R.id.area_value);
		nameImageView = (ImageView)findViewById(R.id.name_img);
		
		Intent intent = getIntent();
		if(intent != null) {
			try {
				// Any failure while reading or showing the extra is caught here, and the form is
				// left as far as it got.
				if(intent.getSerializableExtra("addressData") != null) {
					isEditing = true;
					addressData = (AddressData)intent.getSerializableExtra("addressData");
					nameView.setText(addressData.name);
					phoneView.setText(addressData.phone);
					detailAddressView.setText(addressData.address);
					postalCodeView.setText(addressData.postcode);
					areaView.setText(addressData.area);
					areaCode = addressData.areaCode;
				}
			} catch(Exception e) {
				e.getStackTrace();
			}
		}
		nameImageView.setOnClickListener(new ContactPickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code: the contact picker replies with
		// RESULT_OK, and the area picker is recognized only if it returns result code 10001.
		switch (resultCode) {
		case RESULT_OK:
			String phone = "";
			Cursor cursor = this.managedQuery(data.getData(), null, null, null, null);
			cursor.moveToFirst();
			// 没有电话号码 
			if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
				int columnContactId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				String contactId = cursor.getString(columnContactId);
				Cursor phones = getContentResolver().query(
						Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = " + contactId, null, null);
				if (phones.moveToFirst()) {
					// Every phone row that has both a name and a number overwrites phone, so the
					// last such row wins.
					for (; !phones.isAfterLast(); phones.moveToNext()) {
						int columnName = phones
						        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						int columnPosition = phones.getColumnIndex(Phone.NUMBER);
						String number = phones.getString(columnPosition);
						String name = phones.getString(columnName);
						if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
							phone = name + "," + number;
						}
					}
				}
				if (!phones.isClosed()) {
					phones.close();
				}
			}
			// "name,number" is split back into its parts at the last comma: the text before it is
			// the name and the rest the number. With no pair found, the format error toast is shown.
			if (phone.contains(",")) {
				int sep = phone.lastIndexOf(",");
				nameView.setText(phone.substring(0, sep));
				phoneView.setText(phone.substring(sep + 1));
			}else{
				showToast(getResources().getString(R.string.userinfo_data_format_error));
			}

			if (cursor != null) {
				cursor.close();
			}
			break;
		case 10001:
			String areaInfo = data.getStringExtra("areaInfo");
			areaCode = data.getStringExtra("areaCode");

			areaView.setText(areaInfo);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
	    super.onClick(v);
		if(v.getId() == R.id.common_title_TV_left) {
			hideKeyboard(this, nameView);
			finish();
		} else if(v.getId() == R.id.common_title_TV_right) {
			// Fields are checked in screen order, and the first empty one shows its own toast and
			// stops the save.
			if(TextUtils.isEmpty(nameView.getText().toString())) {
				showToast(getResources().getString(R.string.userinfo_name_null));
				return;
			} else if(TextUtils.isEmpty(phoneView.getText().toString())) {
				showToast(getResources().getString(R.string.userinfo_phone_null));
				return;
			} else if(TextUtils.isEmpty(areaView.getText().toString())) {
				showToast(getResources().getString(R.string.userinfo_area_null));
				return;
			} else if(TextUtils.isEmpty(detailAddressView.getText().toString())) {
				showToast(getResources().getString(R.string.userinfo_address_null));
				return;
			} else if(TextUtils.isEmpty(postalCodeView.getText().toString())) {
				showToast(getResources().getString(R.string.userinfo_post_null));
				return;
			}
			if(isEditing) {
				// The passed-in record is changed in place and sent with the update task; if it is
				// missing, an error toast is shown instead.
				if(addressData != null) {
					addressData.name = nameView.getText().toString();
					addressData.phone = phoneView.getText().toString();
					addressData.areaCode = areaCode;
					addressData.address = detailAddressView.getText().toString();
					addressData.postcode = postalCodeView.getText().toString();
					showProgress(R.string.wait, false);
					AddressUpdateTask updateTask = new AddressUpdateTask(this, addressData);
					// The network work runs on a plain thread, and the progress dialog stays up
					// until the handler hides it.
					new Thread(updateTask).start();
				} else {
					showToast(getResources().getString(R.string.sync_msg_fails));
				}
			} else {
				AddressData addData = new AddressData();
				addData.name = nameView.getText().toString();
				addData.phone = phoneView.getText().toString();
				addData.areaCode = areaCode;
				addData.address = detailAddressView.getText().toString();
				addData.postcode = postalCodeView.getText().toString();
				showProgress(R.string.wait, false);
				AddressAddTask addTask = new AddressAddTask(this, addData);
				new Thread(addTask).start();
			}
		} else if(v.getId() == R.id.area){
			Intent intent=new Intent(this, SettingAreaActivity.class);
			startActivityForResult(intent, 1000);
		}
	}
	
	/**
	 * Message codes: 1 is add succeeded, 2 is add failed, 3 is update succeeded and 4 is update
	 * failed. Successes hide the keyboard and close the screen.
	 */
	public static final class AddressHandler extends Handler {
        private WeakReference<AddAddressActivity> activityRef;
        
	    AddressHandler(AddAddressActivity activity) {
            activityRef = new WeakReference<AddAddressActivity>(activity);
        }
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			AddAddressActivity owner = activityRef.get();
			if (owner == null) {
				return;
			}
			// The cast runs for every message, so obj must be an ApiResult or null; codes 2 and 4
			// read its message and need it to be non-null.
			ApiResult ar = (ApiResult) msg.obj;
			switch (msg.what) {
			case 1:
				owner.hideProgress();
				hideKeyboard(owner, owner.nameView);
				owner.finish();
				break;
			case 2:
				owner.hideProgress();
				// An empty server message falls back to the generic no-response text.
				if (TextUtils.isEmpty(ar.message)) {
					owner.showToast(owner.getResources().getString(R.string.enter_error_servernoresponse));
				} else {
					owner.showToast(ar.message);
				}
				break;
			case 3:
				owner.hideProgress();
				hideKeyboard(owner, owner.nameView);
				owner.isEditing = false;
				owner.finish();
				break;
			case 4:
				owner.hideProgress();
				if (TextUtils.isEmpty(ar.message)) {
					owner.showToast(owner.getResources().getString(R.string.enter_error_servernoresponse));
				} else {
					owner.showToast(ar.message);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Created with the activity instance; getHandler gives other classes access to it.
	 */
	private AddressHandler handler = new AddressHandler(this);

	public static AddressHandler getHandler(AddAddressActivity activity) {
		return activity.handler;
	}
}
