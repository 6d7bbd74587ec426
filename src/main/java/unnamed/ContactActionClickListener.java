/*
 * Handles taps in the contact detail popup menu by closing the popup first and then acting on the
 * tapped view's id. The favorite layout opens ContactDetailRightSettingActivity, the save entry
 * opens the system insert-contact form, and the business card entry composes an SMS. Each action
 * reads the contact from getAppCacheEntry.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public final class ContactActionClickListener implements View.OnClickListener {
	private ContactDetailActivity activity;

	public ContactActionClickListener(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		// Dismissed before the switch, so an id that matches no case still closes the menu.
		activity.popupMenu.dismiss();
		switch (v.getId()) {
		case R.id.favoriteLayout:
			// 跳转到设置界面
			intent = new Intent(activity, ContactDetailRightSettingActivity.class);
			// The setting screen receives only the mobile number, under the extra key "mobile".
			intent.putExtra("mobile", ContactDetailActivity.getAppCacheEntry(activity).mobile);
			activity.startActivity(intent);
			break;
		case R.id.saveToLoacalContact:
			// 保存到本地
			try {
				intent = new Intent(Intents.Insert.ACTION,
						ContactsContract.Contacts.CONTENT_URI);
				// Phone and name extras are added only when they are non-null. Any exception from
				// the launch is swallowed, so the tap then has no visible effect.
				if (ContactDetailActivity.getAppCacheEntry(activity).mobile != null) {
					intent.putExtra(Intents.Insert.PHONE, ContactDetailActivity.getAppCacheEntry(activity).mobile);
				}
				if (ContactDetailActivity.getAppCacheEntry(activity).name != null) {
					intent.putExtra(Intents.Insert.NAME, ContactDetailActivity.getAppCacheEntry(activity).name);
				}
				activity.startActivityForResult(intent, 1234);
			} catch (Exception e) {
			}
			break;
		case R.id.sendBusinessCard:
			// 发送名片
			try {
				// Concatenation turns a null field into the text "null"; for example, a missing
				// email makes the last line the email label followed by null.
				String text = activity.getString(R.string.detail_name) + ContactDetailActivity.getAppCacheEntry(activity).name
						+ "\t\t" + ContactDetailActivity.getAppCacheEntry(activity).enterName + "\n"
						+ activity.getString(R.string.detail_phone_number)
						+ ContactDetailActivity.getAppCacheEntry(activity).mobile + "\n"
						+ activity.getString(R.string.detail_email)
						+ ContactDetailActivity.getAppCacheEntry(activity).email;
				intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				// The bare smsto: URI leaves the recipient empty. If no app accepts the intent,
				// startActivity throws and the catch shows the no_right_sendsms toast.
				intent.setData(Uri.parse("smsto:"));
				intent.putExtra("sms_body", text);
				activity.startActivity(intent);
			} catch (Exception e) {
				activity.showToastRes(R.string.no_right_sendsms);
			}
			break;
		default:
			break;
		}
	}
}
