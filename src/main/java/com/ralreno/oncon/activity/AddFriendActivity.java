/*
 * Shows a friend's profile passed in by intent extras (name, mobile, and whether it came from a QR
 * code) and lets the user save that friend as a device contact, then jump to a chat with them.
 * onCreate shows a blocking progress dialog, starts two background tasks and asks the shared
 * bitmap cache for the avatar. Results arrive as messages to AddFriendHandler, which updates the
 * avatar, nickname and area views on the main thread and hides the dialog when the area result or
 * its error comes in. The add button writes a raw contact with name and phone rows through the
 * contacts provider, starts a contact sync and opens the message list.
 */
package com.ralreno.oncon.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ApiResult;
import unnamed.ContactManager;
import unnamed.FriendAddTask;
import unnamed.FriendSearchTask;
import unnamed.NicknameDao;
import unnamed.UserInfo;
import unnamed.UserSession;

public class AddFriendActivity extends BaseActivity implements BitmapCache.OnBitmapLoaded {

	private String friendName;

	private String friendMobile;
	
	private boolean isQrCode;

	private TextView nicknameView;

	private NicknameDao infoLoader;

	private RoundAngleImageView headPicture;
	
	private RelativeLayout areaLayout;
	private TextView areaView;
	private ContactManager contactHelper;

	/**
	 * Static accessor that the handler uses to read the mobile extra of a given activity instance.
	 */
	public static String getMobile(AddFriendActivity activity) {
		return activity.friendMobile;
	}
	
	/**
	 * Created during field initialisation, so getHandler returns a usable handler from
	 * construction onward.
	 */
	private AddFriendHandler addFriendHandler = new AddFriendHandler(this);

	public static AddFriendHandler getHandler(AddFriendActivity activity) {
		return activity.addFriendHandler;
	}

	/**
	 * Non-static inner handler that holds the enclosing activity both strongly through owner and
	 * weakly through activityRef; different message cases read through different ones.
	 */
	public final class AddFriendHandler extends Handler {
		
		private AddFriendActivity owner;

		private WeakReference<AddFriendActivity> activityRef = null;

		AddFriendHandler(AddFriendActivity activity) {
			owner = AddFriendActivity.this;
			activityRef = new WeakReference<AddFriendActivity>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			// The weak reference is read once per message; cases 0, 3 and 4 use this value, while
			// case 2 and the success path of case 1 go through owner.
			AddFriendActivity acitivity = activityRef.get();
			switch (msg.what) {
			case 0:
				// A null bitmap means the asynchronous load found nothing, so the cache is queried
				// again synchronously with the raw mobile number, and the default drawable is used
				// if that also returns null.
				if (msg.obj == null) {
					BitmapCache cache = BitmapCache.getInstance();
					Bitmap bmp = cache.requestBitmap(AddFriendActivity.getMobile(acitivity), false, null);
					if (bmp != null) {
						acitivity.headPicture.setImageBitmap(bmp);
					} else {
						acitivity.headPicture.setImageResource(R.drawable.qmen);
					}
				} else {
					acitivity.headPicture.setImageBitmap((Bitmap) msg.obj);
				}
				break;
			case 1:
				// 获取远程用户昵称
				ApiResult apiResult = (ApiResult) msg.obj;
				// A result code of "0" carries the nickname string. On any other code the failure
				// toast appears only when no nickname is shown yet, so a nickname already filled
				// in from the local store is kept silently.
				if ("0".equalsIgnoreCase(apiResult.code)) {
					String nickname = (String) apiResult.getResult();
					owner.nicknameView.setText(nickname);
				} else {
					if (TextUtils.isEmpty(owner.nicknameView.getText())) {
						activityRef.get().showToastRes(R.string.loding_nickname_fail);
					}
				}
				break;
			case 2: {
				String phoneNumber = AppUtils.nullToEmpty(getMobile(owner));
				// Looks up the locally stored nickname; index 0 of the returned array is the
				// nickname, and a null or empty value shows a loading placeholder instead.
				String[] nickname_photo = owner.infoLoader.loadNickname(phoneNumber);
				if (nickname_photo[0] == null || "".equals(nickname_photo[0])) {
					owner.nicknameView.setText(MyApplication.getInstance().getResources().getString(R.string.loading));
				} else {
					owner.nicknameView.setText(nickname_photo[0]);
				}
				break;
			}
			case 3:
				// Cases 3 and 4 are the only places that dismiss the dialog opened in onCreate.
				acitivity.hideProgress();
				{
					ApiResult getApiResult = (ApiResult) msg.obj;
					UserInfo info = (UserInfo) getApiResult
							.getResult();
					// An empty district hides the whole area row. Otherwise the row shows its name.
					if (TextUtils.isEmpty(info.district)) {
						acitivity.areaView.setText("");
						acitivity.areaLayout.setVisibility(View.GONE);
					} else {
						acitivity.areaView.setText(info.districtZhCn);
					}
					break;
				}
			case 4:
				acitivity.hideProgress();
				{
					// On a failed area lookup the row is hidden and the server's message is shown,
					// with a generic no-response text when that message is empty.
					acitivity.areaLayout.setVisibility(View.GONE);
					ApiResult getApiResult = (ApiResult) msg.obj;
					if (TextUtils.isEmpty(getApiResult.message)) {
						acitivity.showToast(acitivity.getResources().getString(
								R.string.enter_error_servernoresponse));
					} else {
						acitivity.showToast(getApiResult.message);
					}
					break;
				}
			default:
				break;

			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriend);
		
		infoLoader = new NicknameDao(UserSession.getInstance().context);
		headPicture = (RoundAngleImageView) findViewById(R.id.add_friend_headpic);
		nicknameView = (TextView) findViewById(R.id.add_friend_nickname_v);
		findViewById(R.id.add_friend_tel_v);
		areaView = (TextView) findViewById(R.id.area_value);
		areaLayout = (RelativeLayout) findViewById(R.id.add_friend_area);
		
		friendName = getIntent().getStringExtra("qrcode_name");
		friendMobile = getIntent().getStringExtra("qrcode_mobile");
		isQrCode = getIntent().getBooleanExtra("isQRCode",false);
		contactHelper = new ContactManager(AddFriendActivity.this);
		
		// Not cancelable, so the user waits until case 3 or 4 of the handler hides it.
		showProgress(R.string.wait, false);
		
		FriendAddTask friendAddTask = new FriendAddTask(this);
		new Thread(friendAddTask).start();
		FriendSearchTask task=new FriendSearchTask(this);
		new Thread(task).start();

		// 请求头像，加载完成后回调 onBitmapLoaded
		BitmapCache cache = BitmapCache.getInstance();

		// The asynchronous request uses the normalized number and reports back through
		// onBitmapLoaded; the synchronous fallback in the handler uses friendMobile as given.
		String mobile = AppUtils.normalizeMobileNumber(friendMobile);
		cache.requestBitmap(mobile, true, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.common_title_TV_left:
			// After a QR scan the back action opens the main screen instead of closing, and this
			// activity is not finished on that path.
			if(!isQrCode){
				finish();
			}else{
				startActivity(AppUtils.getMainIntent(this));
			}
			break;
		// 添加好友
		case R.id.add_friend_button:
			try {
				// Both name and mobile must be non-empty; otherwise nothing is written and an
				// incomplete-info toast is shown.
				if (!TextUtils.isEmpty(friendName) && !TextUtils.isEmpty(friendMobile)) {
					if (!insertContact(friendName, friendMobile)) {
						showToast(getResources().getString(R.string.toast_enter_add_branch_fail_1));
						// Leaves the switch without syncing or navigating when the provider write
						// failed.
						break;
					}
					Runnable addContactThread = contactHelper.new ContactSyncTask();
					new Thread(addContactThread).start();
					showToast(getResources().getString(R.string.toast_enter_add_branch_suc));
					Intent it = new Intent(this,IMMessageListActivity.class);
					// The chat screen receives the cleaned phone number, while the contact row
					// stores friendMobile unchanged.
					it.putExtra("data", AppUtils.cleanPhoneNumber(friendMobile));
					it.putExtra("key_contactinfo_name", friendName);
					startActivity(it);
					finish();
				} else {
					showToast(getResources().getString(R.string.user_info_flaw));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(getResources().getString(R.string.toast_enter_add_branch_fail_1));
			}
			break;
		}
	}
	// 向系统联系人中插入一个联系人
	private boolean insertContact(String nickName, String mobileNo) {
		boolean saved = false;
		ContentValues values = null;
		try {
			values = new ContentValues();
			// Inserting empty values creates a bare raw contact. Its id, parsed from the returned
			// URI, links the name and phone rows inserted next.
			Uri rawContactUri = this.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);

			// 向data表中插入姓名数据
			if (nickName != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);// 依附在rawContactId中添加
				values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
				values.put(StructuredName.GIVEN_NAME, nickName);// 向联系人姓名表中添加一行记录；
				this.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}

			// 向data表中插入电话数据
			if (mobileNo != "") {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);// 依附在rawContactId中添加
				values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				// 向联系人电话表中添加一行记录；
				values.put(Phone.NUMBER, mobileNo);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				this.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
			// Reached only if every insert above ran without throwing; any exception is swallowed
			// and leaves the result false.
			saved = true;

		} catch (Exception e) {
		}
		return saved;

	}

	@Override
	public final void onBitmapLoaded(String mobileno, Bitmap bmp) {
		// Forwards the cache callback as message 0 so the image view is updated by the handler; a
		// null bitmap triggers the fallback lookup there.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = bmp;
		getHandler(this).sendMessage(msg);
	}

}
